package com.bratetia.ppcar.ui;

public class MapMarkerInfo2 {
    private int type;
    private double latitude;
    private double longitude;
    private String title;
    private int index = -1;
    private boolean visible;
    private String uid;

    private int distance;
	private boolean selected;
	private boolean checked = false;

	private String address;

	private String description;

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	public int getDistance() {
		return distance;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public int getIndex() {
		return index;
	}

	public int getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

};
