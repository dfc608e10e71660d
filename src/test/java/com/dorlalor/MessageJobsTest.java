/*
 * Robolectric tests drive the message screens (badges, activity messages, comments, red envelopes,
 * system messages, letters, customer service and push taps) against the server data held in
 * backend.server, which tests seed and inspect directly. Each test logs in with one of the seeded
 * phone numbers, sends requests or builds activities, and then checks rendered rows, started
 * intents, dialogs, toasts and the server's records. Order within a test matters: data created
 * while logged in as one user is what a second login, as the other user, then sees. The static
 * helpers flatten list rows to text, take the next started intent, pump the main looper on the
 * wall clock and tap list footers.
 */
package com.dorlalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.edu.CommnetsListActivity;
import com.dorlalor.edu.CustomerServiceActivity;
import com.dorlalor.edu.GetPersonalLetterSelfishListActivity;
import com.dorlalor.edu.MainActivity;
import com.dorlalor.edu.MessagesRedActivity;
import com.dorlalor.edu.R;
import com.dorlalor.edu.RewardDetailsActivity;
import com.dorlalor.edu.SendPersonalInfoActivity;
import com.dorlalor.edu.ShowSkillDetailsActivity;
import com.dorlalor.edu.SystemInformationActivity;
import com.dorlalor.http.CommentRequest;
import com.dorlalor.http.LogOutRequest;
import com.dorlalor.http.PlayRewardRequest;
import com.dorlalor.http.RewardMoneyRequest;
import com.dorlalor.http.RewardPartionRequest;
import com.dorlalor.http.WalletRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.vo.PlayRewardVo;
import com.lidroid.xutils.HttpUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 38-45 (message centre, activity messages, comments, red envelopes, system messages, letters, customer service) and push taps. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MessageJobsTest {
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own Backend;
	 * every test reaches users, tips, letters and seed data through backend.server.
	 */
	@Rule
	public Backend backend = new Backend();

	/** The texts that each data row of a list shows, joined by spaces. */
	static List<String> rows(ListView list) {
		// Only indices between the header and footer views are read: with one header, one footer
		// and a count of 4, indices 1 and 2 give two rows.
		List<String> out = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter build a fresh row from its data; trim drops the
			// trailing space that texts adds after each TextView.
			out.add(texts(list.getAdapter().getView(i, null, list)).trim());
		}
		return out;
	}

	static String texts(View v) {
		// Invisible and gone views add nothing, and neither do any of their children, so rows hold
		// only text a user could see.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			// EditText and Button extend TextView, so their text is collected too, and the
			// recursion stops here.
			return ((TextView) v).getText() + " ";
		}
		StringBuilder s = new StringBuilder();
		// Leaves that are neither TextView nor ViewGroup fail the loop test at once and add an
		// empty string.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return s.toString();
	}

	static Intent next() {
		// The application's shadow sees starts made through the application context, such as those
		// from the push click handler; each call takes one intent off the queue and returns null
		// when it is empty.
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Intent next(Activity a) {
		// Takes from one activity's queue only, so starts made by other screens in the same test
		// are not mixed in.
		return shadowOf(a).getNextStartedActivity();
	}

	static void idleFor(long ms) throws InterruptedException {
		// Runs on real time rather than a paused clock: the looper is idled every 50 ms so work
		// posted back from other threads during the wait is run.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One last idle runs whatever was posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The last adapter position is taken as the footer: for footer positions the adapter returns
	 * the footer view itself, so clicking its first child acts on the live footer that the list
	 * shows.
	 */
	static void tapFooter(ListView list) {
		((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
	}

	JSONObject user(String id) {
		// Returns the server's own record, so reading it again after a claim sees the updated
		// balance.
		return backend.server.users.get(id);
	}

	/** User 1 tips user 2's skill post 12 with red envelopes; returns the tip's id. */
	String tipEnvelopes(int count) {
		// Kind 0 is the envelope tip; the id is read from the last tip, which relies on this
		// request adding the newest record at the end.
		Backend.call(cb -> new PlayRewardRequest().send("12", 0, count, "加油", cb));
		return backend.server.tips.get(backend.server.tips.size() - 1).getString("id");
	}

	@Test
	public void messageCentreShowsUnreadCountsAndResetsThemWhenAListIsOpened() {
		// User 2 makes two comments and one envelope tip on post 11 and sends a letter to user 1,
		// which should give user 1 badges of 1, 2 and 1.
		Backend.login("13800000002");
		Backend.call(cb -> new CommentRequest().send("11", "好厉害", cb));
		Backend.call(cb -> new CommentRequest().send("11", "再来一个", cb));
		Backend.call(cb -> new PlayRewardRequest().send("11", 0, 2, "赞", cb));
		letter("2", "1", 1, "在吗", System.currentTimeMillis());
		Backend.login("13800000001");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
		Backend.until(() -> main.findViewById(R.id.information_btn_comments) != null
				&& main.findViewById(R.id.information_btn_comments).isShown());
		// The screen asks for the counts three times as it opens: let every reply land first.
		Backend.settle();
		TextView activity = (TextView) main.findViewById(R.id.information_btn_activitymessage);
		TextView comments = (TextView) main.findViewById(R.id.information_btn_comments);
		TextView letters = (TextView) main.findViewById(R.id.information_btn_letter);
		assertEquals("1", activity.getText().toString());
		assertEquals("2", comments.getText().toString());
		assertEquals("1", letters.getText().toString());

		main.findViewById(R.id.information_rl_comments).performClick();
		// Tapping the comments row starts the list with index 2, the value that comment lists use
		// elsewhere in these tests.
		Intent open = next(main);
		assertEquals(2, open.getIntExtra("index", 0));
		CommnetsListActivity list = Robolectric.buildActivity(CommnetsListActivity.class, open).setup().get();
		Backend.until(() -> rows((ListView) list.findViewById(R.id.comments_list)).size() == 2);
		// Pausing and resuming makes the message centre fetch its counts again; only the comments
		// badge hides, because only that list was opened.
		c.pause().resume();
		Backend.until(() -> !comments.isShown());
		assertTrue(activity.isShown());
		assertTrue(letters.isShown());
	}

	@Test
	public void activityMessagesShowEachKindAndOpenWhatTheyAreAbout() {
		Backend.login("13800000001");
		// User 1 creates, in order, an envelope tip, a cash tip of 2.5, and a join of bounty 13;
		// user 2 then tips post 11 and user 1 claims it.
		String envelopes = tipEnvelopes(3);
		// Kind 1 is a cash tip; its reply is parsed to get the payId, and the WalletRequest pays
		// it.
		PlayRewardVo cash = JSONObject.parseObject(Backend.call(cb -> new PlayRewardRequest().send("12", 1, 2.5, "好看", cb)), PlayRewardVo.class);
		Backend.call(cb -> new WalletRequest().send(cash.payId, cb));
		Backend.call(cb -> new RewardPartionRequest().send("13", "推荐入门教材", null, cb));
		Backend.login("13800000002");
		Backend.call(cb -> new PlayRewardRequest().send("11", 0, 2, "赞", cb));
		String mine = backend.server.tips.get(backend.server.tips.size() - 1).getString("id");
		Backend.login("13800000001");
		Backend.call(cb -> new RewardMoneyRequest().send(mine, cb));
		Backend.login("13800000002");

		CommnetsListActivity a = Robolectric.buildActivity(CommnetsListActivity.class, new Intent().putExtra("index", 1)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.comments_list);
		// Five rows appear, newest first: the claim, the official account's row, the bounty join,
		// the cash tip and the envelope tip.
		Backend.until(() -> rows(list).size() == 5);
		List<String> shown = rows(list);
		assertTrue(shown.get(0), shown.get(0).startsWith("小达") && shown.get(0).contains("领取了您的打赏"));
		assertTrue(shown.get(1), shown.get(1).startsWith("达赏官方") && shown.get(1).contains("打赏了5个红包"));
		assertTrue(shown.get(2), shown.get(2).contains("参与了您的悬赏"));
		assertTrue(shown.get(3), shown.get(3).contains("打赏了2.5元"));
		assertTrue(shown.get(4), shown.get(4).contains("打赏了3个红包"));

		// Item positions are one above the row index because of one header: position 1 opens the
		// first row. The official account's row shows a dialog instead of starting a screen.
		list.performItemClick(null, 2, 2);
		TextView desc = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.check_system_info_tv_desc);
		assertEquals("完成打赏系统任务,系统奖励5个红包", desc.getText().toString());
		list.performItemClick(null, 3, 3);
		Intent reward = next(a);
		assertEquals(RewardDetailsActivity.class.getName(), reward.getComponent().getClassName());
		assertEquals("13", reward.getStringExtra("id"));
		list.performItemClick(null, 4, 4);
		Intent post = next(a);
		assertEquals(ShowSkillDetailsActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("12", post.getStringExtra("id"));
		// The envelope row passes the tip id and the envelope count, 3, as text extras.
		list.performItemClick(null, 5, 5);
		Intent red = next(a);
		assertEquals(MessagesRedActivity.class.getName(), red.getComponent().getClassName());
		assertEquals(envelopes, red.getStringExtra("id"));
		assertEquals("3", red.getStringExtra("money"));
		list.performItemClick(null, 1, 1);
		// The claim row opens post 11, the post user 2 tipped.
		assertEquals("11", next(a).getStringExtra("id"));
	}

	@Test
	public void commentsOnMyPostsListAndOpenThePost() {
		Backend.login("13800000002");
		Backend.call(cb -> new CommentRequest().send("11", "好厉害", cb));
		Backend.call(cb -> new CommentRequest().send("11", "再来一个", cb));
		Backend.login("13800000001");
		// User 1 owns post 11, so both of user 2's comments appear in user 1's list.
		CommnetsListActivity a = Robolectric.buildActivity(CommnetsListActivity.class, new Intent().putExtra("index", 2)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.comments_list);
		Backend.until(() -> rows(list).size() == 2);
		for (String row : rows(list)) {
			// Each row starts with the commenter's nickname.
			assertTrue(row, row.startsWith("小赏") && row.contains("评论了你"));
		}
		list.performItemClick(null, 2, 2);
		Intent post = next(a);
		assertEquals(ShowSkillDetailsActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("11", post.getStringExtra("id"));
		// The post screen also gets the post owner's id, here user 1.
		assertEquals("1", post.getStringExtra("userid"));
	}

	/** The row label of a red envelope; clicking it claims or shows the dialog. */
	static TextView envelope(MessagesRedActivity a, int i) {
		// A RecyclerView has no view holders until it is measured and laid out; without this step
		// findViewHolderForAdapterPosition returns null and the cast fails.
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.mMessageRedListRl);
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 1920);
		return (TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_message_redenvelpoe_dianji);
	}

	static String dialogMoney() {
		// Reads the amount from the most recently shown dialog, whichever screen opened it.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView3)).getText().toString();
	}

	@Test
	public void claimingRedEnvelopesMovesThemIntoMyBalance() {
		Backend.login("13800000001");
		String tip = tipEnvelopes(3);
		Backend.login("13800000002");
		// User 2 reaches the envelopes the way a user would: from the single activity-message row
		// to the red envelope screen.
		CommnetsListActivity list = Robolectric.buildActivity(CommnetsListActivity.class, new Intent().putExtra("index", 1)).setup().get();
		ListView l = (ListView) list.findViewById(R.id.comments_list);
		Backend.until(() -> rows(l).size() == 1);
		l.performItemClick(null, 1, 1);
		Intent open = next(list);
		MessagesRedActivity a = Robolectric.buildActivity(MessagesRedActivity.class, open).setup().get();
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.mMessageRedListRl);
		Backend.until(() -> rv.getAdapter() != null);
		// One adapter item per envelope in the tip: three.
		assertEquals(3, rv.getAdapter().getItemCount());
		double before = user("2").getDoubleValue("money");

		// Only the first two envelopes are claimed, so one stays open for the reopened screen.
		for (int i = 0; i < 2; i++) {
			TextView label = envelope(a, i);
			assertEquals("点击领取", label.getText().toString());
			label.performClick();
			// The wait ends once the label shows the claimed state; each claim also shows a dialog
			// naming the sender.
			Backend.until(() -> "已领取".equals(label.getText().toString()));
			assertEquals("来自小达的打赏", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView)).getText().toString());
		}
		List<JSONObject> claims = backend.server.tips.stream().filter(t -> t.getString("id").equals(tip)).findFirst().get()
				.getJSONArray("claims").toJavaList(JSONObject.class);
		assertEquals(2, claims.size());
		double claimed = claims.get(0).getDoubleValue("money") + claims.get(1).getDoubleValue("money");
		assertEquals(before + claimed, user("2").getDoubleValue("money"), 0.001);
		// The expected text is built from the float value followed by the currency sign, the form
		// in which the dialog's amount is compared.
		assertEquals(claims.get(1).getFloatValue("money") + "元", dialogMoney());

		// A claimed envelope shows its dialog again and claims nothing more.
		envelope(a, 0).performClick();
		// Clicking a claimed envelope shows its own amount again instead of claiming.
		assertEquals(claims.get(0).getFloatValue("money") + "元", dialogMoney());
		assertEquals(2, claims.size());

		// Opened again: one envelope left, then the two claimed ones.
		MessagesRedActivity again = Robolectric.buildActivity(MessagesRedActivity.class, open).setup().get();
		RecyclerView rv2 = (RecyclerView) again.findViewById(R.id.mMessageRedListRl);
		Backend.until(() -> rv2.getAdapter() != null);
		// Still three items, but ordered with the unclaimed envelope first and the two claimed
		// ones after it.
		assertEquals(3, rv2.getAdapter().getItemCount());
		assertEquals("点击领取", envelope(again, 0).getText().toString());
		assertEquals("已领取", envelope(again, 2).getText().toString());
		// The newest dialog is the one the first screen showed, since the reopened screen showed
		// none; its jump control opens post 12 and finishes that screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.showdialog_tiaozhuan).performClick();
		Intent post = next(a);
		assertEquals("12", post.getStringExtra("id"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void refusedClaimsAndListsChangeNothing() throws Exception {
		Backend.login("13800000001");
		tipEnvelopes(1);
		Backend.login("13800000002");
		CommnetsListActivity list = Robolectric.buildActivity(CommnetsListActivity.class, new Intent().putExtra("index", 1)).setup().get();
		ListView l = (ListView) list.findViewById(R.id.comments_list);
		Backend.until(() -> rows(l).size() == 1);
		l.performItemClick(null, 1, 1);
		Intent open = next(list);
		MessagesRedActivity first = Robolectric.buildActivity(MessagesRedActivity.class, open).setup().get();
		// Both screens load before any claim, so each offers the same single envelope.
		MessagesRedActivity second = Robolectric.buildActivity(MessagesRedActivity.class, open).setup().get();
		Backend.until(() -> ((RecyclerView) first.findViewById(R.id.mMessageRedListRl)).getAdapter() != null
				&& ((RecyclerView) second.findViewById(R.id.mMessageRedListRl)).getAdapter() != null);
		TextView mine = envelope(first, 0);
		mine.performClick();
		Backend.until(() -> "已领取".equals(mine.getText().toString()));
		double balance = user("2").getDoubleValue("money");
		Dialog shown = ShadowDialog.getLatestDialog();

		// The same envelope, still offered on the second screen, is refused: nothing moves.
		envelope(second, 0).performClick();
		// A refused claim changes nothing that a wait could watch, so the test waits a fixed
		// second for the reply.
		idleFor(1000);
		assertEquals("点击领取", envelope(second, 0).getText().toString());
		// The same dialog object is still the latest, which shows no new dialog was opened.
		assertEquals(shown, ShadowDialog.getLatestDialog());
		assertEquals(balance, user("2").getDoubleValue("money"), 0.001);

		// Once the session has ended, the lists show the server's reason instead of rows.
		Backend.call(cb -> new LogOutRequest().send(cb));
		MessagesRedActivity ended = Robolectric.buildActivity(MessagesRedActivity.class, open).setup().get();
		Backend.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// With the session ended no adapter is ever set, and the server's reason is shown as a
		// toast.
		assertNull(((RecyclerView) ended.findViewById(R.id.mMessageRedListRl)).getAdapter());
		// Resetting the toast record makes sure the next wait is met by the comment list's own
		// toast and not by the one before.
		ShadowToast.reset();
		CommnetsListActivity again = Robolectric.buildActivity(CommnetsListActivity.class, new Intent().putExtra("index", 1)).setup().get();
		Backend.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rows((ListView) again.findViewById(R.id.comments_list)).isEmpty());
	}

	@Test
	public void systemMessagesPageAndSayWhenThereAreNoMore() {
		for (int i = 2; i <= 12; i++) {
			// Eleven messages are added to one already seeded, making twelve; the lists show them
			// in pages of ten, as the counts show.
			backend.server.seed.getJSONArray("sysinfo").add(new JSONObject().fluentPut("content", "系统消息" + i));
		}
		Backend.login("13800000001");
		SystemInformationActivity a = Robolectric.buildActivity(SystemInformationActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.system_information_list);
		Backend.until(() -> rows(list).size() == 10);
		assertEquals("系统消息2", rows(list).get(1));
		// The first footer tap loads the last two: 10 + 2 = 12.
		tapFooter(list);
		Backend.until(() -> rows(list).size() == 12);
		assertEquals("系统消息12", rows(list).get(11));
		assertFalse("暂无更多的系统消息".equals(ShadowToast.getTextOfLatestToast()));
		tapFooter(list);
		// A further tap finds nothing new, shows the no-more toast and leaves the twelve rows in
		// place.
		Backend.until(() -> "暂无更多的系统消息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(list).size());
	}

	JSONObject letter(String from, String to, int type, String content, long time) {
		// The id grows with the list size, so each added letter gets a new id: the first is "90",
		// the next "91". Type 1 marks a personal letter and type 0 a customer-service one, as the
		// tests use them.
		JSONObject l = new JSONObject().fluentPut("id", "9" + backend.server.letters.size()).fluentPut("type", type).fluentPut("sendid", from)
				.fluentPut("toid", to).fluentPut("content", content).fluentPut("time", time).fluentPut("read", false);
		backend.server.letters.add(l);
		return l;
	}

	@Test
	public void lettersAreKeptLocallyListedByTimeAndAnsweredFromTheConversation() {
		backend.server.users.put("3", new JSONObject().fluentPut("id", "3").fluentPut("username", "13800000003").fluentPut("password", "123456")
				.fluentPut("nickname", "小三").fluentPut("avatar", "u1.png"));
		long now = System.currentTimeMillis();
		letter("3", "1", 1, "好久不见", now - 3000);
		letter("2", "1", 1, "你好", now - 2000);
		letter("2", "1", 1, "明天见", now - 1000);
		Backend.login("13800000001");
		// Login fills the local word list; the test waits for it so that sent text is masked from
		// the first send.
		Backend.until(() -> !new InfoDao(RuntimeEnvironment.getApplication()).queryWords().isEmpty());
		GetPersonalLetterSelfishListActivity a = Robolectric.buildActivity(GetPersonalLetterSelfishListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.personal_letter_selfish_list);
		Backend.until(() -> rows(list).size() > 0);
		List<String> shown = rows(list);
		// Letters are grouped by sender, with the newest conversation first, each showing its
		// latest text.
		assertEquals(2, shown.size());
		assertTrue(shown.get(0), shown.get(0).startsWith("小赏") && shown.get(0).endsWith("明天见"));
		assertTrue(shown.get(1), shown.get(1).startsWith("小三") && shown.get(1).endsWith("好久不见"));

		// Position 1 is the first conversation, user 2's.
		list.performItemClick(null, 1, 1);
		Intent open = next(a);
		assertEquals("2", open.getStringExtra("id"));
		SendPersonalInfoActivity chat = Robolectric.buildActivity(SendPersonalInfoActivity.class, open).setup().get();
		ListView talk = (ListView) chat.findViewById(R.id.personal_letter_selfish_lists);
		assertEquals(2, rows(talk).size());
		EditText field = (EditText) chat.findViewById(R.id.et_info);
		// Text made only of spaces counts as empty and is refused with a toast.
		field.setText("   ");
		chat.findViewById(R.id.showskill_details_commenst).performClick();
		assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
		field.setText("别去赌博了");
		chat.findViewById(R.id.showskill_details_commenst).performClick();
		Backend.until(() -> rows(talk).size() == 3);
		// The listed word is replaced by three asterisks both in the shown row and in what the
		// server stores.
		assertEquals("别去***了", rows(talk).get(2));
		assertEquals("", field.getText().toString());
		JSONObject sent = backend.server.letters.get(backend.server.letters.size() - 1);
		assertEquals("2", sent.getString("toid"));
		assertEquals("别去***了", sent.getString("content"));

		// The other user sees it on their next load (the GET cache keeps /letter/news 60 s by URL alone).
		HttpUtils.sHttpCache.clear();
		Backend.login("13800000002");
		GetPersonalLetterSelfishListActivity other = Robolectric.buildActivity(GetPersonalLetterSelfishListActivity.class).setup().get();
		ListView otherList = (ListView) other.findViewById(R.id.personal_letter_selfish_list);
		Backend.until(() -> rows(otherList).size() > 0);
		assertTrue(rows(otherList).get(0), rows(otherList).get(0).startsWith("小达") && rows(otherList).get(0).endsWith("别去***了"));
	}

	@Test
	public void customerServiceSendsAndPollsUntilTheScreenStops() throws Exception {
		Backend.login("13800000001");
		// A customer-service letter has no receiver; the reply below has no sender.
		letter("1", null, 0, "怎么提现", System.currentTimeMillis());
		Backend.until(() -> !new InfoDao(RuntimeEnvironment.getApplication()).queryWords().isEmpty());
		ActivityController<CustomerServiceActivity> c = Robolectric.buildActivity(CustomerServiceActivity.class).setup();
		CustomerServiceActivity a = c.get();
		ListView list = (ListView) a.findViewById(R.id.customer_service_info_lists);
		Backend.until(() -> rows(list).size() == 1);
		EditText field = (EditText) a.findViewById(R.id.et_info);
		field.setText(" ");
		a.findViewById(R.id.iv_send_info).performClick();
		assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
		field.setText("有人赌博");
		a.findViewById(R.id.iv_send_info).performClick();
		Backend.until(() -> rows(list).size() == 2);
		assertEquals("有人***", rows(list).get(1));
		assertEquals("", field.getText().toString());

		letter(null, "1", 0, "已处理", System.currentTimeMillis());
		// The screen polls while it runs, so the reply shows up without any user action.
		idleFor(10500);
		assertEquals("已处理", rows(list).get(2));
		c.pause().stop();
		letter(null, "1", 0, "还有问题吗", System.currentTimeMillis());
		idleFor(10500);
		// After pause and stop polling ends: the second reply never appears.
		assertEquals(3, rows(list).size());
	}

	static void push(int kind, String content) {
		UMessage msg = new UMessage();
		// The content is put into the JSON unescaped, so callers pass only text with no quotes or
		// backslashes.
		msg.custom = "{\"kind\":" + kind + ",\"content\":\"" + content + "\"}";
		// Calls the push library's click handler directly, the way a tapped notification would.
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
				.dealWithCustomAction(RuntimeEnvironment.getApplication(), msg);
		// Idling runs any work the handler posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushTapsOpenTheirScreensAndTheDeviceTokenIsRegistered() {
		// MainActivity is set up before login so that the login, with the app running, sends the
		// push registration id to the server.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		Backend.login("13800000001");
		Backend.until(() -> user("1").getString("devicetoken") != null);
		assertEquals(UmengRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()), user("1").getString("devicetoken"));
		// Drops one pending start so the loop below sees only starts caused by pushes.
		next();

		String[] screens = { ShowSkillDetailsActivity.class.getName(), RewardDetailsActivity.class.getName(), "com.android.browser.BrowserActivity",
				GetPersonalLetterSelfishListActivity.class.getName(), ShowSkillDetailsActivity.class.getName() };
		for (int kind = 1; kind <= 5; kind++) {
			// Kind 3 carries a URL and opens the browser; the other kinds carry an id.
			push(kind, kind == 3 ? "http://127.0.0.1/page" : "11");
			Intent i = next();
			assertEquals(screens[kind - 1], i.getComponent().getClassName());
		}
		c.pause().stop().destroy();

		// With the main screen destroyed, a tap first launches MainActivity, which then routes the
		// intent to the reward screen with the id from the push.
		push(2, "13");
		Intent launch = next();
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, launch).setup();
		Intent routed = next();
		assertEquals(RewardDetailsActivity.class.getName(), routed.getComponent().getClassName());
		assertEquals("13", routed.getStringExtra("id"));
	}

	@Test
	public void systemMessageWithoutAvatarShowsTheSystemIconInARecycledRow() {
		// This message has an avatar and a user; the seeded one before it has neither.
		backend.server.seed.getJSONArray("sysinfo").add(new JSONObject().fluentPut("content", "小赏的消息").fluentPut("avatar", "u2.png").fluentPut("userid", "2"));
		Backend.login("13800000001");
		SystemInformationActivity a = Robolectric.buildActivity(SystemInformationActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.system_information_list);
		Backend.until(() -> rows(list).size() == 2);
		int h = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(h + 1, null, list);
		ImageView icon = (ImageView) row.findViewById(R.id.service_info_iv_icon);
		Object system = a.getResources().getDrawable(R.drawable.system).getConstantState();
		// Drawables from one resource share a ConstantState, so a different state means the avatar
		// has loaded over the system icon.
		Backend.until(() -> icon.getDrawable() != null && icon.getDrawable().getConstantState() != system);
		// The same row view is reused for the message without an avatar, which must put the system
		// icon back.
		list.getAdapter().getView(h, row, list);
		assertEquals(system, icon.getDrawable().getConstantState());
	}

	public void customerServicePullsOlderMessagesAboveAndPollsAgainWhenBack() throws Exception {
		Backend.login("13800000001");
		long now = System.currentTimeMillis();
		for (int i = 1; i <= 12; i++) {
			// Twelve letters with rising times; the first page shows the newest ten, from the
			// third to the twelfth.
			letter("1", null, 0, "问题" + i, now + i);
		}
		ActivityController<CustomerServiceActivity> c = Robolectric.buildActivity(CustomerServiceActivity.class).setup();
		ListView list = (ListView) c.get().findViewById(R.id.customer_service_info_lists);
		Backend.until(() -> rows(list).size() == 10);
		assertEquals("问题3", rows(list).get(0));
		// Pulling down loads the two older letters above the rest.
		BrowseJobsTest.pullDown(list);
		Backend.until(() -> rows(list).size() == 12);
		assertEquals("问题1", rows(list).get(0));
		assertEquals("问题12", rows(list).get(11));

		// Polling stops with the screen and starts again when it comes back.
		c.pause().stop().restart().resume();
		letter(null, "1", 0, "已处理", now + 20);
		idleFor(10500);
		List<String> shown = rows(list);
		assertEquals("已处理", shown.get(shown.size() - 1));
		c.pause().stop();
	}

	@Test
	public void wordsWithPatternSignsAreMaskedAsWritten() {
		// The added word contains a pattern sign; masking must match it as plain text.
		backend.server.seed.getJSONObject("sensitive").getJSONArray("words").add("赌(");
		Backend.login("13800000001");
		Backend.until(() -> new InfoDao(RuntimeEnvironment.getApplication()).queryWords().contains("赌("));
		ActivityController<CustomerServiceActivity> c = Robolectric.buildActivity(CustomerServiceActivity.class).setup();
		ListView list = (ListView) c.get().findViewById(R.id.customer_service_info_lists);
		((EditText) c.get().findViewById(R.id.et_info)).setText("有人赌(");
		c.get().findViewById(R.id.iv_send_info).performClick();
		Backend.until(() -> rows(list).size() == 1);
		assertEquals("有人***", rows(list).get(0));
		c.pause().stop();

		// The personal chat masks the same way and sends the masked text to the server.
		SendPersonalInfoActivity chat = Robolectric.buildActivity(SendPersonalInfoActivity.class, new Intent().putExtra("id", "2").putExtra("name", "小赏")).setup().get();
		((EditText) chat.findViewById(R.id.et_info)).setText("别赌(");
		chat.findViewById(R.id.showskill_details_commenst).performClick();
		Backend.until(() -> rows((ListView) chat.findViewById(R.id.personal_letter_selfish_lists)).size() == 1);
		assertEquals("别***", backend.server.letters.get(backend.server.letters.size() - 1).getString("content"));
	}

	@Test
	public void aLetterFromANewSenderIsKeptThoughItsTextWasSeenBefore() {
		backend.server.users.put("3", new JSONObject().fluentPut("id", "3").fluentPut("nickname", "小三"));
		long now = System.currentTimeMillis();
		// User 2's letter is seen first, so its text is already known when user 3 sends the same
		// text.
		letter("2", "1", 1, "你好", now - 2000);
		Backend.login("13800000001");
		GetPersonalLetterSelfishListActivity first = Robolectric.buildActivity(GetPersonalLetterSelfishListActivity.class).setup().get();
		Backend.until(() -> rows((ListView) first.findViewById(R.id.personal_letter_selfish_list)).size() == 1);
		letter("3", "1", 1, "你好", now - 1000);
		// The cached letter reply is cleared, so the second screen fetches the new letter.
		HttpUtils.sHttpCache.clear();
		GetPersonalLetterSelfishListActivity a = Robolectric.buildActivity(GetPersonalLetterSelfishListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.personal_letter_selfish_list);
		Backend.until(() -> rows(list).size() == 2);
		list.performItemClick(null, 1, 1);
		Intent open = next(a);
		assertEquals("3", open.getStringExtra("id"));
		SendPersonalInfoActivity chat = Robolectric.buildActivity(SendPersonalInfoActivity.class, open).setup().get();
		// The chat with user 3 shows user 3's letter alone, not user 2's.
		assertEquals(Arrays.asList("你好"), rows((ListView) chat.findViewById(R.id.personal_letter_selfish_lists)));
	}

	@Test
	public void refusedPagesEndTheLoadingOfServiceAndMessageLists() {
		Backend.login("13800000001");
		letter("1", null, 0, "怎么提现", System.currentTimeMillis());
		ActivityController<CustomerServiceActivity> c = Robolectric.buildActivity(CustomerServiceActivity.class).setup();
		ListView service = (ListView) c.get().findViewById(R.id.customer_service_info_lists);
		Backend.until(() -> rows(service).size() == 1);
		Backend.call(cb -> new LogOutRequest().send(cb));
		BrowseJobsTest.pullDown(service);
		// After logout the refused pull-down must still end the refresh indicator.
		Backend.until(() -> !MoneyJobsTest.refreshing(service));
		c.pause().stop();

		CommnetsListActivity messages = Robolectric.buildActivity(CommnetsListActivity.class, new Intent().putExtra("index", 1)).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.comments_list);
		Backend.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		tapFooter(list);
		// Right after the tap the footer shows its loading text; the refused page must restore the
		// label inviting more.
		TextView footer = (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		assertEquals("正在加载...", footer.getText().toString());
		Backend.until(() -> "查看更多".equals(footer.getText().toString()));
	}

	/** The message tab's letter sync: two letters of a new sender make one conversation, and a text that another sender sent is kept too. */
	@Test
	public void lettersOfANewSenderAreKeptInOneConversation() {
		backend.server.users.put("3", new JSONObject().fluentPut("id", "3").fluentPut("username", "13800000003").fluentPut("nickname", "小三").fluentPut("avatar", "u1.png"));
		long now = System.currentTimeMillis();
		letter("2", "1", 1, "你好", now - 3000);
		Backend.login("13800000001");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Adding this fragment starts the message tab's letter sync.
		c.get().getSupportFragmentManager().beginTransaction().add(R.id.container, new com.dorlalor.fragment.WhiteFragment()).commitNow();
		InfoDao dao = new InfoDao(RuntimeEnvironment.getApplication());
		// The first sync stores user 2's letter; settling lets the rest of its replies land before
		// new letters are added.
		Backend.until(() -> dao.queryAll().size() == 1);
		Backend.settle();
		letter("3", "1", 1, "好久不见", now - 2000);
		// User 3's second letter repeats the text user 2 sent.
		letter("3", "1", 1, "你好", now - 1000);
		HttpUtils.sHttpCache.clear();
		c.pause().resume();
		// The sync marks fetched letters read on the server, so once all are read it has handled
		// both new letters.
		Backend.until(() -> backend.server.letters.stream().allMatch(l -> l.getBooleanValue("read")));
		Backend.settle();
		// User 3 appears once in the conversation list though two letters came.
		assertEquals(1, dao.queryAll().stream().filter(l -> l.getSendid().equals("3")).count());
		List<String> kept = new ArrayList<>();
		dao.queryInfoAll("3", "1").forEach(l -> kept.add(l.getContent()));
		// Sorting removes any dependence on the order in which the letters were stored.
		kept.sort(null);
		assertEquals(java.util.Arrays.asList("你好", "好久不见"), kept);
	}
}
