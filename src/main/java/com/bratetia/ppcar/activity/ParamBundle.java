/*
 * Plain holder of four public string fields, with no behaviour.
 */
package com.bratetia.ppcar.activity;

public class ParamBundle {
	public String label;
	public String value;
	public String extra;
	public String key;
}
