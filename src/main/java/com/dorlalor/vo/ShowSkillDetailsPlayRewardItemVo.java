/*
 * Holds one tip on a skill as bean properties, with the amount kept as text.
 */
package com.dorlalor.vo;

/**
 * One tip on a skill (/reward/list): type 0 red packets, 1 cash; content is the tipper's note.
 */
public class ShowSkillDetailsPlayRewardItemVo {

	private String userid;
	private String nickname;
	private String avatar;
	/**
	 * An unset type reads 0, the red-packet value, so a reply lacking type shows its tip as
	 * packets.
	 */
	private int type;
	/**
	 * Text rather than a number, unlike the money of the other records, so it is displayed as sent
	 * and must be parsed before any sum.
	 */
	private String money;
	private String content;
	private long time;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
