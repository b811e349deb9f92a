// Stand-in for the Baidu map SDK's LocationData: the "my location" values shown on the map.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
