package com.dorlalor.vo;

/**
 * One task that earns red packets (/task): state 0 open, 1 done; money is the packet count.
 */
public class GetTaskItemVo {

	private int state;
	private int money;
	private String desc;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
