/*
 * Holds one packet count as an int, reading 0 when never set.
 */
package com.dorlalor.vo;

/**
 * Red packets left (/redpocket).
 */
public class RedPocketVo extends BaseData {

	private int money;

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
