/*
 * One lazily created instance; finishAllActivity hands the whole job to BeautyActivityList.clear,
 * so what closing those screens does depends on that call.
 */
package com.dorlalor.edu;

import com.dorlalor.utils.BeautyActivityList;

/**
 * 登录注册流程的Activity栈，就是BeautyActivityList里的那个列表(登录、注册界面把自己加进去)
 */
public class AppManager {

	private static AppManager instance;

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 关闭列表中所有Activity
	 */
	public void finishAllActivity() {
		BeautyActivityList.getInstance().clear();
	}
}
