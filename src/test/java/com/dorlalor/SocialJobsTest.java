/*
 * Robolectric tests that drive the app's social screens (the main screen's profile tab, other and
 * own profiles, the following and fans lists, friend search and the address book) against the fake
 * server kept by the Backend rule. Each test logs in as 13800000001, which the follow checks treat
 * as user "1", then seeds the server's users, missions, follows, partins, collects or tips lists
 * before building an activity, because the screens fetch on creation. Interaction goes through the
 * helpers: text reads labels, fragment finds nested fragments, rows waits for a list to fill, tap
 * clicks and waits for a toast. Each test ends by checking both the widgets and the server lists.
 */
package com.dorlalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorlalor.adapter.MailListRecyclerAdapter;
import com.dorlalor.adapter.SearchAdapter;
import com.dorlalor.edu.CheckConcernsOrFansListActivity;
import com.dorlalor.edu.MailListActivity;
import com.dorlalor.edu.MainActivity;
import com.dorlalor.edu.MineActivity;
import com.dorlalor.edu.R;
import com.dorlalor.edu.RewardDetailsActivity;
import com.dorlalor.edu.SearchFriendsActivity;
import com.dorlalor.edu.SendPersonalInfoActivity;
import com.dorlalor.edu.ShowSkillDetailsActivity;
import com.dorlalor.fragment.CanYuFragment;
import com.dorlalor.fragment.ShouCangFragment;
import com.dorlalor.fragment.XiuJiFragment;
import com.dorlalor.fragment.XuanShangFragment;
import com.dorlalor.fragment.ZiLiaoFragment;
import com.dorlalor.http.LogOutRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Jobs 25–34: profiles, follows, fans, search and address-book friends, through their screens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SocialJobsTest {
	/**
	 * JUnit builds a new test instance for every test, so each test gets its own Backend and
	 * server state; login and until are static calls on the same class.
	 */
	@Rule
	public Backend backend = new Backend();

	/**
	 * A missing id gives findViewById null and a NullPointerException here, so callers that may
	 * run before a view exists first wait on it, as the main-profile test does for
	 * personal_wanshandu.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Searching the decor view reaches views inflated by fragments as well as the activity's own
	 * layout.
	 */
	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The fragment of class c anywhere under fm, or null. */
	static <T extends Fragment> T fragment(FragmentManager fm, Class<T> c) {
		// The search is depth first, and a fragment is checked before its children, so the first
		// match in getFragments order wins over any nested one.
		for (Fragment f : fm.getFragments()) {
			if (c.isInstance(f)) {
				return c.cast(f);
			}
			// Recursion reaches fragments hosted in a fragment's child manager, such as tab
			// fragments whose pager lives inside another fragment.
			T inner = fragment(f.getChildFragmentManager(), c);
			if (inner != null) {
				return inner;
			}
		}
		// An empty manager, or one with no match at any depth, yields null.
		return null;
	}

	/** The list of fragment c in a, once it shows n rows. */
	static ListView rows(FragmentActivity a, Class<? extends Fragment> c, int list, int n) {
		// The fragment is looked up again on every poll, because after a tab click it may not
		// exist yet or may not have inflated its view.
		Backend.until(() -> {
			Fragment f = fragment(a.getSupportFragmentManager(), c);
			return f != null && f.getView() != null && AppStart.rows(f.getView()) == n;
		});
		// This second lookup cannot be null, since the wait returned only once the fragment and
		// its view existed.
		return (ListView) fragment(a.getSupportFragmentManager(), c).getView().findViewById(list);
	}

	/** Taps row i of an XListView (its header is position 0) and returns what it started. */
	static Intent tap(Activity a, ListView list, int i) {
		// Position i + 1 skips the header, so i counts data rows from zero; the null view and id 0
		// mean the item listener must not rely on them.
		list.performItemClick(null, i + 1, 0);
		// Robolectric removes the intent it returns, so a later call sees only activities started
		// after this one, and gets null when none was.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Taps v and waits for the toast that it brings. */
	static void tap(View v, String toast) {
		// Clearing first stops a toast with the same text from an earlier step from satisfying the
		// wait.
		ShadowToast.reset();
		v.performClick();
		try {
			Backend.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			// The failure is replaced by one naming the toast that did appear, which shows what
			// the screen answered instead.
			throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	void follow(String from, String to, long ago) {
		// The follow is written straight into the server list, with its time set ago milliseconds
		// in the past; 2 * 24 * 3600 * 1000 = 172,800,000 ms is what the following list shows as
		// two days.
		backend.server.follows.add(new JSONObject().fluentPut("from", from).fluentPut("to", to).fluentPut("time", System.currentTimeMillis() - ago));
	}

	boolean follows(String from, String to) {
		// Direction matters: follows("1", "2") asks whether 1 follows 2, not whether 2 follows 1.
		return backend.server.follows.stream().anyMatch(f -> f.getString("from").equals(from) && f.getString("to").equals(to));
	}

	/** A third user, 小官, and a second skill post by user 1. */
	void moreData() {
		backend.server.users.put("3", new JSONObject().fluentPut("id", "3").fluentPut("username", "13800000003").fluentPut("nickname", "小官").fluentPut("avatar", "u1.png"));
		// The clone of mission 11 becomes mission 15 with createtime now, and the tests expect it
		// as the first row of user 1's skill posts, ahead of 11.
		JSONObject m = (JSONObject) backend.server.missions.get("11").clone();
		backend.server.missions.put("15", m.fluentPut("id", "15").fluentPut("createtime", System.currentTimeMillis()));
	}

	@Test
	public void myProfileShowsHeaderDetailsAndTabs() {
		Backend.login("13800000001");
		moreData();
		follow("2", "1", 0);
		// setup() runs create, start and resume, so the screen's first requests are already sent
		// when it returns.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(4).performClick();
		// The profile tab fills in only after its reply, so the wait needs both the completeness
		// view and the loaded name.
		Backend.until(() -> main.findViewById(R.id.personal_wanshandu) != null && text(main, R.id.tv_name).equals("小达"));
		assertEquals("完善度100%", text(main, R.id.personal_wanshandu));
		// Care is 0 because user 1 follows nobody yet; fans is 1 from the follow of 2 to 1 seeded
		// above.
		assertEquals("0", text(main, R.id.tv_care));
		assertEquals("1", text(main, R.id.tv_fans));
		assertEquals("128.50", text(main, R.id.tv_cash_remains));
		assertEquals("60", text(main, R.id.tv_red_reamains));
		// The details fragment loads separately from the header, so its sign field is awaited on
		// its own.
		Backend.until(() -> {
			ZiLiaoFragment z = fragment(main.getSupportFragmentManager(), ZiLiaoFragment.class);
			return z != null && z.getView() != null && text(z.getView(), R.id.tv_xinzuo).equals("摩羯座");
		});
		View details = fragment(main.getSupportFragmentManager(), ZiLiaoFragment.class).getView();
		assertEquals("爱唱歌的程序员", text(details, R.id.tv_name));
		assertEquals("男", text(details, R.id.tv_sex));
		assertEquals("北京", text(details, R.id.tv_location));
		main.findViewById(R.id.tv_xiuji).performClick();
		// Clicking the skill label must move the pager to page 1.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_viewpager)).getCurrentItem());
		// User 1 has two skill posts, the seed's 11 and the 15 that moreData adds.
		ListView mine = rows(main, XiuJiFragment.class, R.id.xl_xiuji, 2);
		assertEquals("15", tap(main, mine, 0).getStringExtra("id"));
		main.findViewById(R.id.ll_fans).performClick();
		// The fans entry opens the list with type 1; the list test below uses type 0 for
		// following.
		assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
		follow("1", "3", 0);
		// The follow added server-side shows only after pause and resume, which checks that the
		// count is fetched again on resume.
		screen.pause().resume();
		Backend.until(() -> text(main, R.id.tv_care).equals("1"));
	}

	@Test
	public void otherProfileFollowsUnfollowsAndWrites() {
		Backend.login("13800000001");
		MineActivity other = Robolectric.buildActivity(MineActivity.class, new Intent().putExtra("id", "2")).setup().get();
		Backend.until(() -> text(other, R.id.mine_tv_name).equals("小赏"));
		// Another user's profile shows the other-user label and hides the red-packet and
		// participation tabs.
		assertEquals("他的", text(other, R.id.mine_tv_focus));
		assertEquals(View.GONE, other.findViewById(R.id.mine_ll_hongbao).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.mine_ll_canyu).getVisibility());
		assertEquals("关注", text(other, R.id.mine_btn_guanzhu));
		Backend.until(() -> {
			ZiLiaoFragment z = fragment(other.getSupportFragmentManager(), ZiLiaoFragment.class);
			return z.getView() != null && text(z.getView(), R.id.tv_sex).equals("女");
		});
		assertEquals("画画和旅行", text(fragment(other.getSupportFragmentManager(), ZiLiaoFragment.class).getView(), R.id.tv_name));
		// The first tap follows and the button turns to followed; the second tap, on that same
		// button, unfollows.
		tap(other.findViewById(R.id.mine_btn_guanzhu), "关注成功");
		assertTrue(follows("1", "2"));
		assertEquals("已关注", text(other, R.id.mine_btn_guanzhu));
		tap(other.findViewById(R.id.mine_btn_guanzhu), "取消关注");
		assertFalse(follows("1", "2"));
		// The message button opens SendPersonalInfoActivity with the profile's nickname as the
		// name extra.
		other.findViewById(R.id.mine_btn_sixin).performClick();
		Intent letter = shadowOf(other).getNextStartedActivity();
		assertEquals(SendPersonalInfoActivity.class.getName(), letter.getComponent().getClassName());
		assertEquals("小赏", letter.getStringExtra("name"));
	}

	@Test
	public void ownProfileOffersWealthAndOwnTabsButNoFollow() {
		Backend.login("13800000001");
		// With the logged-in user's own id the screen offers the wallet and collections but
		// neither follow nor message.
		MineActivity own = Robolectric.buildActivity(MineActivity.class, new Intent().putExtra("id", "1")).setup().get();
		// startsWith is used because the cash label may carry more text after the amount.
		Backend.until(() -> text(own, R.id.tv_cash_remains).startsWith("128.50"));
		assertEquals("我的", text(own, R.id.mine_tv_focus));
		assertEquals(View.GONE, own.findViewById(R.id.mine_btn_guanzhu).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.mine_btn_sixin).getVisibility());
		assertEquals(View.VISIBLE, own.findViewById(R.id.mine_ll_shoucang).getVisibility());
	}

	@Test
	public void followOnStaleProfileShowsServerRefusal() {
		Backend.login("13800000001");
		MineActivity other = Robolectric.buildActivity(MineActivity.class, new Intent().putExtra("id", "2")).setup().get();
		Backend.until(() -> text(other, R.id.mine_tv_name).equals("小赏"));
		// The follow exists on the server but not on the already-loaded screen, so the tap reaches
		// a server that refuses it.
		follow("1", "2", 0);
		tap(other.findViewById(R.id.mine_btn_guanzhu), "已关注");
		// After the refusal the button keeps its unfollowed text and stays clickable, and no
		// second follow record is added.
		assertEquals("关注", text(other, R.id.mine_btn_guanzhu));
		assertTrue(other.findViewById(R.id.mine_btn_guanzhu).isClickable());
		assertEquals(1, backend.server.follows.size());
	}

	@Test
	public void userPostsAndRewardsOpenTheirDetails() {
		Backend.login("13800000001");
		MineActivity other = Robolectric.buildActivity(MineActivity.class, new Intent().putExtra("id", "2")).setup().get();
		other.findViewById(R.id.mine_tv_xiuji).performClick();
		// User 2's skill tab lists one post, 12, and its reward tab one reward, 13, each opening
		// its own detail screen.
		Intent skill = tap(other, rows(other, XiuJiFragment.class, R.id.xl_xiuji, 1), 0);
		assertEquals(ShowSkillDetailsActivity.class.getName(), skill.getComponent().getClassName());
		assertEquals("12", skill.getStringExtra("id"));
		other.findViewById(R.id.mine_tv_xuanshang).performClick();
		Intent reward = tap(other, rows(other, XuanShangFragment.class, R.id.xl_xuanshang, 1), 0);
		assertEquals(RewardDetailsActivity.class.getName(), reward.getComponent().getClassName());
		assertEquals("13", reward.getStringExtra("id"));
	}

	@Test
	public void myParticipationsAndCollectionsOpenTheirDetails() {
		Backend.login("13800000001");
		// Row 90 makes user 1 a participant in reward 13; the paid tip to user 2 on skill post 12
		// also puts 12 on the participation tab.
		backend.server.partins.add(new JSONObject().fluentPut("id", "90").fluentPut("missionid", "13").fluentPut("userid", "1").fluentPut("desc", "吉他入门").fluentPut("time", 1L));
		backend.server.collects.add(new JSONObject().fluentPut("userid", "1").fluentPut("missionid", "12").fluentPut("time", 1L));
		backend.server.collects.add(new JSONObject().fluentPut("userid", "1").fluentPut("missionid", "13").fluentPut("time", 2L));
		backend.server.tips.add(new JSONObject().fluentPut("id", "t1").fluentPut("from", "1").fluentPut("to", "2").fluentPut("missionid", "12")
				.fluentPut("missiontype", 0).fluentPut("money", 2.5).fluentPut("paid", true).fluentPut("time", 1L));
		MineActivity own = Robolectric.buildActivity(MineActivity.class, new Intent().putExtra("id", "1")).setup().get();
		own.findViewById(R.id.mine_tv_canyu).performClick();
		// Two rows are expected: the joined reward 13 first, then the tipped post 12.
		ListView canyu = rows(own, CanYuFragment.class, R.id.xl_canyu, 2);
		Intent joined = tap(own, canyu, 0);
		assertEquals("13", joined.getStringExtra("id"));
		// isjoin true tells the reward screen that the user has already joined.
		assertTrue(joined.getBooleanExtra("isjoin", false));
		// The tipped skill post shows as collected, so its icon removes the collection.
		tap(canyu.getAdapter().getView(2, null, canyu).findViewById(R.id.tv_show_ability_collect_information), "取消收藏成功");
		assertFalse(backend.server.collects.stream().anyMatch(c -> c.getString("missionid").equals("12")));
		// Collect 12 is put back with time 1, so the collection tab has 13 at time 2 as row 0 (a
		// reward) and 12 as row 1 (a skill post).
		backend.server.collects.add(new JSONObject().fluentPut("userid", "1").fluentPut("missionid", "12").fluentPut("time", 1L));
		own.findViewById(R.id.mine_tv_shoucang).performClick();
		ListView kept = rows(own, ShouCangFragment.class, R.id.xl_collection, 2);
		assertEquals(RewardDetailsActivity.class.getName(), tap(own, kept, 0).getComponent().getClassName());
		Intent skill = tap(own, kept, 1);
		assertEquals(ShowSkillDetailsActivity.class.getName(), skill.getComponent().getClassName());
		assertEquals("12", skill.getStringExtra("id"));
	}

	@Test
	public void followingAndFansListsShowTimesAndToggle() {
		Backend.login("13800000001");
		moreData();
		// Both follows of user 1 and both fans differ in time, so each list has two rows whose
		// order and time labels can be checked.
		follow("1", "3", 2 * 24 * 3600 * 1000L);
		follow("1", "2", 0);
		follow("3", "1", 0);
		follow("2", "1", 0);
		CheckConcernsOrFansListActivity fans = Robolectric.buildActivity(CheckConcernsOrFansListActivity.class, new Intent().putExtra("type", 1)).setup().get();
		Backend.until(() -> AppStart.rows(fans.getWindow().getDecorView()) == 2);
		ListView list = (ListView) fans.findViewById(R.id.xlistview);
		// Child 0 is the header, so child 1 is the first fan, user 2, followed back by user 1.
		View first = list.getChildAt(1);
		assertEquals("小赏", text(first, R.id.tv_name));
		assertEquals("刚刚", text(first, R.id.tv_time));
		assertEquals("已关注", text(first, R.id.tv_care));
		tap(first.findViewById(R.id.tv_care), "取消关注成功");
		assertFalse(follows("1", "2"));
		// After the unfollow the row is awaited until it rebinds to the follow label, then tapped
		// again to follow.
		Backend.until(() -> text(list.getChildAt(1), R.id.tv_care).equals("加关注"));
		tap(list.getChildAt(1).findViewById(R.id.tv_care), "关注成功");
		assertTrue(follows("1", "2"));
		list.getChildAt(1).findViewById(R.id.iv_avatar).performClick();
		assertEquals("2", shadowOf(fans).getNextStartedActivity().getStringExtra("id"));

		CheckConcernsOrFansListActivity following = Robolectric.buildActivity(CheckConcernsOrFansListActivity.class, new Intent().putExtra("type", 0)).setup().get();
		Backend.until(() -> AppStart.rows(following.getWindow().getDecorView()) == 2);
		// Child 2 is the second row of the following list, user 3, followed two days ago.
		View row = ((ListView) following.findViewById(R.id.xlistview)).getChildAt(2);
		assertEquals("小官", text(row, R.id.tv_name));
		assertEquals("2天前", text(row, R.id.tv_time));
		tap(row.findViewById(R.id.tv_care), "取消关注成功");
		assertFalse(follows("1", "3"));
		// Unfollowing from the following list removes the row once the list reloads.
		Backend.until(() -> AppStart.rows(following.getWindow().getDecorView()) == 1);
	}

	@Test
	public void searchByNicknameFollowsFromResults() {
		Backend.login("13800000001");
		moreData();
		follow("1", "3", 0);
		SearchFriendsActivity search = Robolectric.buildActivity(SearchFriendsActivity.class).setup().get();
		EditText field = (EditText) search.findViewById(R.id.search_friends_et_chazhao);
		field.performClick();
		// The search runs on Enter, not on typing.
		field.setText("小");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		RecyclerView results = (RecyclerView) search.findViewById(R.id.search_friends_rv_mail);
		// "小" matches three users: user 1 itself, user 2 and the already-followed user 3.
		Backend.until(() -> results.getAdapter() != null && results.getChildCount() == 3);
		// The first result is the logged-in user, for whom the follow button is hidden; the third,
		// already followed, has its button disabled.
		assertEquals(View.GONE, results.getChildAt(0).findViewById(R.id.item_search_invitation).getVisibility());
		assertFalse(results.getChildAt(2).findViewById(R.id.item_search_invitation).isEnabled());
		assertEquals("小赏", text(results.getChildAt(1), R.id.item_search_name));
		tap(results.getChildAt(1).findViewById(R.id.item_search_invitation), "关注成功");
		assertTrue(follows("1", "2"));
		assertEquals("已关注", text(results.getChildAt(1), R.id.item_search_invitation));
		// A query that matches nobody must empty the adapter, not keep the old results.
		field.setText("没有这个人");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Backend.until(() -> results.getAdapter().getItemCount() == 0);
	}

	@Test
	public void addressBookInvitesFollowsAndUnfollows() {
		Backend.login("13800000001");
		moreData();
		follow("1", "3", 0);
		// Two contacts match users 2 and 3 only after spaces, dashes and the +86 prefix are
		// removed; the third matches nobody and so is offered an invitation.
		MatrixCursor contacts = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
		contacts.addRow(new Object[] { "赏赏", "+86 138-0000-0002" });
		contacts.addRow(new Object[] { "官官", "13800000003" });
		contacts.addRow(new Object[] { "张三", "139 1234 5678" });
		// Any query to the contacts authority returns this one cursor, whatever its projection or
		// selection; the other provider methods do nothing.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				return contacts;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		SearchFriendsActivity search = Robolectric.buildActivity(SearchFriendsActivity.class).setup().get();
		search.findViewById(R.id.search_friends_rl_mail).performClick();
		// The address book is built from the intent that search started, so any extras it carries
		// reach the screen.
		MailListActivity book = Robolectric.buildActivity(MailListActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		RecyclerView rows = (RecyclerView) book.findViewById(R.id.screen_mail_list_list);
		Backend.until(() -> rows.getChildCount() == 3);
		assertEquals("赏赏", text(rows.getChildAt(0), R.id.item_mail_list_tv_name));
		tap(rows.getChildAt(2).findViewById(R.id.item_mail_list_tv_ok), "邀请短信已发送");
		// The invitation goes to the number with its spaces removed, through SmsManager, whose
		// shadow records the last text sent.
		assertEquals("13912345678", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		tap(rows.getChildAt(0).findViewById(R.id.item_mail_list_tv_ok), "关注成功");
		assertTrue(follows("1", "2"));
		assertEquals("已关注", text(rows.getChildAt(0), R.id.item_mail_list_tv_ok));
		// Row 1 is user 3, already followed, so its button unfollows and then shows the follow
		// label.
		tap(rows.getChildAt(1).findViewById(R.id.item_mail_list_tv_ok), "取消关注成功");
		assertFalse(follows("1", "3"));
		assertEquals("加关注", text(rows.getChildAt(1), R.id.item_mail_list_tv_ok));
	}

	/** Row i of list bound into the recycled view of row j, as scrolling binds it. */
	static View rebound(ListView list, int j, int i) {
		// Row j is built fresh and handed back as convertView for row i, so anything row i fails
		// to reset still shows row j's state.
		return list.getAdapter().getView(i, list.getAdapter().getView(j, null, list), list);
	}

	@Test
	public void profileTabRowsRebindToTheirOwnItemAndEndedRewardsRefuseJoining() {
		Backend.login("13800000001");
		moreData();
		// Mission 16 has an empty photo array and a createtime one second ahead, so it leads user
		// 1's three skill posts.
		backend.server.missions.put("16", new JSONObject().fluentPut("id", "16").fluentPut("userid", "1").fluentPut("missiontype", 0).fluentPut("kind", 0)
				.fluentPut("content", "没有图的秀技").fluentPut("photo", new JSONArray()).fluentPut("loc", "[116.4,39.9]").fluentPut("createtime", System.currentTimeMillis() + 1000));
		// Two rewards of user 2 that ended two whole hours ago. User 1 joined 17 and the seed's 13, and collected 13 and 18.
		for (String id : new String[] { "17", "18" }) {
			JSONObject ended = (JSONObject) backend.server.missions.get("13").clone();
			// (3 * 24 + 2) * 3600 * 1000 = 266,400,000 ms, 74 hours back from now.
			backend.server.missions.put(id, ended.fluentPut("id", id).fluentPut("createtime", System.currentTimeMillis() - (3 * 24 + 2) * 3600 * 1000L));
		}
		for (String id : new String[] { "13", "17" }) {
			// The participation ids come out as "913" and "917".
			backend.server.partins.add(new JSONObject().fluentPut("id", "9" + id).fluentPut("missionid", id).fluentPut("userid", "1").fluentPut("desc", "参与").fluentPut("time", 1L));
		}
		backend.server.collects.add(new JSONObject().fluentPut("userid", "1").fluentPut("missionid", "13").fluentPut("time", 1L));
		backend.server.collects.add(new JSONObject().fluentPut("userid", "1").fluentPut("missionid", "18").fluentPut("time", 2L));
		MineActivity own = Robolectric.buildActivity(MineActivity.class, new Intent().putExtra("id", "1")).setup().get();

		// Skill posts: the newest has no photo, so its first photo slot shows nothing from the row before it.
		own.findViewById(R.id.mine_tv_xiuji).performClick();
		ListView posts = rows(own, XiuJiFragment.class, R.id.xl_xiuji, 3);
		assertEquals("没有图的秀技", text(posts.getAdapter().getView(1, null, posts), R.id.tv_content));
		// Row 2 is post 15, which has photos; bound into that view, post 16 must not leave its
		// first photo slot visible.
		assertNotEquals(View.VISIBLE, rebound(posts, 2, 1).findViewById(R.id.iv_one).getVisibility());

		// Participations: the uncollected reward does not keep the collected icon of the row before it.
		own.findViewById(R.id.mine_tv_canyu).performClick();
		ListView joined = rows(own, CanYuFragment.class, R.id.xl_canyu, 2);
		// The two participations may come in either order, so tapping row 0 tells whether reward
		// 13, the collected one, sits at position 1 or 2.
		int collected = "13".equals(tap(own, joined, 0).getStringExtra("id")) ? 1 : 2;
		ImageView mark = (ImageView) joined.getAdapter().getView(collected, null, joined).findViewById(R.id.iv_reward_collect_information);
		// Collected state may show only after a reply, so the same view is rebound until the icon
		// shows the collected drawable.
		Backend.until(() -> {
			joined.getAdapter().getView(collected, mark.getRootView(), joined);
			// ConstantState is compared because each getDrawable call returns a new Drawable,
			// while drawables from one resource share their constant state.
			return mark.getBackground().getConstantState() == own.getResources().getDrawable(R.drawable.has_collection).getConstantState();
		});
		// 3 - collected is the other data position (1 or 2), reward 17, bound into the view that
		// last showed the collected icon.
		joined.getAdapter().getView(3 - collected, mark.getRootView(), joined);
		assertEquals(own.getResources().getDrawable(R.drawable.collect_information).getConstantState(), mark.getBackground().getConstantState());

		// Collections: joining the ended reward 18 is refused, as its row says it has ended.
		own.findViewById(R.id.mine_tv_shoucang).performClick();
		ListView kept = rows(own, ShouCangFragment.class, R.id.xl_collection, 2);
		// As above, tapping row 0 tells whether the ended reward 18 sits at position 1 or 2.
		int end = "18".equals(tap(own, kept, 0).getStringExtra("id")) ? 1 : 2;
		View row = kept.getAdapter().getView(end, null, kept);
		assertTrue(text(row, R.id.tv_reward_time).contains("悬赏已结束"));
		tap(row.findViewById(R.id.tv_reward_dashang), "此悬赏已结束,不能再参与");
		// The refusal must start nothing; the detail screen started by the earlier tap was already
		// taken.
		assertEquals(null, shadowOf(own).getNextStartedActivity());
	}

	@Test
	public void searchResultsRebindToEachUsersStateInRecycledRows() {
		Backend.login("13800000001");
		moreData();
		backend.server.users.put("4", new JSONObject().fluentPut("id", "4").fluentPut("username", "13800000004").fluentPut("nickname", "小四").fluentPut("avatar", "u2.png"));
		follow("1", "3", 0);
		SearchFriendsActivity search = Robolectric.buildActivity(SearchFriendsActivity.class).setup().get();
		EditText field = (EditText) search.findViewById(R.id.search_friends_et_chazhao);
		field.setText("小");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		RecyclerView results = (RecyclerView) search.findViewById(R.id.search_friends_rv_mail);
		// With user 4 added, "小" matches four users; their order is not assumed.
		Backend.until(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 4);
		SearchAdapter adapter = (SearchAdapter) results.getAdapter();
		// One holder is bound to every position in turn, as scrolling recycles it, so each bind
		// must set all of its row's state.
		SearchAdapter.ViewHolder h = adapter.createViewHolder(results, 0);
		java.util.Map<String, Integer> at = new java.util.HashMap<>();
		for (int i = 0; i < 4; i++) {
			adapter.bindViewHolder(h, i);
			// Nickname to position is recorded so later binds can name users instead of depending
			// on the order.
			at.put(h.mName.getText().toString(), i);
		}
		adapter.bindViewHolder(h, at.get("小达"));
		// 小达 is the logged-in user with the follow button hidden; binding 小赏 next must show it
		// again.
		adapter.bindViewHolder(h, at.get("小赏"));
		assertEquals(View.VISIBLE, h.mFollow.getVisibility());
		adapter.bindViewHolder(h, at.get("小官"));
		// 小官 is already followed; binding 小赏 after it must restore the follow label and enable the
		// button.
		adapter.bindViewHolder(h, at.get("小赏"));
		assertEquals("加关注", h.mFollow.getText().toString());
		assertTrue(h.mFollow.isEnabled());

		// The holder is recycled for 小四 before the reply: 小四's row stays as it is, and 小赏's row reads followed.
		h.mFollow.performClick();
		adapter.bindViewHolder(h, at.get("小四"));
		Backend.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(follows("1", "2"));
		// The reply arrives after the holder shows 小四, and must not write the followed state into
		// that row.
		assertEquals("加关注", h.mFollow.getText().toString());
		adapter.bindViewHolder(h, at.get("小赏"));
		assertEquals("已关注", h.mFollow.getText().toString());
		assertFalse(h.mFollow.isEnabled());
	}

	@Test
	public void addressBookRowsKeepTheirStateWhenBoundAgain() {
		Backend.login("13800000001");
		RoboCursor contacts = new RoboCursor();
		contacts.setColumnNames(java.util.Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
		// A single contact with user 2's number; this time the cursor is set on the content
		// resolver for Phone.CONTENT_URI.
		contacts.setResults(new Object[][] { { "赏赏", "13800000002" } });
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
		MailListActivity book = Robolectric.buildActivity(MailListActivity.class).setup().get();
		RecyclerView rows = (RecyclerView) book.findViewById(R.id.screen_mail_list_list);
		Backend.until(() -> rows.getChildCount() == 1);
		MailListRecyclerAdapter adapter = (MailListRecyclerAdapter) rows.getAdapter();
		MailListRecyclerAdapter.ViewHolder h = adapter.createViewHolder(rows, 0);
		adapter.bindViewHolder(h, 0);
		tap(h.itemView.findViewById(R.id.item_mail_list_tv_ok), "关注成功");
		// Each bind after a tap must read the follow state kept for the row, not the text the tap
		// left in the view.
		adapter.bindViewHolder(h, 0);
		assertEquals("已关注", text(h.itemView, R.id.item_mail_list_tv_ok));
		tap(h.itemView.findViewById(R.id.item_mail_list_tv_ok), "取消关注成功");
		assertFalse(follows("1", "2"));
		adapter.bindViewHolder(h, 0);
		assertEquals("加关注", text(h.itemView, R.id.item_mail_list_tv_ok));
	}

	@Test
	public void followingListDropsItsRowsWhileReloadingAndStopsLoadingWhenRefused() {
		Backend.login("13800000001");
		moreData();
		follow("1", "3", 0);
		follow("1", "2", 0);
		Activity a = Robolectric.buildActivity(CheckConcernsOrFansListActivity.class, new Intent().putExtra("type", 0)).setup().get();
		Backend.until(() -> AppStart.rows(a.getWindow().getDecorView()) == 2);
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		// An unfollow reloads the list; while the server holds the reload back, no row is left whose button could be tapped.
		list.getChildAt(1).findViewById(R.id.tv_care).performClick();
		// The server list is read under the server's monitor so it is not streamed while the
		// server thread is changing it.
		Backend.until(() -> {
			synchronized (backend.server) {
				return !follows("1", "2");
			}
		});
		// Holding the server's monitor for this block keeps the reload's reply back while the
		// toast is awaited and the main looper is idled.
		synchronized (backend.server) {
			Backend.until(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
			shadowOf(Looper.getMainLooper()).idle();
			// Only header and footer remain as children, so no stale row is left to tap during the
			// reload.
			assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getChildCount());
		}
		Backend.until(() -> AppStart.rows(a.getWindow().getDecorView()) == 1);

		// A page that the server refuses still ends the footer's loading.
		Backend.call(cb -> new LogOutRequest().send(cb));
		// The footer is the list's last child, and its first child is the label that shows the
		// loading state.
		TextView footer = (TextView) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
		footer.performClick();
		// The label turns to loading at once on the click, and must turn back to view-more after
		// the refused page.
		assertEquals("正在加载...", footer.getText().toString());
		Backend.until(() -> "查看更多".equals(footer.getText().toString()));
	}

	/** A pull-down on each of my tabs reloads it, the list told before the reply; a failed page of participations stops loading. */
	@Test
	public void myTabsReloadOnAPullDownAndAFailedPageStops() {
		Backend.login("13800000001");
		backend.server.partins.add(new JSONObject().fluentPut("id", "90").fluentPut("missionid", "13").fluentPut("userid", "1").fluentPut("desc", "吉他入门").fluentPut("time", 1L));
		backend.server.collects.add(new JSONObject().fluentPut("userid", "1").fluentPut("missionid", "12").fluentPut("time", 1L));
		MineActivity own = Robolectric.buildActivity(MineActivity.class, new Intent().putExtra("id", "1")).setup().get();
		// The four arrays run in parallel: tab label, list id and fragment class at the same index
		// belong together.
		int[] tabs = { R.id.mine_tv_xiuji, R.id.mine_tv_xuanshang, R.id.mine_tv_shoucang, R.id.mine_tv_canyu };
		int[] lists = { R.id.xl_xiuji, R.id.xl_xuanshang, R.id.xl_collection, R.id.xl_canyu };
		java.util.List<Class<? extends Fragment>> types = java.util.Arrays.asList(XiuJiFragment.class, XuanShangFragment.class, ShouCangFragment.class, CanYuFragment.class);
		for (int i = 0; i < tabs.length; i++) {
			own.findViewById(tabs[i]).performClick();
			// Each tab has one row: post 11, reward 13, collect 12 and participation 13.
			ListView list = rows(own, types.get(i), lists[i], 1);
			BrowseJobsTest.pullDown(list);
			// Laying the list out at 480 by 800 after the pull builds its rows again, so the
			// recount below sees the reloaded rows.
			list.layout(0, 0, 480, 800);
			// The list must come back to one row after the pull-down's reload.
			rows(own, types.get(i), lists[i], 1);
		}
		ListView canyu = rows(own, CanYuFragment.class, R.id.xl_canyu, 1);
		// From here the network fails: the setting points at a port where nothing listens.
		com.dorlalor.http.EnigmaHttp.baseUrl = "http://127.0.0.1:1";
		// Clearing first means only the failure toast from this load can end the wait.
		ShadowToast.reset();
		BrowseJobsTest.loadMore(canyu);
		Backend.until(() -> "获取失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the footer's label is back to view-more.
		assertEquals("查看更多", BrowseJobsTest.footer(canyu).getText().toString());
	}
}
