/*
 * Two public entry points open a list dialog. After the user taps an item they create an order on
 * the server and pass the returned payId to pay. pay branches on the payment way: wallet pays
 * through WalletRequest, WeChat fetches signed parameters for the WeChat app, and Alipay fetches a
 * signed order string and runs PayTask on a worker thread. The caller learns the outcome only
 * through ChoosePay or a toast.
 */
package com.dorlalor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dorlalor.http.AddMoneyRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.PlayRewardRequest;
import com.dorlalor.http.SignPayRequest;
import com.dorlalor.http.WalletRequest;
import com.dorlalor.http.WxPayRequest;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.PlayRewardVo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

/**
 * 选择支付方式的对话框：打赏时可用余额、微信或支付宝支付，余额不足时用微信或支付宝充值。
 * 先向服务器下单得到payId，再按所选方式支付这笔订单，结果通过ChoosePay告诉调用者。
 */
public class DialogUtil {

	/**
	 * These values match the item positions of the reward dialog, and pay compares its way
	 * argument against them.
	 */
	private static final int WALLET = 0, WXPAY = 1, ALIPAY = 2;
	private static final String NETWORK_ERROR = "网络异常，请稍后再试";

	/**
	 * 发布悬赏时余额不足：充值差额
	 */
	public static void showAbilitydialog(final Activity activity, double payment, double balance,
			final ChoosePay choosePay) {
		// BigDecimal subtracts the exact decimal forms. With payment 0.3 and balance 0.1 the
		// result is 0.2, not the 0.19999999999999998 that plain double subtraction gives.
		final double need = BigDecimal.valueOf(payment).subtract(BigDecimal.valueOf(balance)).doubleValue();
		new AlertDialog.Builder(activity).setTitle("余额不足，需充值" + need + "元")
				.setItems(new String[] { "微信支付", "支付宝支付" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						new AddMoneyRequest().send(need, new OrderCallback(activity) {
							@Override
							void pay(String payId) {
								// This dialog has no wallet item, so position 0 (WeChat) plus one
								// gives WXPAY and position 1 gives ALIPAY.
								DialogUtil.pay(activity, which + 1, payId, choosePay);
							}
						});
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 打赏id的内容：type、payment、content照PlayRewardRequest下单，balance为余额(可能尚未取到)
	 */
	public static void showdialog(final Activity activity, final String id, final int type, final double payment,
			final String content, String balance, final ChoosePay choosePay) {
		// A balance not yet fetched shows as --, but the wallet item can still be chosen.
		String[] items = { "余额支付（余额" + (balance == null ? "--" : balance) + "元）", "微信支付", "支付宝支付" };
		new AlertDialog.Builder(activity).setTitle("打赏" + payment + "元")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						// The order is created only after an item is tapped, so closing the dialog
						// with cancel creates nothing on the server.
						new PlayRewardRequest().send(id, type, payment, content, new OrderCallback(activity) {
							@Override
							void pay(String payId) {
								DialogUtil.pay(activity, which, payId, choosePay);
							}
						});
					}
				}).setNegativeButton("取消", null).show();
	}

	private static void pay(final Activity activity, int way, String payId, final ChoosePay choosePay) {
		// A way value outside the three constants matches no branch, and nothing happens.
		if (way == WALLET) {
			new WalletRequest().send(payId, new EnigmaHttpCallback() {
				@Override
				public void onSuccess(String result) {
					BaseData data = JSON.parseObject(result, BaseData.class);
					// A result of 0 means the server took the money from the balance. Any other
					// code shows the server's message.
					if (data.getResult() == 0) {
						choosePay.wallet();
					} else {
						GetToast.show(activity, data.getErrormsg());
					}
				}

				@Override
				public void onFailure(String error) {
					GetToast.show(activity, NETWORK_ERROR);
				}
			});
		} else if (way == WXPAY) {
			wxpay(activity, payId, choosePay);
		} else if (way == ALIPAY) {
			alipay(activity, payId, choosePay);
		}
	}

	/**
	 * 服务器返回微信支付参数，交给微信客户端；结果文字经choosePay.wxpay交给调用者
	 */
	private static void wxpay(final Activity activity, String payId, final ChoosePay choosePay) {
		new WxPayRequest().send(payId, new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				JSONObject json = JSON.parseObject(result);
				// Unlike the other payment ways, errors here go to choosePay.wxpay as text instead
				// of a toast, so the caller decides how to show them.
				if (json.getIntValue("result") != 0) {
					choosePay.wxpay(json.getString("errormsg"));
					return;
				}
				IWXAPI api = WXAPIFactory.createWXAPI(activity, json.getString("appid"));
				if (!api.isWXAppInstalled()) {
					choosePay.wxpay("您还未安装微信客户端");
					return;
				}
				api.registerApp(json.getString("appid"));
				PayReq req = new PayReq();
				req.appId = json.getString("appid");
				req.partnerId = json.getString("partnerid");
				req.prepayId = json.getString("prepayid");
				req.nonceStr = json.getString("noncestr");
				req.timeStamp = json.getString("timestamp");
				req.packageValue = json.getString("package");
				req.sign = json.getString("sign");
				// sendReq only reports whether the request reached WeChat; the final payment
				// result does not come back to this method.
				choosePay.wxpay(api.sendReq(req) ? "正在打开微信支付" : "微信支付失败");
			}

			@Override
			public void onFailure(String error) {
				choosePay.wxpay(NETWORK_ERROR);
			}
		});
	}

	/**
	 * 服务器签好的订单交给支付宝，支付成功(9000)时调用choosePay.alipay
	 */
	private static void alipay(final Activity activity, String payId, final ChoosePay choosePay) {
		new SignPayRequest().send(payId, new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				JSONObject json = JSON.parseObject(result);
				if (json.getIntValue("result") != 0) {
					GetToast.show(activity, json.getString("errormsg"));
					return;
				}
				final String orderInfo = json.getString("orderinfo");
				// 支付宝的pay会阻塞，放到子线程
				new Thread() {
					@Override
					public void run() {
						// pay(orderInfo, true) blocks until the Alipay flow ends, and true asks
						// the SDK to show its loading indicator.
						final String status = resultStatus(new PayTask(activity).pay(orderInfo, true));
						// ChoosePay callbacks and toasts touch the UI, so the outcome is posted
						// back to the UI thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if ("9000".equals(status)) {
									choosePay.alipay();
								} else {
									// A null status, where no resultStatus part was found, also
									// counts as a failure here.
									GetToast.show(activity, "6001".equals(status) ? "支付已取消" : "支付失败");
								}
							}
						});
					}
				}.start();
			}

			@Override
			public void onFailure(String error) {
				GetToast.show(activity, NETWORK_ERROR);
			}
		});
	}

	/**
	 * 从"resultStatus={6001};memo={...};result={...}"中取出6001
	 */
	private static String resultStatus(String payResult) {
		// Example: "resultStatus={9000};memo={};result={}" is split at the semicolons, the first
		// part matches, and stripping the braces leaves 9000.
		for (String part : payResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				return part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
			}
		}
		return null;
	}

	/**
	 * 下单(打赏或充值)的回调：成功时用payId去支付，否则提示服务器的原因
	 */
	private abstract static class OrderCallback implements EnigmaHttpCallback {
		private Activity activity;

		OrderCallback(Activity activity) {
			this.activity = activity;
		}

		abstract void pay(String payId);

		@Override
		public void onSuccess(String result) {
			// PlayRewardVo reads the replies to both reward and top-up orders. Only result,
			// errormsg and payId are used.
			PlayRewardVo order = JSON.parseObject(result, PlayRewardVo.class);
			if (order.getResult() == 0) {
				pay(order.getPayId());
			} else {
				GetToast.show(activity, order.getErrormsg());
			}
		}

		@Override
		public void onFailure(String error) {
			GetToast.show(activity, NETWORK_ERROR);
		}
	}
}
