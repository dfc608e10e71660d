/*
 * Plain data holder for one ledger record: five fields with getters and setters, extended by the
 * cash record class.
 */
package com.dorlalor.vo;

/**
 * One ledger record (/wealth/check). money is kept as the text the server sends.
 */
public class CheckMoneyDetaiItemlVo {

	private int type;
	private String fromid;
	private String tonickname;
	/**
	 * Kept as text and not parsed, so any formatting from the server is kept.
	 */
	private String money;
	/**
	 * Stored as a raw long with no conversion here.
	 */
	private long time;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFromid() {
		return fromid;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public String getTonickname() {
		return tonickname;
	}

	public void setTonickname(String tonickname) {
		this.tonickname = tonickname;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
