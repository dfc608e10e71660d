/*
 * Five static launchers, one for each notification kind 1 to 5. Each one starts a screen from the
 * given context with FLAG_ACTIVITY_NEW_TASK. None of them reads kind; content carries a post id
 * for kinds 1, 2 and 5, a URL for kind 3, and is ignored for kind 4. Runnig is a plain static flag
 * with no synchronization; these methods never read it.
 */
package com.dorlalor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorlalor.edu.GetPersonalLetterSelfishListActivity;
import com.dorlalor.edu.RewardDetailsActivity;
import com.dorlalor.edu.ShowSkillDetailsActivity;

/**
 * 打开推送通知所指的界面(kind 1~5)。context可以是Application，所以都用新任务栈启动。
 */
public class SystemUtils {

	/** MainActivity存在期间为true；为false时点击通知先启动MainActivity */
	public static boolean Runnig;

	/** 1：技能详情，打赏列表 */
	public static void startshowskillDetailActivityReward(Context context, String kind, String content) {
		// Kinds 1 and 5 open the same screen and differ only in the "index" extra, which is 1 here
		// and 3 for comments.
		context.startActivity(new Intent(context, ShowSkillDetailsActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("id", content).putExtra("index", 1));
	}

	/** 2：悬赏详情 */
	public static void startrewardDetailActivity(Context context, String kind, String content) {
		// The "mine" extra is always 1 when opened from a notification.
		context.startActivity(new Intent(context, RewardDetailsActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("id", content).putExtra("mine", 1));
	}

	/** 3：用浏览器打开网址content */
	public static void startWeb(Context context, String kind, String content) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //如果从非任务栈启动，那么Intent启动方式为新建任务栈
		// Naming an explicit component sends the URL to that browser activity only, so no app
		// chooser is shown.
		i.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
		context.startActivity(i);
	}

	/** 4：私信列表 */
	public static void startSendPersonalDetailActivity(Context context, String kind, String content) {
		// No extras are added, so the screen opens on its default list whatever content holds.
		context.startActivity(new Intent(context, GetPersonalLetterSelfishListActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** 5：技能详情，评论列表 */
	public static void startshowskillDetailActivityComment(Context context, String kind, String content) {
		context.startActivity(new Intent(context, ShowSkillDetailsActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("id", content).putExtra("index", 3));
	}
}
