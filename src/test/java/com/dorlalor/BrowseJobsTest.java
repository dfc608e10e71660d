package com.dorlalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorlalor.edu.MainActivity;
import com.dorlalor.edu.MineActivity;
import com.dorlalor.edu.R;
import com.dorlalor.edu.RewardDetailsActivity;
import com.dorlalor.edu.RewardParticipateActivity;
import com.dorlalor.edu.ShowSkillDetailsActivity;
import com.dorlalor.fragment.ComnentListFragment;
import com.dorlalor.fragment.RewardListFragment;
import com.dorlalor.fragment.ShouCangFragment;
import com.dorlalor.fragment.XiuJiFragment;
import com.dorlalor.fragment.XuanShangFragment;
import com.dorlalor.server.BackendServer;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.ArtSharedPreferences;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: browsing the feeds and the jobs on a post, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BrowseJobsTest {
	@Rule
	public Backend backend = new Backend();
	/**
	 * Counter for the ids of posts made by post(); it is pre-incremented, so the first post gets
	 * id "501", and it also shifts createtime so that each later post sorts as newer.
	 */
	int seq = 500;

	// ---- helpers ----

	/** A post on the server, newer than the seed's: type 0 a skill, 1 a cash reward. */
	JSONObject post(int type, String user, int kind, String loc) {
		// The id is a decimal string, the same form as the server's mission map keys.
		String id = String.valueOf(++seq);
		// createtime is one minute back plus seq, e.g. now - 60000 + 501 for the first post, so
		// posts made later in a test are still ordered by creation.
		JSONObject m = new JSONObject().fluentPut("id", id).fluentPut("userid", user).fluentPut("missiontype", type)
				.fluentPut("kind", kind).fluentPut("content", "帖子" + id).fluentPut("photo", new JSONArray())
				.fluentPut("loc", loc).fluentPut("createtime", System.currentTimeMillis() - 60000 + seq);
		if (type == 1) {
			// The finish time is (53 * 60 + 30) minutes ahead, i.e. 192,600,000 ms, which is 2
			// days 5 hours 30 minutes; browseRewardList checks the prefix "今天(剩余2天5小时" derived
			// from it.
			m.fluentPut("rewardtype", 1).fluentPut("money", 12.5).fluentPut("total", 2).fluentPut("leftcount", 2)
					.fluentPut("finishtime", System.currentTimeMillis() + (53 * 60 + 30) * 60 * 1000L);
		}
		// Putting the post straight into the server's map makes it visible to the next request; no
		// screen is told about it.
		backend.server.missions.put(id, m);
		return m;
	}

	static MainActivity main() {
		// setup() takes the activity through create, start and resume, so the first feed request
		// has been sent when this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static <T extends Activity> T open(Class<T> type, String id) {
		// The screens read the post or user to show from the "id" extra.
		return Robolectric.buildActivity(type, new Intent().putExtra("id", id)).setup().get();
	}

	static ListView list(View root, int id) {
		return (ListView) root.findViewById(id);
	}

	static ListView list(FragmentActivity a, Class<? extends Fragment> type, int id) {
		// Takes the first fragment of the given type that has a view; fragments not yet laid out
		// are skipped.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) {
				return list(f.getView(), id);
			}
		}
		// Reached when no such fragment has a view yet, for example when its tab was not opened.
		throw new AssertionError("no " + type.getSimpleName());
	}

	static int rows(ListView l) {
		// The ListView count includes header and footer views, so both are subtracted to get data
		// rows only.
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static View row(ListView l, int i) {
		// Builds a fresh row view from the adapter (no recycled view), so the row's texts can be
		// read without laying out the list.
		return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void tapRow(ListView l, int i) {
		// The click is sent with the adapter position, header offset included, as a real tap on
		// that row would be.
		l.performItemClick(row(l, i), l.getHeaderViewsCount() + i, 0);
	}

	/** The footer's 查看更多, which reads 正在加载... while a page loads. */
	static TextView footer(ListView l) {
		// The footer is the adapter's last position; its first child is the text view that shows
		// the load-more label.
		return (TextView) ((ViewGroup) l.getAdapter().getView(l.getCount() - 1, null, l)).getChildAt(0);
	}

	static void loadMore(ListView l) {
		// Tapping the footer text is what requests the next page.
		footer(l).performClick();
	}

	/** Pulls the list down from its top, as a finger does to refresh. */
	static void pullDown(ListView l) {
		// Down near the top at y=20, then a move to y=300 and up there: a 280-pixel downward drag
		// over 100 ms, enough to trigger the list's refresh.
		l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 300, 0));
	}

	static void waitRows(ListView l, int n) {
		// Fails after Backend.until's ten seconds if the count never matches exactly.
		Backend.until(() -> rows(l) == n);
	}

	static void toastIs(String text) {
		// Waits for toasts that appear only after a server reply; a toast shown synchronously is
		// checked with assertEquals instead.
		Backend.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String started(Activity a) {
		// getNextStartedActivity consumes the recorded intent, so each call sees the next start,
		// or null when none is left.
		Intent i = shadowOf(a).getNextStartedActivity();
		// The greedy pattern drops everything up to the last dot, leaving the simple class name,
		// e.g. "RewardDetailsActivity".
		return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "");
	}

	static void popup(int id) {
		// Acts on the application's most recent popup window, so it must be called right after the
		// tap that opens it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** Taps the item of the latest action sheet that shows text. */
	static void sheet(String text) {
		// Looks only in the latest dialog, which must be the action sheet opened by the preceding
		// tap.
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_ll_items);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (((TextView) items.getChildAt(i)).getText().equals(text)) {
				items.getChildAt(i).performClick();
				return;
			}
		}
		// Fails when no item of the sheet has exactly this text.
		throw new AssertionError("no sheet item " + text);
	}

	/**
	 * Casts the latest dialog to AlertDialog and presses its positive button.
	 */
	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	// ---- jobs ----

	/** Job 8 and the location the feed sends: tabs, kinds, sex filter and paging, on a tall screen. */
	@Test
	@Config(qualifiers = "h900dp")
	public void browseSkillFeed() {
		// The location property is cleared in the finally block, so later tests in the same JVM do
		// not see it.
		System.setProperty("dorlalor.location", "31.2304,121.4737,上海市黄浦区");
		try {
			MainActivity m = main();
			ListView l = list(m.getWindow().getDecorView(), R.id.xl_show_ability);
			// One row before anything is added: the seed's skill post "11".
			waitRows(l, 1);
			// Nine posts by user "2" and one by user "1", all at Shanghai coordinates given as
			// [longitude, latitude].
			for (int i = 0; i < 9; i++) {
				post(0, "2", 0, "[121.47,31.23]");
			}
			String newest = post(0, "1", 0, "[121.48,31.22]").getString("content");
			// A pull-down on the short list refreshes it and loads no page after it.
			pullDown(l);
			// Refreshing puts the ten new posts first, newest at the top; the page then holds
			// exactly ten rows.
			Backend.until(() -> rows(l) == 10 && newest.equals(text(row(l, 0), R.id.tv_content)));
			// settle() gives any unwanted extra page half a second to arrive before the count is
			// checked again.
			Backend.settle();
			assertEquals(10, rows(l));
			// The second page adds only the seed post "11", so the list grows to 11 rows.
			loadMore(l);
			waitRows(l, 11);
			assertEquals(backend.server.missions.get("11").getString("content"), text(row(l, 10), R.id.tv_content));

			// This kind tab leaves one row, the seed's post "12"; the next tab restores the ten
			// new posts.
			m.findViewById(R.id.tv_cuila).performClick();
			Backend.until(() -> rows(l) == 1 && text(row(l, 0), R.id.tv_content).equals(backend.server.missions.get("12").getString("content")));
			m.findViewById(R.id.tv_youmo).performClick();
			waitRows(l, 10);

			// Around: only the posts near the stand-in's place (Shanghai), not the Beijing one.
			m.findViewById(R.id.tv_around).performClick();
			Backend.until(() -> rows(l) == 10 && !text(row(l, 9), R.id.tv_content).equals(backend.server.missions.get("11").getString("content")));
			m.findViewById(R.id.tv_view_title_right).performClick();
			// The title's right button opens the sex filter popup; this choice leaves one row, the
			// post of the user named "小达".
			popup(R.id.btn_boy);
			Backend.until(() -> rows(l) == 1 && text(row(l, 0), R.id.tv_name).equals("小达"));
			m.findViewById(R.id.tv_view_title_right).performClick();
			popup(R.id.btn_girl);
			// The other filter leaves the nine posts by user "2".
			waitRows(l, 9);

			m.findViewById(R.id.tv_focus).performClick();
			// Without a login the follow tab shows a toast at once and empties the list.
			assertEquals("查看关注需要先登录", ShadowToast.getTextOfLatestToast());
			assertEquals(0, rows(l));
		} finally {
			System.clearProperty("dorlalor.location");
		}
	}

	/** Job 9: the reward list, its filter and load more, and what each row shows. */
	@Test
	public void browseRewardList() {
		// Ten cash rewards by user "2", newer than the seed's two rewards.
		for (int i = 0; i < 10; i++) {
			post(1, "2", 0, null);
		}
		MainActivity m = main();
		((ViewGroup) m.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
		shadowOf(m.getMainLooper()).idle();
		ListView l = list(m.getWindow().getDecorView(), R.id.xl_reward);
		// The first page holds ten rows, all of them the new rewards.
		waitRows(l, 10);
		View first = row(l, 0);
		// Money, total and leftcount come from post(): 12.5, and "(2/2份)" from leftcount 2 of
		// total 2.
		assertEquals("12.5", text(first, R.id.tv_cash_or_redpocket_number));
		assertEquals("(2/2份)", text(first, R.id.tv_join_number));
		assertTrue(text(first, R.id.tv_time), text(first, R.id.tv_time).startsWith("今天(剩余2天5小时"));
		loadMore(l);
		// The next page holds the seed's two rewards, giving 12 rows.
		waitRows(l, 12);

		m.findViewById(R.id.tv_sort).performClick();
		popup(R.id.btn_red);
		// The red-packet filter leaves one seed reward, whose 20 of 20 shares identify it.
		Backend.until(() -> rows(l) == 1 && text(row(l, 0), R.id.tv_join_number).equals("(20/20份)"));
		assertEquals("20", text(row(l, 0), R.id.tv_cash_or_redpocket_number));
		m.findViewById(R.id.tv_sort).performClick();
		popup(R.id.btn_money);
		// The cash filter brings back a first page of ten.
		waitRows(l, 10);
		// Pulling down at the top reloads the first page, which now starts with a new reward.
		String fresh = post(1, "2", 0, null).getString("content");
		pullDown(l);
		// The new reward is now the newest, so it must come first after the refresh.
		Backend.until(() -> rows(l) > 0 && fresh.equals(text(row(l, 0), R.id.tv_content)));

	}

	/** Job 10: banners of types 1 to 4 open their screens, and the pager moves on by itself. */
	@Test
	public void openBanners() throws Exception {
		// The server's seed JSON is private; reflection adds three banners of types 2, 3 and 4
		// beside the seed's banner, giving four pages.
		java.lang.reflect.Field seed = BackendServer.class.getDeclaredField("seed");
		seed.setAccessible(true);
		JSONArray banners = ((JSONObject) seed.get(backend.server)).getJSONArray("banners");
		banners.add(new JSONObject().fluentPut("page", 0).fluentPut("type", 2).fluentPut("redirect", "13").fluentPut("image", "b2.png"));
		banners.add(new JSONObject().fluentPut("page", 0).fluentPut("type", 3).fluentPut("redirect", "http://127.0.0.1/").fluentPut("name", "活动").fluentPut("image", "b2.png"));
		banners.add(new JSONObject().fluentPut("page", 0).fluentPut("type", 4).fluentPut("image", "b2.png"));
		MainActivity m = main();
		ViewPager pager = (ViewPager) m.findViewById(R.id.iv_homepage);
		Backend.until(() -> pager.getAdapter().getCount() == 4);
		// Expected screen for each banner page in pager order, types 1 to 4.
		String[] screens = { "ShowSkillDetailsActivity", "RewardDetailsActivity", "UserActivity", "GetPersonalLetterSelfishListActivity" };
		Fragment feed = m.getSupportFragmentManager().findFragmentById(R.id.container);
		// The feed fragment keeps its banner views in a private list; clicking those views is how
		// a page's tap is simulated.
		java.lang.reflect.Field pages = feed.getClass().getDeclaredField("viewlist");
		pages.setAccessible(true);
		for (int i = 0; i < 4; i++) {
			// Selecting the page without animation and idling lets the pager settle before the
			// click.
			pager.setCurrentItem(i, false);
			shadowOf(m.getMainLooper()).idle();
			((View) ((List<?>) pages.get(feed)).get(i)).performClick();
			// started() consumes the intent, so each loop pass checks only the start caused by its
			// own click.
			assertEquals(screens[i], started(m));
		}
		// Left on the last page, the pager must advance by itself and wrap back to the first.
		Backend.until(() -> pager.getCurrentItem() == 0);
	}

	/** Job 11: the text, photos, hidden part, comments and tippers of a skill post, and its author. */
	@Test
	public void viewSkillPost() {
		// A paid tip of 2.5 from user "1" to user "2" on post "12", and a comment by user "1" on
		// the same post.
		backend.server.tips.add(new JSONObject().fluentPut("id", "t1").fluentPut("from", "1").fluentPut("to", "2").fluentPut("missionid", "12")
				.fluentPut("moneytype", 1).fluentPut("money", 2.5).fluentPut("paid", true).fluentPut("time", 1L));
		backend.server.comments.add(new JSONObject().fluentPut("id", "c1").fluentPut("missionid", "12").fluentPut("userid", "1")
				.fluentPut("content", "画得真好").fluentPut("time", 1L));
		ShowSkillDetailsActivity d = open(ShowSkillDetailsActivity.class, "12");
		// The hide hint is filled only when the post's reply arrives, so a non-empty text marks
		// that the details have loaded.
		Backend.until(() -> text(d.getWindow().getDecorView(), R.id.showskilldetails_tv_showorhide).length() > 0);
		// Logged out, the hint asks for a tip and the hidden part stays out of view.
		assertEquals("查看更多隐藏内容请打赏", text(d.getWindow().getDecorView(), R.id.showskilldetails_tv_showorhide));
		assertEquals(backend.server.missions.get("12").getString("content"), text(d.getWindow().getDecorView(), R.id.showskill_details_tv_content));
		// The post's photos become child views of this container; the seed post has one.
		assertEquals(1, ((ViewGroup) d.findViewById(R.id.showskill_details_ll_images)).getChildCount());
		// Comments and tippers are each shown by their own fragment, both using the same list id,
		// so the fragment type tells them apart.
		ListView comments = list(d, ComnentListFragment.class, R.id.fragment_listview);
		waitRows(comments, 1);
		assertEquals("画得真好", text(row(comments, 0), R.id.showskill_details_comments_tv_name));
		ListView tippers = list(d, RewardListFragment.class, R.id.fragment_listview);
		waitRows(tippers, 1);
		assertEquals("打赏了2.5元", text(row(tippers, 0), R.id.showskill_details_item_tv_dashang));
		d.findViewById(R.id.showskill_details_iv_icon).performClick();
		// Tapping the author's icon opens MineActivity with the author's id "2" as extra.
		Intent profile = shadowOf(d).getNextStartedActivity();
		assertEquals(MineActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("2", profile.getStringExtra("id"));

		// Logged in, the screen reopened shows the hidden text, which comes from the post's
		// viewpath field.
		Backend.login("13800000001");
		ShowSkillDetailsActivity tipped = open(ShowSkillDetailsActivity.class, "12");
		Backend.until(() -> text(tipped.getWindow().getDecorView(), R.id.showskilldetails_tv_hide).length() > 0);
		assertEquals("以下内容为隐藏内容", text(tipped.getWindow().getDecorView(), R.id.showskilldetails_tv_showorhide));
		assertEquals(backend.server.missions.get("12").getString("viewpath"), text(tipped.getWindow().getDecorView(), R.id.showskilldetails_tv_hide));
	}

	/** Job 12: a reward's header and participants, paged, and when the join button shows. */
	@Test
	public void viewRewardAndParticipants() {
		// Twelve participants of reward "13"; only the first is user "1", and time rises with the
		// index.
		for (int i = 0; i < 12; i++) {
			backend.server.partins.add(new JSONObject().fluentPut("id", "p" + i).fluentPut("missionid", "13").fluentPut("userid", i == 0 ? "1" : "x" + i)
					.fluentPut("desc", "参与" + i).fluentPut("time", 1000L + i).fluentPut("state", 0));
		}
		// Only create() runs here, so the first page loads before onResume, and the test can watch
		// the reload that onResume adds.
		org.robolectric.android.controller.ActivityController<RewardDetailsActivity> c = Robolectric.buildActivity(RewardDetailsActivity.class,
				new Intent().putExtra("id", "13")).create();
		RewardDetailsActivity d = c.get();
		ListView l = list(d.getWindow().getDecorView(), R.id.reward_details_ll_list);
		// The first page is ten rows; the remaining two need a load more.
		waitRows(l, 10);
		// onResume loads the first page again; its reply sets a new adapter, and only then may a page follow.
		ListAdapter created = l.getAdapter();
		// Waiting for the adapter to change keeps loadMore from racing the reload, whose reply
		// would replace the page that was loaded.
		c.start().postCreate(null).resume().visible();
		Backend.until(() -> l.getAdapter() != created);
		// The share count is read from the header view through the list's findViewById.
		assertEquals("(3/3)", text(l, R.id.rewarddetails_tv_fenshu));
		assertEquals("参与0", text(row(l, 0), R.id.rewarddetails_item_tv_content));
		// Logged out, the join button is shown; a tap on it only raises a toast.
		assertEquals(View.VISIBLE, d.findViewById(R.id.reward_canyu).getVisibility());
		loadMore(l);
		waitRows(l, 12);
		assertEquals("参与11", text(row(l, 11), R.id.rewarddetails_item_tv_content));
		// A pause and resume reloads the first page, dropping the list back to ten rows.
		c.pause().resume();
		Backend.until(() -> rows(l) == 10 && text(row(l, 0), R.id.rewarddetails_item_tv_content).equals("参与0"));
		d.findViewById(R.id.reward_canyu).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		// Logged in as a phone whose participation p0 is on record, the join button is hidden once
		// the reply arrives.
		Backend.login("13800000001");
		RewardDetailsActivity joined = open(RewardDetailsActivity.class, "13");
		Backend.until(() -> joined.findViewById(R.id.reward_canyu).getVisibility() == View.GONE);
		Backend.login("13800000002");
		// With the owner's userid passed as an extra, the button is already hidden when setup()
		// returns, without waiting for a reply.
		RewardDetailsActivity own = Robolectric.buildActivity(RewardDetailsActivity.class,
				new Intent().putExtra("id", "13").putExtra("userid", "2")).setup().get();
		assertEquals(View.GONE, own.findViewById(R.id.reward_canyu).getVisibility());
	}

	/** A network failure while the reward's list refreshes or loads more stops its spinner and says so. */
	@Test
	public void rewardDetailsNetworkFailure() {
		backend.server.partins.add(new JSONObject().fluentPut("id", "p1").fluentPut("missionid", "13").fluentPut("userid", "1")
				.fluentPut("desc", "选这本").fluentPut("time", 1000L).fluentPut("state", 0));
		RewardDetailsActivity d = open(RewardDetailsActivity.class, "13");
		ListView l = list(d.getWindow().getDecorView(), R.id.reward_details_ll_list);
		waitRows(l, 1);
		// settle() lets any follow-up request finish before the server is stopped.
		Backend.settle();
		backend.server.stop();
		// Scrolled back to the top, the list is pulled down, then its footer tapped.
		l.scrollListBy(-1000);
		pullDown(l);
		// The refresh hint is child 0 of the header at adapter position 0; it shows at once and
		// must hide again when the request fails.
		View hint = ((ViewGroup) l.getAdapter().getView(0, null, l)).getChildAt(0);
		assertEquals(View.VISIBLE, hint.getVisibility());
		Backend.until(() -> hint.getVisibility() == View.GONE);
		toastIs("获取数据失败,请稍候重试");
		loadMore(l);
		// A failed page restores the footer's label from its loading text.
		Backend.until(() -> "查看更多".equals(footer(l).getText().toString()));
	}

	/** Job 19: an empty comment is refused, a banned word alone is masked, a comment shows in the list. */
	@Test
	public void commentOnSkillPost() {
		Backend.login("13800000001");
		// The banned-word list reaches the local database only after login; the mask check needs
		// it there first.
		Backend.until(() -> new InfoDao(RuntimeEnvironment.getApplication()).queryWords().size() > 0);
		ShowSkillDetailsActivity d = open(ShowSkillDetailsActivity.class, "11");
		ListView comments = list(d, ComnentListFragment.class, R.id.fragment_listview);
		d.findViewById(R.id.showskill_details_commenstbtn).performClick();
		// An empty comment is refused at once with a toast, before any request.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.showskill_details_et_huifu)).setText("赌博");
		d.findViewById(R.id.showskill_details_commenstbtn).performClick();
		toastIs("评论成功");
		// A comment that is only a banned word reaches the server as "***".
		assertEquals("***", backend.server.comments.get(0).getString("content"));
		waitRows(comments, 1);
		((EditText) d.findViewById(R.id.showskill_details_et_huifu)).setText("好厉害");
		d.findViewById(R.id.showskill_details_commenstbtn).performClick();
		Backend.until(() -> rows(comments) == 2);
		// Both comments share one time base, so their order is not fixed; the names of the two
		// rows are joined and searched instead.
		assertTrue((text(row(comments, 0), R.id.showskill_details_comments_tv_name) + text(row(comments, 1), R.id.showskill_details_comments_tv_name)).contains("好厉害"));
		// The input box is cleared after a successful comment.
		assertEquals("", text(d.getWindow().getDecorView(), R.id.showskill_details_et_huifu));
	}

	/** Job 20: only my own comment offers deletion; the list reloads after the reply. */
	@Test
	public void deleteMyComment() {
		// Comment c1 by user "1" is newer (time 2) than c2 by user "2" (time 1), so c1 is row 0.
		backend.server.comments.add(new JSONObject().fluentPut("id", "c1").fluentPut("missionid", "12").fluentPut("userid", "1").fluentPut("content", "我的").fluentPut("time", 2L));
		backend.server.comments.add(new JSONObject().fluentPut("id", "c2").fluentPut("missionid", "12").fluentPut("userid", "2").fluentPut("content", "别人的").fluentPut("time", 1L));
		Backend.login("13800000001");
		ShowSkillDetailsActivity d = open(ShowSkillDetailsActivity.class, "12");
		ListView comments = list(d, ComnentListFragment.class, R.id.fragment_listview);
		waitRows(comments, 2);
		Dialog before = ShadowDialog.getLatestDialog();
		tapRow(comments, 1);
		// Tapping another user's comment must open no dialog, so the latest dialog stays the same
		// object.
		assertTrue(before == ShadowDialog.getLatestDialog());
		tapRow(comments, 0);
		confirm();
		toastIs("删除成功");
		// After the delete reply the list reloads and keeps only the other user's comment.
		Backend.until(() -> rows(comments) == 1 && text(row(comments, 0), R.id.showskill_details_comments_tv_name).equals("别人的"));
		assertEquals(1, backend.server.comments.size());
	}

	/** Job 21: collect and uncollect from the feed rows, the reward rows and the collection tab. */
	@Test
	public void collectAndUncollect() {
		MainActivity m = main();
		ListView feed = list(m.getWindow().getDecorView(), R.id.xl_show_ability);
		waitRows(feed, 1);
		// Without a login, collecting is refused with a toast before any request.
		row(feed, 0).findViewById(R.id.tv_collect_information).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Backend.login("13800000001");
		row(feed, 0).findViewById(R.id.tv_collect_information).performClick();
		toastIs("收藏成功");
		// After 查看更多 (an empty page here), one uncollect is enough to collect it again.
		loadMore(feed);
		Backend.until(() -> footer(feed).getText().toString().equals("查看更多"));
		row(feed, 0).findViewById(R.id.tv_collect_information).performClick();
		toastIs("取消收藏成功");
		row(feed, 0).findViewById(R.id.tv_collect_information).performClick();
		toastIs("收藏成功");
		row(feed, 0).findViewById(R.id.tv_collect_information).performClick();
		toastIs("取消收藏成功");
		// Collect, uncollect, collect, uncollect leaves nothing stored on the server.
		assertEquals(0, backend.server.collects.size());

		((ViewGroup) m.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
		shadowOf(m.getMainLooper()).idle();
		ListView rewards = list(m.getWindow().getDecorView(), R.id.xl_reward);
		// The reward tab shows the seed's two rewards; collecting one stores one entry on the
		// server.
		waitRows(rewards, 2);
		row(rewards, 0).findViewById(R.id.tv_collect_information).performClick();
		toastIs("收藏成功");
		assertEquals(1, backend.server.collects.size());

		MineActivity me = open(MineActivity.class, "1");
		me.findViewById(R.id.mine_tv_shoucang).performClick();
		shadowOf(me.getMainLooper()).idle();
		// The collection tab of user "1" lists the one collected reward; uncollecting it from
		// there removes the row and the server entry.
		ListView mine = list(me, ShouCangFragment.class, R.id.xl_collection);
		waitRows(mine, 1);
		row(mine, 0).findViewById(R.id.rl_reward_collect_information).performClick();
		toastIs("取消收藏成功");
		waitRows(mine, 0);
		assertEquals(0, backend.server.collects.size());
	}

	/** Job 22: sharing needs a login, then WeChat's stand-in answers as an uninstalled app. */
	@Test
	public void shareToWechat() {
		MainActivity m = main();
		ListView feed = list(m.getWindow().getDecorView(), R.id.xl_show_ability);
		waitRows(feed, 1);
		row(feed, 0).findViewById(R.id.tv_share).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Backend.login("13800000001");
		// Logged in, sharing opens the share popup; the WeChat choice then reports the client
		// missing.
		row(feed, 0).findViewById(R.id.tv_share).performClick();
		popup(R.id.fenxiang_btn_weixin);
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		// The id of the shared post, "11", is stored in preferences by this point.
		assertEquals("11", ArtSharedPreferences.readShareId());
	}

	/** Job 23: report a skill post and a reward; a second report is refused by the server. */
	@Test
	public void reportPost() {
		Backend.login("13800000001");
		ShowSkillDetailsActivity d = open(ShowSkillDetailsActivity.class, "12");
		Backend.until(() -> text(d.getWindow().getDecorView(), R.id.showskill_details_tv_content).length() > 0);
		d.findViewById(R.id.showskill_details_jubao).performClick();
		// The post menu is an action sheet; its report item sends the report request.
		sheet("举报");
		toastIs("举报成功");
		d.findViewById(R.id.showskill_details_jubao).performClick();
		sheet("举报");
		// The second report of the same post is refused by the server, and only its message is
		// shown.
		toastIs("您已举报过");
		RewardDetailsActivity r = open(RewardDetailsActivity.class, "13");
		Backend.until(() -> text(r.getWindow().getDecorView(), R.id.rewarddetails_tv_name).length() > 0);
		r.findViewById(R.id.reward_details_jubao).performClick();
		sheet("举报");
		toastIs("举报成功");
		// Two reports are stored: the post's and the reward's; the refused one adds none.
		assertEquals(2, backend.server.reports.size());
	}

	/** Job 24: delete my own posts from the detail screens and by a long press in my profile's tabs. */
	@Test
	public void deleteMyPost() {
		// A skill post and a reward by user "1", besides the seed's posts "11" and "14" that are
		// deleted from their detail screens.
		JSONObject skill = post(0, "1", 0, null), reward = post(1, "1", 0, null);
		Backend.login("13800000001");
		ShowSkillDetailsActivity d = open(ShowSkillDetailsActivity.class, "11");
		Backend.until(() -> text(d.getWindow().getDecorView(), R.id.showskill_details_tv_content).length() > 0);
		d.findViewById(R.id.showskill_details_jubao).performClick();
		sheet("删除");
		toastIs("删除成功");
		// The skill screen has already finished when the success toast is seen.
		assertTrue(d.isFinishing());
		RewardDetailsActivity r = open(RewardDetailsActivity.class, "14");
		Backend.until(() -> text(r.getWindow().getDecorView(), R.id.rewarddetails_tv_name).length() > 0);
		r.findViewById(R.id.reward_details_jubao).performClick();
		sheet("删除");
		Backend.until(r::isFinishing);
		// Both seed posts are gone from the server's map.
		assertFalse(backend.server.missions.containsKey("11") || backend.server.missions.containsKey("14"));

		MineActivity me = open(MineActivity.class, "1");
		me.findViewById(R.id.mine_tv_xiuji).performClick();
		shadowOf(me.getMainLooper()).idle();
		ListView skills = list(me, XiuJiFragment.class, R.id.xl_xiuji);
		waitRows(skills, 1);
		// The long-click listener is called directly; the confirm dialog it opens then sends the
		// delete.
		skills.getOnItemLongClickListener().onItemLongClick(skills, row(skills, 0), 1, 0);
		confirm();
		waitRows(skills, 0);
		me.findViewById(R.id.mine_tv_xuanshang).performClick();
		shadowOf(me.getMainLooper()).idle();
		ListView rewards = list(me, XuanShangFragment.class, R.id.xl_xuanshang);
		waitRows(rewards, 1);
		rewards.getOnItemLongClickListener().onItemLongClick(rewards, row(rewards, 0), 1, 0);
		confirm();
		waitRows(rewards, 0);
		// The profile tabs removed both posts made by post() from the server.
		assertFalse(backend.server.missions.containsKey(skill.getString("id")) || backend.server.missions.containsKey(reward.getString("id")));
	}

	/** A join made from the reward list comes back to the list, which then refuses a second one. */
	@Test
	public void joinFromRewardListIsRemembered() {
		Backend.login("13800000001");
		MainActivity m = main();
		((ViewGroup) m.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
		shadowOf(m.getMainLooper()).idle();
		ListView rewards = list(m.getWindow().getDecorView(), R.id.xl_reward);
		waitRows(rewards, 2);
		// The order of the two seed rewards is not fixed, so the row of reward "13" is found by
		// its content.
		int at = text(row(rewards, 0), R.id.tv_content).equals(backend.server.missions.get("13").getString("content")) ? 0 : 1;
		row(rewards, 1 - at).findViewById(R.id.tv_dashang).performClick();
		// The other row is the user's own reward, which the app refuses to join with a toast,
		// without any request.
		assertEquals("不能参与自己的悬赏", ShadowToast.getTextOfLatestToast());
		row(rewards, at).findViewById(R.id.tv_dashang).performClick();
		// Joining uses startActivityForResult; the recorded intent is used to build the join
		// screen itself.
		Intent join = shadowOf(m).getNextStartedActivityForResult().intent;
		RewardParticipateActivity p = Robolectric.buildActivity(RewardParticipateActivity.class, join).setup().get();
		((EditText) p.findViewById(R.id.reward_details_ed_content)).setText("《吉他自学三月通》");
		p.findViewById(R.id.reward_details_iv_ok).performClick();
		Backend.until(p::isFinishing);
		assertEquals("参与成功", ShadowToast.getTextOfLatestToast());
		// Handing the join screen's result back to the list is what lets it remember the join.
		shadowOf(m).receiveResult(join, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		row(rewards, at).findViewById(R.id.tv_dashang).performClick();
		// A second join is refused at once, with no request, since the list now knows of the
		// first.
		assertEquals("不能重复参与", ShadowToast.getTextOfLatestToast());
	}

	/** A feed row bound into the recycled view of a post with a photo shows no photo of that post. */
	@Test
	public void skillFeedRowWithoutPhotosShowsNoneInARecycledView() {
		// A post with an empty photo array, newer than the seed's, so it is row 0.
		String bare = post(0, "2", 0, "[116.40,39.91]").getString("content");
		ListView l = list(main().getWindow().getDecorView(), R.id.xl_show_ability);
		waitRows(l, 2);
		int h = l.getHeaderViewsCount();
		assertEquals(bare, text(row(l, 0), R.id.tv_content));
		// The view built for the next row is passed back as the convertView for row 0, as the list
		// does when it recycles.
		View v = l.getAdapter().getView(h, l.getAdapter().getView(h + 1, null, l), l);
		// None of the photo views may stay visible from the row whose view is reused.
		assertNotEquals(View.VISIBLE, v.findViewById(R.id.iv_one).getVisibility());
		assertNotEquals(View.VISIBLE, v.findViewById(R.id.iv_two).getVisibility());
		assertNotEquals(View.VISIBLE, v.findViewById(R.id.fl_three).getVisibility());
	}

	/** A pull-down on the feed and a tip's broadcast reload their lists, each told before the reply; a failed comment page stops loading. */
	@Test
	public void reloadsTellTheListAndAFailedCommentPageStops() {
		MainActivity m = main();
		ListView feed = list(m.getWindow().getDecorView(), R.id.xl_show_ability);
		waitRows(feed, 1);
		// A layout pass right after the pull-down, before the reply, must not break the reload,
		// which still ends with one row.
		pullDown(feed);
		feed.layout(0, 0, 480, 800);
		waitRows(feed, 1);

		backend.server.tips.add(new JSONObject().fluentPut("id", "t1").fluentPut("from", "1").fluentPut("to", "2").fluentPut("missionid", "12")
				.fluentPut("moneytype", 1).fluentPut("money", 2.5).fluentPut("paid", true).fluentPut("time", 1L));
		backend.server.comments.add(new JSONObject().fluentPut("id", "c1").fluentPut("missionid", "12").fluentPut("userid", "1")
				.fluentPut("content", "画得真好").fluentPut("time", 1L));
		ShowSkillDetailsActivity d = open(ShowSkillDetailsActivity.class, "12");
		ListView tippers = list(d, RewardListFragment.class, R.id.fragment_listview);
		waitRows(tippers, 1);
		backend.server.tips.add(new JSONObject().fluentPut("id", "t2").fluentPut("from", "1").fluentPut("to", "2").fluentPut("missionid", "12")
				.fluentPut("moneytype", 1).fluentPut("money", 3.5).fluentPut("paid", true).fluentPut("time", 2L));
		// This broadcast makes the tipper list reload; a second tip is on the server by then.
		d.sendBroadcast(new Intent("com.dorlalor.playreward"));
		// A layout pass right after the receiver has run, before the reply.
		new android.os.Handler(d.getMainLooper()).post(() -> tippers.layout(0, 0, 480, 800));
		waitRows(tippers, 2);

		ListView comments = list(d, ComnentListFragment.class, R.id.fragment_listview);
		waitRows(comments, 1);
		// From here the network fails: the setting points at a port where nothing listens.
		com.dorlalor.http.EnigmaHttp.baseUrl = "http://127.0.0.1:1";
		loadMore(comments);
		toastIs("获取失败,请稍后再试");
		// After the failed page, the footer reads "查看更多" again and the loading state has ended.
		assertEquals("查看更多", footer(comments).getText().toString());
	}
}
