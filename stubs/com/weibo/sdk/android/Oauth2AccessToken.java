// Stand-in for the Sina Weibo SDK's Oauth2AccessToken: a token and the epoch milliseconds it expires at.
package com.weibo.sdk.android;

public class Oauth2AccessToken {
	private String token = "";
	private String refreshToken = "";
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	// expiresIn: seconds from now
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		try {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			expiresTime = 0;
		}
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && expiresTime != 0
				&& System.currentTimeMillis() < expiresTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
