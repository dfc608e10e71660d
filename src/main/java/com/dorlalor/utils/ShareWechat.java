/*
 * Builds a WeChat web page message with a title, a description and a thumbnail decoded from a
 * resource, then sends it through the API object the caller created.
 */
package com.dorlalor.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 微信网页分享
 */
public class ShareWechat {

	/**
	 * 把url分享给微信好友(toTimeline为false)或朋友圈(true)；未安装微信时提示
	 */
	public static void shareWebPage(Context context, IWXAPI api, String url, boolean toTimeline,
			int thumbResId, String title, String description) {
		// The check comes first so that nothing is built when WeChat cannot receive the message.
		if (!api.isWXAppInstalled()) {
			GetToast.show(context, "您还未安装微信客户端");
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), thumbResId));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A time-based transaction string lets replies to this share be told apart from other
		// requests.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Timeline posts to Moments; session sends to a chat the user picks.
		req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
