/*
 * Holds a user's profile, follow counts and wallet as bean properties with no checks in any
 * setter; MyChangeVo extends it without adding members, so both types carry the same fields.
 */
package com.dorlalor.vo;

/**
 * A user's profile and wallet (/my/info): sex 0 male, 1 female; birthday in epoch ms, 0 unset;
 * attenstate 1 when I follow that user.
 */
public class PersonalInfoVo extends BaseData {

	private String avatar;
	private String nickname;
	private String signature;
	private String hometown;
	/**
	 * A long so that epoch milliseconds fit: an int holds at most 2^31 - 1 ms, which is about 24.8
	 * days.
	 */
	private long birthday;
	private int sex;
	private int attention;
	private int fans;
	/**
	 * attenstate is stored apart from fans and attention; setting it changes neither count, so a
	 * caller that flips it has to keep those counts in step itself.
	 */
	private int attenstate;
	/**
	 * Cash is a double and may carry fractions, while redpocket and recvpocket are int counts of
	 * whole packets.
	 */
	private double money;
	private int redpocket;
	private int recvpocket;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getAttenstate() {
		return attenstate;
	}

	public void setAttenstate(int attenstate) {
		this.attenstate = attenstate;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getRedpocket() {
		return redpocket;
	}

	public void setRedpocket(int redpocket) {
		this.redpocket = redpocket;
	}

	public int getRecvpocket() {
		return recvpocket;
	}

	public void setRecvpocket(int recvpocket) {
		this.recvpocket = recvpocket;
	}
}
