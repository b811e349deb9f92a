/*
 * Immutable value object: every field is final and set once in the constructor, and only getters
 * read them. MyFriendItemClickListener takes getUserId from the item at the tapped position to
 * open that friend's profile.
 */
package com.bratetia.ppcar.activity;

/**
 * One row of my friends list; sortLetter is the A-Z index letter of the nickname.
 */
class FriendItem {
	final MyPPCarFriendActivity activity;
	private final String photoUrl;
	private final String nickname;
	private final String signature;
	private final String sortLetter;
	private final String userId;

	FriendItem(MyPPCarFriendActivity activity, String photoUrl, String nickname, String signature,
			String sortLetter, String userId) {
		this.activity = activity;
		this.photoUrl = photoUrl;
		this.nickname = nickname;
		this.signature = signature;
		this.sortLetter = sortLetter;
		this.userId = userId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * Returned as supplied; this class does not derive it from the nickname.
	 */
	public String getSortLetter() {
		return sortLetter;
	}

	public String getUserId() {
		return userId;
	}
}
