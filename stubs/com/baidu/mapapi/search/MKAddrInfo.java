// Stand-in for the Baidu search SDK's MKAddrInfo: a (reverse) geocode answer.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public String strAddr;
	public GeoPoint geoPt;
	public MKGeocoderAddressComponent addressComponents;
}
