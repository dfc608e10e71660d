/*
 * Holds one follow or fans row as plain bean state, each private field exposed through a getter
 * and a setter that neither checks nor converts the value.
 */
package com.dorlalor.vo;

/**
 * One row of the follow and fans lists: state 1 when I follow that user.
 */
public class ItemOfConcernsVo {

	private String userid;
	private String nickname;
	private String avatar;
	private long time;
	/**
	 * An unset state reads 0, so a row whose reply omits state shows as not followed.
	 */
	private int state;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
