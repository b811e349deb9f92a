/*
 * Holds one server-returned friend for the contacts screen. FriendsQueryTask fills it through
 * setters, and ContactFriendAdapter reads the nickname, photo URL, remark and relation back.
 */
package com.bratetia.ppcar.activity;

class ContactFriend {
	final ContactsFriendActivity activity;

	public ContactFriend(ContactsFriendActivity activity) {
		super();
		this.activity = activity;
		// Every field starts as an empty string, so a field no setter touched reads back as empty
		// text rather than null.
		index = "";
		email = "";
		mobile = "";
		usercode = "";
		nickname = "";
		photoUrl = "";
		relation = "";
		remark = "";
	}

	private String index;
	private String email;
	private String mobile;
	private String usercode;
	private String nickname;
	private String photoUrl;
	private String relation;
	private String remark;

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getNickname() {
		return nickname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRelation() {
		return relation;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getRemark() {
		return remark;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Two records are equal only when their usercodes match, and every other field is ignored. For
	 * example, the same usercode with different nicknames compares equal, while a null or
	 * non-ContactFriend argument gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ContactFriend) {
			if (this.usercode.equals(((ContactFriend) o).usercode)) {
				return true;
			}
		}
		return false;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
