/*
 * Plain holder for one system notice, filled by setters and read by SystemMsgAdapter.
 */
package com.bratetia.ppcar.ui;

/**
 * One stored system notice (systemmsgs row); code is the row _id.
 */
public class SystemMsgItem {
	/**
	 * Text fields start as empty strings rather than null, so a row whose field was never set
	 * shows blank text.
	 */
	private String content = "";
	private String recTime = "";
	/**
	 * Type 4 makes SystemMsgAdapter open the matches of eventCode when the row is tapped.
	 */
	private int viewType;
	private int userId;
	private String imageUrl = "";
	private int code;
	/**
	 * SystemMsgAdapter reads this only for type 4 rows.
	 */
	private String eventCode = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRecTime() {
		return recTime;
	}

	public void setRecTime(String recTime) {
		this.recTime = recTime;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}
}
