// Stand-in for the Baidu map SDK's MapPoi: a clicked map POI (never produced here).
package com.baidu.mapapi.map;

public class MapPoi {
}
