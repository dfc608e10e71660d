/*
 * Holds one wealth record as bean properties, with money a double so a cash tip keeps its
 * fractions.
 */
package com.dorlalor.vo;

/**
 * One wealth record (/wealth): type 0 red packet, 1 tip; state 1 unclaimed, 2 claimed.
 */
public class RecordVo {

	private int type;
	/**
	 * An unset state reads 0, a value outside both documented states, so code branching on 1 and 2
	 * needs a default case.
	 */
	private int state;
	private String nickname;
	private double money;
	private long time;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
