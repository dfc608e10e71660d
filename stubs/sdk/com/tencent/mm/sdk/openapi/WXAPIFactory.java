// Stand-in for the WeChat SDK WXAPIFactory: answers as a phone without WeChat, so nothing is shared or paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
