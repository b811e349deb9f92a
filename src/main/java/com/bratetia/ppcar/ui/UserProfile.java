/*
 * Mutable data holder that combines a user's profile fields with chat state (chat id, system-chat
 * flag, last message, unread count) and two UI flags, edit mode and checked. Only gender gets a
 * default in the constructor ("M"). chatId and unreadCount start at 0, and the other references
 * start at null until they are set. Coordinates are kept as strings.
 */
package com.bratetia.ppcar.ui;

public class UserProfile 
{
	private String photoUrl;// 头像
	/**
	 * Age is stored separately from birthday; nothing in this class derives one from the other.
	 */
	private int age;
	private String gender;	// 性别
	/**
	 * editMode and checked are per-item UI state rather than profile data.
	 */
	private boolean editMode = false;
	private String birthday;	// 生日
	private String nickname;// 昵称
	private int chatId = 0;
	/**
	 * Has no explicit default, so it reads 0 until setUserCode is called.
	 */
	private int userCode;
	private boolean systemChat = false;
	private String location;			// 当前位置
	private String lastMsg;				// 最后一条消息
	private int unreadCount = 0;		// 未读消息数
	private boolean friend;
	private boolean checked;
	/**
	 * Longitude and latitude are strings, so callers must parse them before doing any arithmetic.
	 */
	private String longitude;
	private String latitude;
	
	public UserProfile()
	{
		this.gender = "M";
	}
	
	/**
	 * Flips checked; calling it twice restores the original value.
	 */
	public void toggleChecked()
	{
		if (!checked)
		{
			checked = true;
		}
		else
		{
			checked = false;
		}
	}
	
	public void setChatId(int chatId)
	{
		this.chatId = chatId;
	}
	
	public void setGender(String gender)
	{
		this.gender = gender;
	}
	
	public void setFriend(boolean friend)
	{
		this.friend = friend;
	}
	
	public void setUnreadCount(int unreadCount)
	{
		this.unreadCount = unreadCount;
	}
	
	public void setPhotoUrl(String photoUrl)
	{
		this.photoUrl = photoUrl;
	}
	
	public void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setAge(int age) {
		this.age = age;
	}
	
	public void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}
	
	public void setSystemChat(boolean systemChat)
	{
		this.systemChat = systemChat;
	}
	
	public boolean isFriend()
	{
		return this.friend;
	}
	
	public void setUserCode(int userCode)
	{
		this.userCode = userCode;
	}
	
	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}
	
	public boolean isEditMode()
	{
		return this.editMode;
	}
	
	public int getChatId()
	{
		return this.chatId;
	}
	
	public void setLocation(String loc)
	{
		this.location = loc;
	}
	
	public void setLastMsg(String lastMsg)
	{
		this.lastMsg = lastMsg;
	}
	
	public boolean isSystemChat()
	{
		return this.systemChat;
	}
	
	public int getUnreadCount()
	{
		return this.unreadCount;
	}
	
	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}
	
	public String getGender()
	{
		return this.gender;
	}
	
	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}
	
	public String getPhotoUrl()
	{
		return this.photoUrl;
	}
	
	public String getBirthday()
	{
		return this.birthday;
	}
	
	public int getAge()
	{
		return this.age;
	}
	
	public String getNickname()
	{
		return this.nickname;
	}
	
	public int getUserCode()
	{
		return this.userCode;
	}
	
	public String getLocation()
	{
		return this.location;
	}
	
	public String getLastMsg()
	{
		return this.lastMsg;
	}
	
	public String getLongitude()
	{
		return this.longitude;
	}
	
	public String getLatitude()
	{
		return this.latitude;
	}
}
