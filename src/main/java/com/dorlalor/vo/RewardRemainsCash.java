package com.dorlalor.vo;

/**
 * Balance for publishing a reward: cash of /change or packets of /redpocket.
 */
public class RewardRemainsCash extends BaseData {

	private double money;

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
}
