// Stand-in for the Baidu search SDK's address components of a geocode answer.
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
	public String province;
	public String city;
}
