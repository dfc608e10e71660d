// Stand-in for the TAE SDK InitResultCallback: told how AlibabaSDK's start went.
package com.taobao.tae.sdk.callback;

import com.alibaba.sdk.android.callback.FailureCallback;

public interface InitResultCallback extends FailureCallback {

	void onSuccess();
}
