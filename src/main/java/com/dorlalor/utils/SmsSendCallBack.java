/*
 * A single-method callback that the contact list calls with one phone number.
 */
package com.dorlalor.utils;

/**
 * 通讯录中点击"+邀请"时，向该号码发送邀请短信
 */
public interface SmsSendCallBack {
	void Sms(String phone);
}
