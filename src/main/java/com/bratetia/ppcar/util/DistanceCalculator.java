/*
 * Converts the Baidu map library's distance between two GeoPoints from metres to kilometres, for
 * example 2500 m gives 2.5.
 */
package com.bratetia.ppcar.util;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class DistanceCalculator {

	public static double getDistanceKm(GeoPoint start, GeoPoint target){
		return DistanceUtil.getDistance(start, target)/1000.0;
	}
}
