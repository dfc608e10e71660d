package com.dorlalor.vo;

/**
 * Notification switches of /notify/info: one '0' or '1' per kind.
 */
public class NotifyInfoVo extends BaseData {

	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
