// Stand-in for AlibabaSDK (百川): starts at once and hands out the one service it holds, the Qupai recorder.
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duanqu.qupai.sdk.android.QupaiService;
import com.duanqu.qupai.sdk.android.QupaiServiceImpl;
import com.taobao.tae.sdk.callback.InitResultCallback;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSDK {

	private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();

	static {
		SERVICES.put(QupaiService.class, new QupaiServiceImpl());
	}

	/** Tells the callback on the main thread that the SDK is ready. */
	public static void asyncInit(Context context, final InitResultCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	public static <T> T getService(Class<T> type) {
		return type.cast(SERVICES.get(type));
	}
}
