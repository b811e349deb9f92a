/*
 * Bean for one saved common route with eleven string fields. Every field starts as "" rather than
 * null, so a getter returns an empty string until its setter runs. Departure and arrival hold the
 * names shown in the routes list.
 */
package com.bratetia.ppcar.ui;

/**
 * One common route; the coordinates are kept as strings in note/time (departure) and detail/memo (destination).
 */
public class CommonRoute {
	private String routeId = "";
	private String name = "";
	/**
	 * Holds an event subtype code; CommonRouteAdapter turns it into a label through
	 * WorkEvent.getSubtypeResId.
	 */
	private String type = "";
	private String departure = "";
	private String note = "";
	private String time = "";
	/**
	 * Destination name, shown in the adapter's arrival column.
	 */
	private String arrival = "";
	private String detail = "";
	private String memo = "";
	private String spare = "";
	/**
	 * Like the other fields, key defaults to "", so a route without a key compares equal to any
	 * other unset one.
	 */
	private String key = "";

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDeparture() {
		return departure;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getArrival() {
		return arrival;
	}

	public void setArrival(String arrival) {
		this.arrival = arrival;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}


	public void setSpare(String spare) {
		this.spare = spare;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
