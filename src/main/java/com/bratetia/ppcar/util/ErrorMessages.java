/*
 * Looks up a server error code in the app's errorMessages table and returns a generic
 * unknown-error text when the entry is absent or empty.
 */
package com.bratetia.ppcar.util;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

public class ErrorMessages {
	public static String getErrorMessage(String errorcode)
	{
		String value = PPCarBMapApiApp.errorMessages.get(errorcode);
		return value == null || value.isEmpty()?"未知错误":value;
	}
}
