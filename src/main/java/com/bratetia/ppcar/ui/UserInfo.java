/*
 * Plain data for one row in BlacklistAdapter: an id, display text, an avatar URL and two selection
 * flags. Every string field starts with a default instead of null, so a getter returns null only
 * if a setter was given null. Equality compares userId alone.
 */
package com.bratetia.ppcar.ui;

public class UserInfo 
{
	private String userId = "";
	private String nickname = "昵称";
	private String avatarUrl = "";
	private String extraText = "";
	private String gender = "男";
	private String signature = "";
	private String friendFlag = "0";
	private String spare1="信息1";
	private String spare2="信息2";
	private String spare3="信息3";
	/**
	 * selectable decides whether the marker appears at all, and selected decides whether it is
	 * shown as checked.
	 */
	private boolean selected = false;
	private boolean selectable = false;
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
	
	public String getNickname() {
		return nickname;
	}
	
	public void setGender(String gender)
	{
		this.gender = gender;
	}
	
	public void setSelectable(boolean selectable)
	{
		this.selectable = selectable;
	}
	
	public String getSignature()
	{
		return signature;
	}
	
	public void setNickname(String nickname) 
	{
		this.nickname = nickname;
	}
	
	public String getAvatarUrl() {
		return avatarUrl;
	}
	
	public void setFriendFlag(String friendFlag)
	{
		this.friendFlag = friendFlag;
	}
	
	public void setSignature(String sig)
	{
		this.signature = sig;
	}
	
	public boolean isSelected()
	{
		return this.selected;
	}
	
	/**
	 * Two entries with the same userId are equal whatever their other fields hold; null or any
	 * object that is not a UserInfo compares unequal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof UserInfo)
		{
			UserInfo ui = (UserInfo) obj;
			if (this.userId.equals(ui.userId))
			{
				return true;
			}
		}
		return false;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public boolean isSelectable()
	{
		return selectable;
	}
}
