package com.dorlalor.vo;

/**
 * Cash balance of /change, as text.
 */
public class MoneyVo extends BaseData {

	private String money;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
