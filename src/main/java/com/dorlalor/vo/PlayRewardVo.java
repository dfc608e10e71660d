package com.dorlalor.vo;

/**
 * Carries one payId string alongside BaseData's result and errormsg.
 */
public class PlayRewardVo extends BaseData{

	public String getPayId() {
		return payId;
	}
	public void setPayId(String payId) {
		this.payId = payId;
	}
	public String payId;
}
