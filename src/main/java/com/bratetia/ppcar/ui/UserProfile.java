package com.bratetia.ppcar.ui;

/**
 * Plain holder for a user's profile. Only gender has a default, "M". The other strings start null,
 * and getters return them as stored, so callers that show text must handle null. Numbers start at
 * 0 and flags at false.
 */
public class UserProfile 
{
	private String nickname;// 昵称
	private int userCode;
	private String gender;	// 性别
	private boolean verified = false;
	private String signature;	// 签名
	private String age;// 年龄
	private int seatCount = 0;
	private int distance;
	private boolean online = false;
	private String location;			// 当前位置
	private String city;				// 当前所在城市
	private int level = 0;		// 星级
	private boolean friend;
	private boolean checked;
	private String photoUrl;
	private String remark;
	
	public UserProfile()
	{
		this.gender = "M";
	}
	
	/**
	 * Flips the checked state, so two calls restore it.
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
	
	public void setSeatCount(int seatCount)
	{
		this.seatCount = seatCount;
	}
	
	public void setGender(String gender)
	{
		this.gender = gender;
	}
	
	public void setFriend(boolean friend)
	{
		this.friend = friend;
	}
	
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}
	
	public void setVerified(boolean flag)
	{
		this.verified = flag;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setUserCode(int userCode) {
		this.userCode = userCode;
	}
	
	public void setSignature(String sig)
	{
		this.signature = sig;
	}
	
	public void setOnline(boolean flag)
	{
		this.online = flag;
	}
	
	public boolean isFriend()
	{
		return this.friend;
	}
	
	public void setDistance(int dist)
	{
		this.distance = dist;
	}
	
	public void setAge(String age)
	{
		this.age = age;
	}
	
	public boolean isVerified()
	{
		return this.verified;
	}
	
	public int getSeatCount()
	{
		return this.seatCount;
	}
	
	public void setLocation(String loc)
	{
		this.location = loc;
	}
	
	public void setCity(String city)
	{
		this.city = city;
	}
	
	public boolean isOnline()
	{
		return this.online;
	}
	
	public int getLevel()
	{
		return this.level;
	}
	
	public void setPhotoUrl(String url)
	{
		this.photoUrl = url;
	}
	
	public String getGender()
	{
		return this.gender;
	}
	
	public void setRemark(String remark)
	{
		this.remark = remark;
	}
	
	public String getNickname()
	{
		return this.nickname;
	}
	
	public String getSignature()
	{
		return this.signature;
	}
	
	public int getUserCode()
	{
		return this.userCode;
	}
	
	public String getAge()
	{
		return this.age;
	}
	
	public int getDistance()
	{
		return this.distance;
	}
	
	public String getLocation()
	{
		return this.location;
	}
	
	public String getCity()
	{
		return this.city;
	}
	
	public String getPhotoUrl()
	{
		return this.photoUrl;
	}
	
	public String getRemark()
	{
		return this.remark;
	}
}
