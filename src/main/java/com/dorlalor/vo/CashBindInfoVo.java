package com.dorlalor.vo;

/**
 * The Alipay account bound for withdrawals (/cash/bind/info); an empty name means none.
 */
public class CashBindInfoVo extends BaseData {

	private String name;
	private String account;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
