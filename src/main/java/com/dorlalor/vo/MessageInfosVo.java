package com.dorlalor.vo;

/**
 * One red-packet message (/message/info) and the claim reply of /reward/money: redstate 0 unclaimed, 1 claimed.
 */
public class MessageInfosVo extends BaseData {

	private String id;
	private float money;
	private int redstate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public int getRedstate() {
		return redstate;
	}

	public void setRedstate(int redstate) {
		this.redstate = redstate;
	}
}
