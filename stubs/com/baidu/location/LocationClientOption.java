// Stand-in for the Baidu location SDK's LocationClientOption: how often LocationClient repeats its fix.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	// Below 1000 ms a single fix is given.
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
