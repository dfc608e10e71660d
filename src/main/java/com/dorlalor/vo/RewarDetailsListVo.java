/*
 * Holds one reward participant as bean properties, with no checks or conversions in any accessor.
 */
package com.dorlalor.vo;

/**
 * One participant of a reward (/reward/info): state 0 not yet tipped, 1 tipped.
 */
public class RewarDetailsListVo {

	private String userid;
	private String nickname;
	private String avatar;
	/**
	 * desc and image are independent strings; either may be null while the other is set.
	 */
	private String desc;
	private String image;
	private long time;
	/**
	 * An unset state reads 0, the not-tipped value, so a reply that omits state shows the
	 * participant as not yet tipped.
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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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
