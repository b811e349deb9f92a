/*
 * Plain holder for one chat message. It carries the sender's user code, content, time, message
 * type, photo url, an optional position with its text, and flags for sending, failed and whether a
 * time header is shown. Apart from field defaults, every value comes from a setter.
 */
package com.bratetia.ppcar.ui;

public class ChatMessage {
    private int id;
    /**
     * Latitude and longitude stay 0.0 when never set.
     */
    private double latitude;
    private double longitude;
    private String time;
    /**
     * Stays -1 until setMsgType is called, so an untyped message reads as -1.
     */
    private int msgType = -1;
    /**
     * Whether this message's row shows its time; false by default.
     */
    private boolean showTime;
    private String positionText;

    private int userCode;
	/**
	 * sending and failed both start false and are set separately, so nothing here stops both from
	 * being true at once.
	 */
	private boolean sending;
	private boolean failed = false;

	private String content;

	private String photoUrl;

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setUserCode(int userCode) {
		this.userCode = userCode;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}

	public boolean isShowTime() {
		return showTime;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}

	public boolean isSending() {
		return sending;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public boolean isFailed() {
		return failed;
	}

	public int getUserCode() {
		return userCode;
	}

	public void setPositionText(String positionText) {
		this.positionText = positionText;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public int getMsgType() {
		return msgType;
	}

	public int getId() {
		return id;
	}

	public String getPositionText() {
		return positionText;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

};
