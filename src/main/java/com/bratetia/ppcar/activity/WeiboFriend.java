/*
 * Immutable row holder for InviteQQWeiFriendActivity: getDisplayName returns the nickname, while
 * getUserName returns the name argument, so the two getters are not interchangeable.
 */
package com.bratetia.ppcar.activity;

/**
 * One Tencent Weibo friend who can be invited.
 */
class WeiboFriend {
	final InviteQQWeiFriendActivity activity;
	private final String photoUrl;
	private final String nickname;
	private final String name;

	WeiboFriend(InviteQQWeiFriendActivity activity, String photoUrl, String nickname, String name,
			String uid, String relation, String usercode) {
		this.activity = activity;
		this.photoUrl = photoUrl;
		this.nickname = nickname;
		this.name = name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getDisplayName() {
		return nickname;
	}

	public String getUserName() {
		return name;
	}
}
