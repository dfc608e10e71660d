/*
 * Plain data holder for one feed entry: twelve private fields, each with a getter and a setter and
 * no other logic. Codes such as messagetype, type and moneytype are kept as raw ints, and nothing
 * here checks them.
 */
package com.dorlalor.vo;

/**
 * One entry of the activity and comment feeds (/message/list).
 * messagetype 1 is a user message, 2 a system task reward; moneytype 0 red packets, 1 cash.
 */
public class ActivityMessageVo {

	private String id;
	private String userid;
	private String nickname;
	private String avatar;
	/**
	 * Stored as a raw long; this class does no conversion on it.
	 */
	private long time;
	private int messagetype;
	/**
	 * A second int code alongside messagetype; no values for it are defined here.
	 */
	private int type;
	/**
	 * Only 0 and 1 have a meaning given above; other values pass through unchecked.
	 */
	private int moneytype;
	/**
	 * Kept as a String, so the amount is shown as sent, with no numeric rounding.
	 */
	private String money;
	private String missionid;
	private int missiontype;
	private String muserid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public int getMessagetype() {
		return messagetype;
	}

	public void setMessagetype(int messagetype) {
		this.messagetype = messagetype;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMoneytype() {
		return moneytype;
	}

	public void setMoneytype(int moneytype) {
		this.moneytype = moneytype;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMissionid() {
		return missionid;
	}

	public void setMissionid(String missionid) {
		this.missionid = missionid;
	}

	public int getMissiontype() {
		return missiontype;
	}

	public void setMissiontype(int missiontype) {
		this.missiontype = missiontype;
	}

	public String getMuserid() {
		return muserid;
	}

	public void setMuserid(String muserid) {
		this.muserid = muserid;
	}
}
