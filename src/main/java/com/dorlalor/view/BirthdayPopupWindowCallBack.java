package com.dorlalor.view;

/**
 * 生日选择框的回调
 */
public interface BirthdayPopupWindowCallBack {
	/** 点了取消 */
	void quxiao();

	/** 点了确定，birthday 为 "yyyy-MM-dd" */
	void queren(String birthday);
}
