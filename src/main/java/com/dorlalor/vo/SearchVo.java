/*
 * Holds one friend-search hit as bean properties with no checks in any setter.
 */
package com.dorlalor.vo;

/**
 * One friend-search result: state 0 when I do not follow that user.
 */
public class SearchVo {

	private String id;
	private String nickname;
	private String avatar;
	/**
	 * Defaults to 0, the not-following value, so a hit whose reply lacks state shows as not
	 * followed.
	 */
	private int state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
