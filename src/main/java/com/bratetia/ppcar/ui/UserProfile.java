package com.bratetia.ppcar.ui;

/**
 * Plain holder for a user's profile. Only gender has a default, "M". The other strings start null,
 * and getters return them as stored, so callers that show text must handle null. Numbers start at
 * 0 and flags at false.
 */
public class UserProfile 
{
	private String photoUrl;// 头像
	private int age;
	private String gender;	// 性别
	private boolean verified = false;
	private String birthday;	// 生日
	private String nickname;// 昵称
	private int seatCount = 0;
	private int userCode;
	private boolean online = false;
	private String location;			// 当前位置
	private String city;				// 当前所在城市
	private int level = 0;		// 星级
	private boolean friend;
	private boolean checked;
	private String longitude;
	private String latitude;
	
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
	
	public void setPhotoUrl(String photoUrl)
	{
		this.photoUrl = photoUrl;
	}
	
	public void setVerified(boolean flag)
	{
		this.verified = flag;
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
	
	public void setOnline(boolean flag)
	{
		this.online = flag;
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
	
	public String getCity()
	{
		return this.city;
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
