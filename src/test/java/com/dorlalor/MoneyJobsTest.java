/*
 * Drives the app's money screens under Robolectric against the server kept by the Backend rule:
 * tipping a skill post with cash or red envelopes, reading balance and record lists, binding an
 * Alipay account, withdrawing, and topping up before a reward is published. Each test logs a user
 * in, builds activities, clicks their views, waits with Backend.until for replies that arrive
 * later, and then checks both the toasts and the server's users, tips, records, orders and
 * withdrawals. tipScreen and payCash fill the tip form, while rows, collect and rebound flatten
 * list rows into plain text so that a row can be matched by substring.
 */
package com.dorlalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dorlalor.edu.CashExplainActivity;
import com.dorlalor.edu.CheckRemainsCashActivity;
import com.dorlalor.edu.CheckRemainsRedActivity;
import com.dorlalor.edu.GetCheckRedActiviy;
import com.dorlalor.edu.InfomationActivity;
import com.dorlalor.edu.PlayRewardActivity;
import com.dorlalor.edu.PublishSuccessActivity;
import com.dorlalor.edu.R;
import com.dorlalor.edu.RewardDetailsActivity;
import com.dorlalor.edu.RewardPublishActivity;
import com.dorlalor.edu.ShowSkillDetailsActivity;
import com.dorlalor.edu.WithdrawalsActivity;
import com.dorlalor.edu.WithdrawalsZhiFuBaoActivity;
import com.dorlalor.http.CashBindRequest;
import com.dorlalor.http.CashWithcashRequest;
import com.dorlalor.http.LogOutRequest;
import com.dorlalor.http.PlayRewardRequest;
import com.dorlalor.http.RewardPartionRequest;
import com.dorlalor.http.RewardTooRequest;
import com.dorlalor.http.WalletRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.vo.PlayRewardVo;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17-18 and 46-51: tips, wallet, red envelopes, withdrawals, top-up. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = "com.alipay.sdk")
public class MoneyJobsTest {
	/**
	 * JUnit builds a new test instance for each method, so every test gets its own Backend; the
	 * tests read and change its server's maps and lists directly.
	 */
	@Rule
	public Backend backend = new Backend();

	/** Alipay paid, set by the tests alone: the stand-in answers unpaid. */
	@Implements(PayTask.class)
	public static class PaidAlipay {
		@Implementation
		protected String pay(String orderInfo, boolean showLoading) {
			// Whatever order is passed, this fixed result string makes the app show "支付成功！" and
			// finish, as tipWithAlipayPaid checks.
			return "resultStatus={9000};memo={};result={}";
		}
	}

	/**
	 * Waits for the latest toast rather than reading it once, because many toasts appear only
	 * after a server reply; an earlier toast that has the same text already satisfies it.
	 */
	static void toast(String text) {
		Backend.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Throws ClassCastException if the id belongs to a view that is not a TextView, and
	 * NullPointerException if the root has no such view.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the server's own JSONObject, so reads after an action see the server's changes, and
	 * a put on it changes what the server answers.
	 */
	JSONObject user(String id) {
		return backend.server.users.get(id);
	}

	/** PlayRewardActivity on skill post 12 (of user 2), its fragment i: 0 cash, 1 red envelopes. */
	static View tipScreen(FragmentActivity[] host, int i) {
		// The one-slot array hands the built activity back to the caller, while the return value
		// is the fragment's view; tests need both, one for isFinishing and started intents, the
		// other for the form.
		host[0] = Robolectric.buildActivity(PlayRewardActivity.class,
				new Intent().putExtra("id", "12").putExtra("name", "小赏")).setup().get();
		List<Fragment> fragments = host[0].getSupportFragmentManager().getFragments();
		View v = fragments.get(i).getView();
		// The balance label starts with 剩余 only once the balance has loaded, so forms are not
		// filled before it; the lambda can capture v and i because neither is reassigned.
		Backend.until(() -> text(v, i == 0 ? R.id.cash_tv_redpocket : R.id.redenvelpoe_tv_redpocket).startsWith("剩余"));
		if (i == 1) {
			// Clicking the red envelope tab comes after the wait and only for fragment 1, so that
			// its form is showing before the caller types into it.
			host[0].findViewById(R.id.redenvelope_rl_hongbao).performClick();
		}
		return v;
	}

	/** Types an amount into the cash tip form, confirms, and picks a way to pay in the dialog. */
	static void payCash(View form, String amount, String message, int way) {
		((EditText) form.findViewById(R.id.redenvelpoe_et_number)).setText(amount);
		((EditText) form.findViewById(R.id.money_et_liu)).setText(message);
		form.findViewById(R.id.money_btn_ok).performClick();
		// Item indexes follow the tests' outcomes: 0 pays from the wallet, 1 goes to WeChat Pay,
		// and 2 goes to Alipay.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(way);
	}

	JSONObject lastTip() {
		// Throws when no tip exists yet, so callers either expect a tip or check tips.isEmpty
		// first.
		return backend.server.tips.get(backend.server.tips.size() - 1);
	}

	@Test
	public void tipWithWallet() {
		// User 1 starts with 128.5. Paying 10.5 leaves 128.5 - 10.5 = 118.0, and user 2's 66.5
		// afterwards means that user held 56.0 before the tip.
		Backend.login("13800000001");
		FragmentActivity[] host = new FragmentActivity[1];
		View form = tipScreen(host, 0);
		assertEquals("剩余金额128.5元", text(form, R.id.cash_tv_redpocket));
		((EditText) form.findViewById(R.id.redenvelpoe_et_number)).setText("0");
		form.findViewById(R.id.money_btn_ok).performClick();
		// Read at once with no wait, so the zero amount is refused on the screen before any
		// request is sent.
		assertEquals("打赏金额不能少于0元", ShadowToast.getTextOfLatestToast());

		payCash(form, "10.5", "画得真好赌博", 0);
		toast("打赏成功");
		assertEquals(118.0, user("1").getDoubleValue("money"), 0.001);
		assertEquals(66.5, user("2").getDoubleValue("money"), 0.001);
		// The filtered word is replaced by a fixed ***, whatever its length, and the rest of the
		// message is kept.
		assertEquals("画得真好***", lastTip().getString("content"));
		assertTrue(host[0].isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.dorlalor.playreward", sent.get(sent.size() - 1).getAction());
		Intent next = shadowOf(host[0]).getNextStartedActivity();
		assertEquals(PublishSuccessActivity.class.getName(), next.getComponent().getClassName());
		// Type 2 marks a cash tip on the success screen; the envelope tip below sends 3.
		assertEquals(2, next.getIntExtra("type", 0));
	}

	@Test
	public void tipAboveBalanceIsRefusedByServer() {
		Backend.login("13800000001");
		FragmentActivity[] host = new FragmentActivity[1];
		View form = tipScreen(host, 0);
		payCash(form, "200", "", 0);
		toast("余额不足");
		assertEquals(128.5, user("1").getDoubleValue("money"), 0.001);
		assertFalse(lastTip().getBooleanValue("paid"));
		assertFalse(host[0].isFinishing());
	}

	@Test
	public void tipWithWeChatPayStaysUnpaid() {
		Backend.login("13800000001");
		FragmentActivity[] host = new FragmentActivity[1];
		View form = tipScreen(host, 0);
		payCash(form, "5", "", 1);
		// No toast is checked for WeChat Pay, so the test first waits for the tip order and then
		// for the OK button to become clickable again, which marks the end of the attempt.
		Backend.until(() -> !backend.server.tips.isEmpty());
		Backend.until(() -> form.findViewById(R.id.money_btn_ok).isClickable());
		assertFalse(lastTip().getBooleanValue("paid"));
		assertEquals(128.5, user("1").getDoubleValue("money"), 0.001);
		assertFalse(host[0].isFinishing());
	}

	@Test
	public void tipWithAlipayStaysUnpaid() {
		Backend.login("13800000001");
		FragmentActivity[] host = new FragmentActivity[1];
		View form = tipScreen(host, 0);
		payCash(form, "5", "", 2);
		// Without the PaidAlipay shadow, the Alipay call ends in the cancel toast and the tip
		// stays unpaid.
		toast("支付已取消");
		assertFalse(lastTip().getBooleanValue("paid"));
		assertFalse(host[0].isFinishing());
	}

	@Test
	@Config(shadows = PaidAlipay.class)
	public void tipWithAlipayPaid() {
		Backend.login("13800000001");
		FragmentActivity[] host = new FragmentActivity[1];
		View form = tipScreen(host, 0);
		payCash(form, "5", "", 2);
		toast("支付成功！");
		assertTrue(host[0].isFinishing());
	}

	@Test
	public void tipWithRedEnvelopes() {
		Backend.login("13800000001");
		FragmentActivity[] host = new FragmentActivity[1];
		View form = tipScreen(host, 1);
		// 61 is one more than the 60 envelopes, and the screen refuses it before any tip is sent.
		assertEquals("剩余60个红包", text(form, R.id.redenvelpoe_tv_redpocket));
		((EditText) form.findViewById(R.id.redenvelpoe_et_number)).setText("61");
		form.findViewById(R.id.red_btn_ok).performClick();
		assertEquals("红包余额不足", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.server.tips.isEmpty());

		((EditText) form.findViewById(R.id.redenvelpoe_et_number)).setText("6");
		((EditText) form.findViewById(R.id.redenvelpoe_et_content)).setText("赌博");
		form.findViewById(R.id.red_btn_ok).performClick();
		toast("打赏成功");
		// For envelope tips, the money field holds the count of envelopes rather than an amount of
		// cash.
		assertEquals(6, lastTip().getIntValue("money"));
		assertEquals("***", lastTip().getString("content"));
		assertEquals(59, user("1").getIntValue("redpocket")); // 60 - 6 + 5 for the task of a first tip
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.dorlalor.playreward", sent.get(sent.size() - 1).getAction());
		Intent next = shadowOf(host[0]).getNextStartedActivity();
		assertEquals(PublishSuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("type", 0));
	}

	/** The list rows' texts, one string a row. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		// Adapter positions include the pull-down header, so the loop runs from the header count
		// up to the count minus the footers. With 1 header, 3 records and 1 footer, it reads
		// positions 1 to 3.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row, so each string reflects
			// only that row's own data.
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder s = new StringBuilder();
			collect(row, s);
			// Trimming removes the space that collect appends after the last text.
			out.add(s.toString().trim());
		}
		return out;
	}

	/**
	 * Walks the row depth-first in child order. The TextView check comes first, so buttons and
	 * edit texts add their text, and views that are neither a TextView nor a ViewGroup, such as
	 * images, add nothing.
	 */
	static void collect(View v, StringBuilder s) {
		if (v instanceof TextView) {
			s.append(((TextView) v).getText()).append(' ');
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), s);
			}
		}
	}

	/** User 1 tips post 12 with 10 from the wallet, as MoneyFragment's dialog sends it. */
	static void tipFromWallet() {
		// Backend.call runs the request with a callback c and returns the reply text. The argument
		// 1 gives a cash tip of 10 on post 12, while the envelope tips below pass 0.
		PlayRewardVo order = JSONObject.parseObject(Backend.call(c -> new PlayRewardRequest().send("12", 1, 10, "", c)), PlayRewardVo.class);
		// The first request only creates the order; paying its payId from the wallet is what moves
		// the 10, and without this step the tip would stay unpaid.
		Backend.call(c -> new WalletRequest().send(order.getPayId(), c));
	}

	@Test
	public void cashBalanceAndRecords() {
		Backend.login("13800000001");
		// The balance is traced as follows: 128.5 - 10 for the tip = 118.5, then - 20 withdrawn =
		// 98.5, then + 10 from user 2's tip on reward 13 = 108.5, the value passed to the screen.
		tipFromWallet();
		Backend.call(c -> new CashBindRequest().send("小达", "110101199001011234", "da@example.com", c));
		Backend.call(c -> new CashWithcashRequest().send("da@example.com", "小达", 20, c));
		Backend.call(c -> new RewardPartionRequest().send("13", "《吉他入门》，图多", null, c));
		// Requests act as whoever is logged in, so user 2 logs in to tip reward 13, and user 1
		// logs back in before the screen opens because records are read for the current user.
		Backend.login("13800000002");
		Backend.call(c -> new RewardTooRequest().send("13", "1", 1, "10", "", c));
		Backend.login("13800000001");

		CheckRemainsCashActivity a = Robolectric.buildActivity(CheckRemainsCashActivity.class,
				new Intent().putExtra("money", 108.5)).setup().get();
		ListView list = a.findViewById(R.id.xl_remains_cash);
		Backend.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
		assertEquals("108.50", text(a.getWindow().getDecorView(), R.id.tv_money));
		List<String> rows = rows(list);
		// Rows come newest first: user 2's reward tip, then the withdrawal, then the skill tip
		// user 1 made first.
		assertTrue(rows.get(0), rows.get(0).startsWith("收到现金") && rows.get(0).contains("+10.0元") && rows.get(0).contains("收到来自小赏的悬赏打赏"));
		assertTrue(rows.get(1), rows.get(1).startsWith("转出") && rows.get(1).contains("-20.0元"));
		assertTrue(rows.get(2), rows.get(2).startsWith("发出现金") && rows.get(2).contains("-10.0元") && rows.get(2).contains("发给小赏的秀技打赏"));

		int h = list.getHeaderViewsCount();
		// Click positions count the header, so h is the first record; a null view is enough
		// because only the position is used here.
		list.performItemClick(null, h, 0);
		Intent reward = shadowOf(a).getNextStartedActivity();
		assertEquals(RewardDetailsActivity.class.getName(), reward.getComponent().getClassName());
		assertEquals("13", reward.getStringExtra("id"));
		list.performItemClick(null, h + 1, 0);
		// getNextStartedActivity removes what it returns, so null here shows that the withdrawal
		// row starts no screen.
		assertNull(shadowOf(a).getNextStartedActivity());
		list.performItemClick(null, h + 2, 0);
		Intent skill = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowSkillDetailsActivity.class.getName(), skill.getComponent().getClassName());
		assertEquals("12", skill.getStringExtra("id"));
		a.findViewById(R.id.iv_check).performClick();
		assertEquals(CashExplainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void redEnvelopeRecords() {
		Backend.login("13800000001");
		// Tipping 6 envelopes also completes the first-tip task, which grants 5, so the list holds
		// two rows with the reward newest.
		Backend.call(c -> new PlayRewardRequest().send("12", 0, 6, "", c));
		CheckRemainsRedActivity a = Robolectric.buildActivity(CheckRemainsRedActivity.class).setup().get();
		ListView list = a.findViewById(R.id.xl_remains_red);
		Backend.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		List<String> rows = rows(list);
		assertTrue(rows.get(0), rows.get(0).startsWith("收到红包") && rows.get(0).contains("+5个") && rows.get(0).contains("任务奖励"));
		assertTrue(rows.get(1), rows.get(1).startsWith("发出红包") && rows.get(1).contains("-6个") && rows.get(1).contains("发给小赏的秀技打赏"));
	}

	@Test
	public void redEnvelopeTasks() {
		Backend.login("13800000001");
		// Tipping a single envelope completes the tipping task, so the second of the five task
		// rows shows it as done with its 5 envelopes.
		Backend.call(c -> new PlayRewardRequest().send("12", 0, 1, "", c));
		GetCheckRedActiviy a = Robolectric.buildActivity(GetCheckRedActiviy.class).setup().get();
		ListView list = a.findViewById(R.id.xl_get_check_red);
		Backend.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 5);
		List<String> rows = rows(list);
		assertTrue(rows.get(0), rows.get(0).contains("任务描述:转发一条秀技") && rows.get(0).contains("未参与") && rows.get(0).contains("奖励:红包5个"));
		assertTrue(rows.get(1), rows.get(1).contains("任务描述:打赏一条秀技") && rows.get(1).contains("已参与") && rows.get(1).contains("已获得红包5个"));
	}

	@Test
	public void bindAlipayAccount() {
		// With no account bound, the Alipay entry opens the form; the check on the binding happens
		// after a reply, hence the wait for a started activity.
		Backend.login("13800000001");
		WithdrawalsActivity w = Robolectric.buildActivity(WithdrawalsActivity.class, new Intent().putExtra("money", 128.5)).setup().get();
		w.findViewById(R.id.withdrawals_rl_zhifubao).performClick();
		Backend.until(() -> shadowOf(w).peekNextStartedActivity() != null);
		Intent form = shadowOf(w).getNextStartedActivity();
		assertEquals(InfomationActivity.class.getName(), form.getComponent().getClassName());
		InfomationActivity a = Robolectric.buildActivity(InfomationActivity.class, form).setup().get();
		((EditText) a.findViewById(R.id.information_et_name)).setText("小达");
		((EditText) a.findViewById(R.id.information_et_shenfenzhe)).setText("11010119900101");
		((EditText) a.findViewById(R.id.information_et_username)).setText("da@example.com");
		((EditText) a.findViewById(R.id.information_et_ok_username)).setText("da@example.cn");
		a.findViewById(R.id.information_btn_ok).performClick();
		// The two account fields are compared first; only when they match is the 14-digit ID
		// number checked and refused, and the 18-digit one then passes.
		assertEquals("你好两次密码输入不一致,请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.information_et_ok_username)).setText("da@example.com");
		a.findViewById(R.id.information_btn_ok).performClick();
		assertEquals("请输入正确有效的身份证号", ShadowToast.getTextOfLatestToast());
		assertNull(user("1").getString("alipay"));
		((EditText) a.findViewById(R.id.information_et_shenfenzhe)).setText("110101199001011234");
		// An empty account is refused and binds nothing, so 支付宝 still leads to the form.
		((EditText) a.findViewById(R.id.information_et_username)).setText("");
		((EditText) a.findViewById(R.id.information_et_ok_username)).setText("");
		a.findViewById(R.id.information_btn_ok).performClick();
		// Backend.settle lets the refused request finish, so the next click sees the server's
		// state, which still has no binding.
		Backend.settle();
		w.findViewById(R.id.withdrawals_rl_zhifubao).performClick();
		Backend.until(() -> shadowOf(w).peekNextStartedActivity() != null);
		assertEquals(InfomationActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		((EditText) a.findViewById(R.id.information_et_username)).setText("da@example.com");
		((EditText) a.findViewById(R.id.information_et_ok_username)).setText("da@example.com");
		// The same form activity is reused; binding with matching accounts saves the account on
		// user 1 and moves on to the withdrawal form.
		a.findViewById(R.id.information_btn_ok).performClick();
		toast("绑定成功!");
		assertEquals("da@example.com", user("1").getString("alipay"));
		assertEquals(WithdrawalsZhiFuBaoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withdrawToAlipay() {
		Backend.login("13800000001");
		// Binding first makes the Alipay entry open the withdrawal form directly; each screen is
		// then built from the intent the one before it started, so extras such as money carry
		// over.
		Backend.call(c -> new CashBindRequest().send("小达", "110101199001011234", "da@example.com", c));
		CheckRemainsCashActivity cash = Robolectric.buildActivity(CheckRemainsCashActivity.class,
				new Intent().putExtra("money", 128.5)).setup().get();
		cash.findViewById(R.id.tv_withdraw).performClick();
		Intent toW = shadowOf(cash).getNextStartedActivity();
		WithdrawalsActivity w = Robolectric.buildActivity(WithdrawalsActivity.class, toW).setup().get();
		w.findViewById(R.id.withdrawals_rl_zhifubao).performClick();
		Backend.until(() -> shadowOf(w).peekNextStartedActivity() != null);
		Intent toZ = shadowOf(w).getNextStartedActivity();
		WithdrawalsZhiFuBaoActivity z = Robolectric.buildActivity(WithdrawalsZhiFuBaoActivity.class, toZ).setup().get();
		Backend.until(() -> "da@example.com".equals(text(z.getWindow().getDecorView(), R.id.withdrawals_zhufubao_et_username)));
		assertEquals("小达", text(z.getWindow().getDecorView(), R.id.withdrawals_zhufubao_et_name));
		EditText amount = z.findViewById(R.id.withdrawals_zhufubao_et_money);
		amount.setText("19.9");
		z.findViewById(R.id.withdrawals_zhufubao_btn_ok).performClick();
		// 19.9 is under the 20 minimum and 200 exceeds the 128.5 balance; both checks happen on
		// the screen, so the toasts are read without waiting.
		assertEquals("请保证提现金额不小于20元", ShadowToast.getTextOfLatestToast());
		amount.setText("200");
		z.findViewById(R.id.withdrawals_zhufubao_btn_ok).performClick();
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		amount.setText("50");
		// Without a name the server refuses, and the balance stays.
		EditText name = z.findViewById(R.id.withdrawals_zhufubao_et_name);
		name.setText("");
		z.findViewById(R.id.withdrawals_zhufubao_btn_ok).performClick();
		Backend.settle();
		assertEquals(128.5, user("1").getDoubleValue("money"), 0.001);
		name.setText("小达");
		z.findViewById(R.id.withdrawals_zhufubao_btn_ok).performClick();
		toast("提现成功!");
		// 128.5 - 50 = 78.5, and the withdrawal refused for the empty name did not add a second
		// entry.
		assertEquals(78.5, user("1").getDoubleValue("money"), 0.001);
		assertEquals(1, backend.server.withdrawals.size());

		// Hands the withdrawal form's result to the previous screen as if the form had closed,
		// which is how the new balance of 78.50 reaches it.
		shadowOf(w).receiveResult(toZ, shadowOf(z).getResultCode(), shadowOf(z).getResultIntent());
		assertEquals("78.50", text(w.getWindow().getDecorView(), R.id.withdrawals_tv_money));
		// Pressing back makes the screen set its result, which is then delivered in the same way
		// to the balance screen.
		w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(cash).receiveResult(toW, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		assertEquals("78.50", text(cash.getWindow().getDecorView(), R.id.tv_money));
	}

	@Test
	public void topUpEndsUnpaid() {
		Backend.login("13800000001");
		RewardPublishActivity a = Robolectric.buildActivity(RewardPublishActivity.class).setup().get();
		// The label is filled from the server, so the test waits for 128.50 before entering
		// amounts.
		Backend.until(() -> "余额  (¥128.50)".equals(text(a.getWindow().getDecorView(), R.id.tv_remains_cash)));
		((EditText) a.findViewById(R.id.cash_et_number)).setText("200");
		((EditText) a.findViewById(R.id.et_cash_people_number)).setText("2");
		for (int way = 0; way < 2; way++) {
			a.findViewById(R.id.tv_commit).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The reward of 200 less the 128.5 balance leaves 71.5 to top up; the dialog opens on
			// each commit.
			assertEquals("余额不足，需充值71.5元", shadowOf(dialog).getTitle().toString());
			shadowOf(dialog).clickOnItem(way);
			// Way 0 ends because WeChat is not installed and way 1 because the Alipay call is
			// canceled, yet each attempt has already created its order.
			toast(way == 0 ? "您还未安装微信客户端" : "支付已取消");
		}
		// The two orders, each of 71.5 and unpaid, come one from each attempt, and the balance is
		// left unchanged.
		assertEquals(2, backend.server.orders.size());
		for (JSONObject order : backend.server.orders) {
			assertEquals(71.5, order.getDoubleValue("money"), 0.001);
			assertFalse(order.getBooleanValue("paid"));
		}
		assertEquals(128.5, user("1").getDoubleValue("money"), 0.001);
	}

	/** Row i of list bound into the recycled view of row j, as scrolling binds it, as text. */
	static String rebound(ListView list, int j, int i) {
		int h = list.getHeaderViewsCount();
		StringBuilder s = new StringBuilder();
		// The inner call builds row j fresh, and the outer call binds row i into that view as its
		// convertView, so any field that binding fails to reset still shows row j's data.
		collect(list.getAdapter().getView(h + i, list.getAdapter().getView(h + j, null, list), list), s);
		return s.toString().trim();
	}

	@Test
	public void recordRowsBoundIntoRecycledViewsShowTheirOwnRecord() {
		Backend.login("13800000001");
		tipFromWallet();
		Backend.call(c -> new CashBindRequest().send("小达", "110101199001011234", "da@example.com", c));
		Backend.call(c -> new CashWithcashRequest().send("da@example.com", "小达", 20, c));
		// 128.5 - 10 tipped - 20 withdrawn = 98.5, which leaves two cash records.
		CheckRemainsCashActivity cash = Robolectric.buildActivity(CheckRemainsCashActivity.class, new Intent().putExtra("money", 98.5)).setup().get();
		ListView cashList = cash.findViewById(R.id.xl_remains_cash);
		Backend.until(() -> cashList.getCount() - cashList.getHeaderViewsCount() - cashList.getFooterViewsCount() == 2);
		// Row 0 bound into row 1's view must read exactly like a freshly built row 0.
		assertEquals(rows(cashList).get(0), rebound(cashList, 1, 0));

		// Envelope tips to me: one from user 2 and one whose sender the record does not name.
		Backend.call(c -> new PlayRewardRequest().send("12", 0, 6, "", c));
		long now = System.currentTimeMillis();
		// Records added straight to the server list: one names sender 2 and the other has no
		// fromid, so their rows differ only in the sender part.
		backend.server.records.add(new JSONObject().fluentPut("userid", "1").fluentPut("kind", 1).fluentPut("type", 2).fluentPut("money", 3)
				.fluentPut("fromid", "2").fluentPut("toid", "1").fluentPut("time", now));
		backend.server.records.add(new JSONObject().fluentPut("userid", "1").fluentPut("kind", 1).fluentPut("type", 2).fluentPut("money", 4)
				.fluentPut("toid", "1").fluentPut("time", now));
		CheckRemainsRedActivity red = Robolectric.buildActivity(CheckRemainsRedActivity.class).setup().get();
		ListView redList = red.findViewById(R.id.xl_remains_red);
		// The four rows are the two added records, the -6 envelope tip and the +5 task reward.
		Backend.until(() -> redList.getCount() - redList.getHeaderViewsCount() - redList.getFooterViewsCount() == 4);
		int out = 0;
		// Finds the sent row, whose view holds a "发给" text; if no row matched, get would throw
		// once the index passed the end.
		while (!rows(redList).get(out).startsWith("发出红包")) {
			out++;
		}
		String fromOther = rebound(redList, out, 1), unnamed = rebound(redList, out, 0);
		// Binding a received row into the sent row's view must not keep the sent row's "发给" text.
		assertTrue(fromOther, fromOther.startsWith("收到红包") && fromOther.contains("+3个") && !fromOther.contains("发给"));
		assertTrue(unnamed, unnamed.startsWith("收到红包") && unnamed.contains("+4个"));
	}

	/** Whether list's pull-down header still says that it is refreshing. */
	static boolean refreshing(ListView list) {
		// Position 0 is the pull-down header; its first child is visible only while a refresh is
		// showing.
		return ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	@Test
	public void moneyListsStopRefreshingWhenRefused() {
		Backend.login("13800000001");
		GetCheckRedActiviy a = Robolectric.buildActivity(GetCheckRedActiviy.class).setup().get();
		ListView list = a.findViewById(R.id.xl_get_check_red);
		Backend.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 5);
		// After logging out, the cached HTTP replies are cleared so that the pull-down sends a new
		// request and receives the login refusal instead of old data.
		Backend.call(c -> new LogOutRequest().send(c));
		HttpUtils.sHttpCache.clear();
		BrowseJobsTest.pullDown(list);
		toast("请先登录");
		assertFalse(refreshing(list));

		// Lists opened while logged out are refused from the start, and their headers must still
		// stop refreshing.
		ListView red = Robolectric.buildActivity(CheckRemainsRedActivity.class).setup().get().findViewById(R.id.xl_remains_red);
		ListView cash = Robolectric.buildActivity(CheckRemainsCashActivity.class).setup().get().findViewById(R.id.xl_remains_cash);
		BrowseJobsTest.pullDown(red);
		BrowseJobsTest.pullDown(cash);
		Backend.until(() -> !refreshing(red) && !refreshing(cash));
	}

	@Test
	public void withdrawalWithANameButNoAccountAsksForTheBinding() {
		Backend.login("13800000001");
		// A stored name with no account still counts as unbound, so the form opens.
		user("1").put("alipayname", "小达");
		WithdrawalsActivity w = Robolectric.buildActivity(WithdrawalsActivity.class, new Intent().putExtra("money", 128.5)).setup().get();
		w.findViewById(R.id.withdrawals_rl_zhifubao).performClick();
		Backend.until(() -> shadowOf(w).peekNextStartedActivity() != null);
		assertEquals(InfomationActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
	}

	/** A cash amount that is no number, and an envelope count past an int, are refused on the screen. */
	@Test
	public void amountsThatAreNoNumbersAreRefused() {
		Backend.login("13800000001");
		FragmentActivity[] host = new FragmentActivity[1];
		View form = tipScreen(host, 0);
		((EditText) form.findViewById(R.id.redenvelpoe_et_number)).setText(".");
		form.findViewById(R.id.money_btn_ok).performClick();
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		assertTrue(form.findViewById(R.id.money_btn_ok).isClickable());

		// A second screen is built and replaces the activity in host[0]; the form above is no
		// longer used.
		View envelopes = tipScreen(host, 1);
		((EditText) envelopes.findViewById(R.id.redenvelpoe_et_number)).setText("99999999999");
		envelopes.findViewById(R.id.red_btn_ok).performClick();
		assertEquals("红包余额不足", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.server.tips.isEmpty());
	}

	/** A filter word with pattern signs masks both tip messages as it is written. */
	@Test
	public void tipMessagesMaskWordsWithPatternSigns() {
		// The word is added to the seed before login so the login brings it into the local word
		// table; the wait makes sure it is stored before typing. Its "(" would open a group in a
		// regular expression, yet the word must still match as written.
		backend.server.seed.getJSONObject("sensitive").getJSONArray("words").add("赌(");
		Backend.login("13800000001");
		Backend.until(() -> new InfoDao(RuntimeEnvironment.getApplication()).queryWords().contains("赌("));
		FragmentActivity[] host = new FragmentActivity[1];
		payCash(tipScreen(host, 0), "1", "别赌(", 0);
		toast("打赏成功");
		assertEquals("别***", lastTip().getString("content"));

		View envelopes = tipScreen(host, 1);
		((EditText) envelopes.findViewById(R.id.redenvelpoe_et_number)).setText("1");
		((EditText) envelopes.findViewById(R.id.redenvelpoe_et_content)).setText("赌(");
		envelopes.findViewById(R.id.red_btn_ok).performClick();
		// The envelope tip shows no toast that is checked, so the wait is on the second tip
		// reaching the server.
		Backend.until(() -> backend.server.tips.size() == 2);
		assertEquals("***", lastTip().getString("content"));
	}
}
