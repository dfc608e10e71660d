// Stand-in for the Alipay SDK PayTask: billing can't be had here, so every payment ends unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Answers in Alipay's result form; 6001 means the payment was not made. */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
