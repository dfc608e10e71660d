/*
 * Runs the account flows end to end through the app's own screens under Robolectric, typing into
 * fields, clicking views by id and building each screen from the intent its parent started, while
 * the Backend rule's server holds accounts, SMS codes and word lists that tests read and change
 * directly. Replies arrive later than the click that caused them, so most checks wait through
 * Backend.until or toastIs instead of asserting at once. restart clears the preference wrapper's
 * singleton and the HTTP cache and reruns the application's onCreate, which lets tests observe
 * start-up work such as automatic login and the word sync. State carries between steps through the
 * application object, its preferences file and the local tables read with InfoDao.
 */
package com.dorlalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.application.DaShangApplication;
import com.dorlalor.datepicker.wheelview.WheelView;
import com.dorlalor.edu.CheckRemainsCashActivity;
import com.dorlalor.edu.ForgetPasswordActivity;
import com.dorlalor.edu.LoginActivity;
import com.dorlalor.edu.MainActivity;
import com.dorlalor.edu.NotificationsSettingActivity;
import com.dorlalor.edu.R;
import com.dorlalor.edu.SettingActivity;
import com.dorlalor.http.LogOutRequest;
import com.dorlalor.server.BackendServer;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.ArtSharedPreferences;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: the account jobs, run from their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AccountJobsTest {
	/**
	 * JUnit builds a new test instance, and so a new Backend, for every test method, so server
	 * edits such as a changed password do not leak into other tests.
	 */
	@Rule
	public Backend backend = new Backend();

	/** Starts the app as a new process would: without the preference wrapper's static state. */
	static void restart() throws Exception {
		// The field is private and static, hence getDeclaredField with setAccessible, and
		// set(null, ...) with no target object.
		java.lang.reflect.Field f = ArtSharedPreferences.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
		// Cached replies are dropped as well, so requests after the restart reach the server, for
		// example the word lists after the seed changes.
		com.lidroid.xutils.HttpUtils.sHttpCache.clear();
		// Reruns start-up on the existing application object; automaticLogin and the word test
		// rely on it.
		app().onCreate();
	}

	/** Waits until the SMS code reply (its token) has reached the screen. */
	static void codeSent(Activity screen) throws Exception {
		// token is private, read by reflection; a non-null value is taken as proof that the server
		// has issued a code, which backend.server.code can then return.
		java.lang.reflect.Field token = screen.getClass().getDeclaredField("token");
		token.setAccessible(true);
		Backend.until(() -> {
			try {
				return token.get(screen) != null;
			} catch (IllegalAccessException e) {
				// The lambda cannot throw the checked exception, so it is rethrown as an
				// AssertionError that fails the test.
				throw new AssertionError(e);
			}
		});
	}

	static DaShangApplication app() {
		return (DaShangApplication) RuntimeEnvironment.getApplication();
	}

	static android.content.SharedPreferences prefs() {
		return app().getSharedPreferences("Art_SharedPreferences", Context.MODE_PRIVATE);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void toastIs(String text) {
		// Waits because these toasts follow a server reply; toasts from input checks made before
		// any request are read at once with getTextOfLatestToast instead.
		Backend.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The screen that from started last, set up as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		// getNextStartedActivity removes the intent from the queue, so repeated calls reach later
		// screens; null means from started nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		try {
			// Loads the class named in the intent's component and builds it with that intent, so
			// its extras reach the new screen; setup drives it through create, start and resume.
			return (T) Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands child's result back to parent, as the system does when child finishes. */
	static void back(Activity parent, Activity child) {
		// Matches child's result code and data to the request parent made for a result, which
		// reaches parent's onActivityResult.
		Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Logs in through LoginActivity. */
	static Activity logIn(String user, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_et_user, user);
		type(login, R.id.login_et_password, password);
		click(login, R.id.login_btn_ok);
		// Stops once login finishes on a plain success or starts another screen, as when the
		// profile still lacks basic info.
		Backend.until(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivity() != null);
		return login;
	}

	/** Picks a photo with the camera in SelectPhotos, started from parent, and hands it back. */
	static void pickPhoto(Activity parent) {
		Activity select = next(parent);
		click(select, R.id.screen_select_photos_camera);
		Intent camera = shadowOf(select).getNextStartedActivityForResult().intent;
		// Answers the camera request with RESULT_OK and a 40 by 40 bitmap in the data extra, the
		// shape of a camera thumbnail reply, before select's result goes back to parent.
		Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		shadowOf(select).receiveResult(camera, Activity.RESULT_OK, shot);
		back(parent, select);
	}

	@Test
	public void logInWithPhone() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_et_user, "12345678901");
		type(login, R.id.login_et_password, "123456");
		click(login, R.id.login_btn_ok);
		assertEquals("请输入真实有效的手机号码", ShadowToast.getTextOfLatestToast());
		// Clears the toast so the next assertion cannot pass on the previous message.
		ShadowToast.reset();
		type(login, R.id.login_et_user, "900012345678"); // a 9000 account is shorter than 12
		click(login, R.id.login_btn_ok);
		assertEquals("请输入真实有效的手机号码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_et_user, "13800000001");
		type(login, R.id.login_et_password, "654321");
		click(login, R.id.login_btn_ok);
		// The wrong password is refused by the server, hence the wait, and the app stays logged
		// out.
		toastIs("账号或密码错误");
		assertFalse(app().isLogin());
		type(login, R.id.login_et_password, "123456");
		click(login, R.id.login_btn_ok);
		toastIs("登入成功");
		assertTrue(login.isFinishing());
		assertTrue(app().isLogin());
		// A success leaves the user id and phone in the preferences and the password in the local
		// user table.
		assertEquals("1", ArtSharedPreferences.readUserId());
		assertEquals("13800000001", ArtSharedPreferences.readLoginPhone());
		assertEquals("123456", new InfoDao(login).queryUserInfo().get(0).getPassword());
	}

	@Test
	public void automaticLogin() throws Exception {
		// Lets the start-up sync end first so its thread cannot overlap the restart below.
		synced(() -> prefs().getInt("filterversion", -1) == 1);
		// commit writes synchronously, so the restart finds the saved name and password.
		prefs().edit().putString("userName", "13800000002").putString("userPassword", "123456").commit();
		restart();
		Backend.until(() -> app().isLogin());
		assertEquals("2", ArtSharedPreferences.readUserId());
		// MainActivity logs in again from the local user table when the preferences lack the id.
		app().setLogin(false);
		ArtSharedPreferences.saveUserId("");
		ArtSharedPreferences.commit();
		new InfoDao(app()).insertUserInfo("13800000001", "123456", 1);
		Robolectric.buildActivity(MainActivity.class).setup();
		Backend.until(() -> app().isLogin());
		// The id moves from 2 to 1, the account of the inserted row, which shows the second login
		// read the local table rather than the preferences.
		assertEquals("1", ArtSharedPreferences.readUserId());
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_et_user, "13800000001");
		click(login, R.id.login_rl_rid);
		Activity rid = next(login);
		// The phone typed on the login screen is carried into the registration screen.
		assertEquals("13800000001", text(rid, R.id.rid_et_user));
		click(rid, R.id.rid_btn_code);
		toastIs("账号已注册");
		type(rid, R.id.rid_et_user, "1390000");
		click(rid, R.id.rid_btn_code);
		toastIs("请输入真实有效的手机号");
		type(rid, R.id.rid_et_user, "13900000009");
		click(rid, R.id.rid_btn_code);
		codeSent(rid);
		// Picks a code sure to differ from the issued one: 111111 when the server issued 000000,
		// otherwise 000000, so the wrong-code reply below is reached whatever code was drawn.
		type(rid, R.id.rid_et_code, "000000".equals(backend.server.code("13900000009")) ? "111111" : "000000");
		type(rid, R.id.rid_et_password, "12345");
		click(rid, R.id.rid_btn_ok);
		// Five characters fail the 6 to 16 length check before anything is sent, so the toast is
		// read at once.
		assertEquals("密码输入长度为6-16位", ShadowToast.getTextOfLatestToast());
		type(rid, R.id.rid_et_password, "abc12345");
		click(rid, R.id.rid_btn_ok);
		toastIs("验证码错误");
		// A rejected code creates no account on the server.
		assertNull(backend.server.user("13900000009"));
		type(rid, R.id.rid_et_code, backend.server.code("13900000009"));
		click(rid, R.id.rid_btn_ok);
		toastIs("进入基本信息设置");
		assertEquals("com.dorlalor.edu.BasicInfoActivity", shadowOf(rid).getNextStartedActivity().getComponent().getClassName());
		assertEquals("abc12345", backend.server.user("13900000009").getString("password"));
		// The new row is stored with completestate 0, as the basic profile is still to be filled.
		assertEquals(0, new InfoDao(rid).queryUserInfo().get(0).getCompletestate());
	}

	@Test
	public void completeBasicProfileAfterLogInWithAccount() {
		// An account whose username is not a phone number and which has no nickname or avatar is
		// put straight into the server's user map, so logging in with it leads to the basic-info
		// screen.
		JSONObject account = new JSONObject();
		account.put("id", "77");
		account.put("username", "90001234");
		account.put("password", "secret1");
		account.put("notify", "11111");
		backend.server.users.put("77", account);
		Activity login = logIn("90001234", "secret1");
		toastIs("由于您没有设置基本信息,所以即将跳转基本信息设置页面");
		Activity basic = next(login);
		// The name check below uses the stored name list, so the test waits until that list has
		// reached the local table.
		Backend.until(() -> new InfoDao(basic).queryNameWords().contains("官方"));
		type(basic, R.id.basic_et_name, "官方小号");
		click(basic, R.id.basic_btn_ok);
		assertEquals("名称不可用", ShadowToast.getTextOfLatestToast());
		// A refused name is also cleared from the field.
		assertEquals("", text(basic, R.id.basic_et_name));
		type(basic, R.id.basic_et_name, "阿九");
		click(basic, R.id.basic_btn_ok);
		assertEquals("请设置头像!", ShadowToast.getTextOfLatestToast());
		click(basic, R.id.basic_iv_img);
		pickPhoto(basic);
		click(basic, R.id.basic_btn_ok);
		toastIs("注册成功");
		assertTrue(basic.isFinishing());
		// Finishing basic info closes the login screen behind it too, and the name and avatar land
		// in the same account object the test placed in the server map.
		assertTrue(login.isFinishing());
		assertTrue(app().isLogin());
		assertEquals("阿九", account.getString("nickname"));
		assertNotNull(account.getString("avatar"));
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_rl_forget);
		Activity forget = next(login);
		type(forget, R.id.fpd_et_user, "13900000001");
		click(forget, R.id.fpd_btn_code);
		toastIs("账号未注册");
		type(forget, R.id.fpd_et_user, "13800000002");
		click(forget, R.id.fpd_btn_code);
		codeSent(forget);
		type(forget, R.id.fpd_et_code, backend.server.code("13800000002"));
		type(forget, R.id.fpd_et_password, "newpass1");
		click(forget, R.id.fpd_btn_ok);
		toastIs("修改成功");
		assertTrue(forget.isFinishing());
		// Logging in with the new password shows the server stored it.
		assertTrue(logIn("13800000002", "newpass1").isFinishing());
		assertTrue(app().isLogin());
	}

	@Test
	public void changePassword() {
		logIn("13800000001", "123456");
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.setting_tl_change_password);
		Activity change = next(setting);
		type(change, R.id.ev_change_password, "abcdef1");
		type(change, R.id.ev_change_password_again, "abcdef2");
		click(change, R.id.tv_commit);
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		// The password was changed elsewhere, so the stored current one is wrong.
		backend.server.user("13800000001").put("password", "elsewhere");
		type(change, R.id.ev_change_password_again, "abcdef1");
		click(change, R.id.tv_commit);
		// The server refuses the change while its password differs, and the screen stays open so
		// the same inputs can be sent again once it is restored.
		toastIs("输入当前密码错误");
		assertFalse(change.isFinishing());
		backend.server.user("13800000001").put("password", "123456");
		click(change, R.id.tv_commit);
		toastIs("密码修改成功");
		assertTrue(change.isFinishing());
		// After success the new password is on the server, in the local user table and in the
		// preferences file.
		assertEquals("abcdef1", backend.server.user("13800000001").getString("password"));
		assertEquals("abcdef1", new InfoDao(change).queryUserInfo().get(0).getPassword());
		// the next start logs in with what the preferences file holds
		assertEquals("abcdef1", prefs().getString("userPassword", null));
	}

	@Test
	public void logOut() {
		logIn("13800000001", "123456");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The last tab is selected first so the test can see logout move the selection back to the
		// first tab.
		View[] tabs = tabs(main);
		tabs[4].performClick();
		assertTrue(tabs[4].isSelected());
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.setting_tl_back);
		toastIs("退出登录");
		assertTrue(setting.isFinishing());
		assertFalse(app().isLogin());
		// Logout empties the local user table, blanks the id and drops the stored password, so no
		// later start can log in without the user.
		assertEquals(0, new InfoDao(setting).queryUserInfo().size());
		assertEquals("", ArtSharedPreferences.readUserId());
		assertFalse(prefs().contains("userPassword"));
		assertEquals("", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.login_et_password));
		assertTrue(tabs[0].isSelected());
		assertFalse(tabs[4].isSelected());
		tabs[4].performClick();
		// Without a session, the last tab starts LoginActivity instead of being selected.
		assertEquals("com.dorlalor.edu.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// the server has ended the session too
		Robolectric.buildActivity(SettingActivity.class).setup();
		toastIs("请先登录");
	}

	static View[] tabs(Activity main) {
		android.view.ViewGroup bar = main.findViewById(R.id.bottom_bar);
		View[] tabs = new View[bar.getChildCount()];
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = bar.getChildAt(i);
		}
		return tabs;
	}

	@Test
	public void editMyProfile() {
		logIn("13800000001", "123456");
		JSONObject me = backend.server.user("13800000001");
		// Removing two filled fields brings the completeness shown in Settings down to 66%;
		// setting them again below brings it to 100%.
		me.remove("hometown");
		me.remove("signature");
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Backend.until(() -> text(setting, R.id.textView3).equals("完善度66%"));
		click(setting, R.id.setting_rl_mine);
		Activity mine = next(setting);
		Backend.until(() -> text(mine, R.id.setting_tv_name).equals("小达"));
		// avatar
		click(mine, R.id.settingmine_rl_icon);
		pickPhoto(mine);
		Backend.until(() -> shadowOf(mine).getResultIntent() != null);
		// The result carries the avatar's URL: the server URL, then /files/, then the name the
		// server stored.
		assertEquals(backend.server.url() + "/files/" + me.getString("avatar"), shadowOf(mine).getResultIntent().getStringExtra("imagepath"));
		// nickname: a listed name is refused, another one is kept
		Backend.until(() -> new InfoDao(mine).queryNameWords().contains("管理员"));
		click(mine, R.id.settingmine_rl_username);
		Activity nick = next(mine);
		type(nick, R.id.changenickname_et_nickname, "管理员");
		nick.findViewById(R.id.tvTopBarRightText).performClick();
		assertEquals("名称不可用", ShadowToast.getTextOfLatestToast());
		type(nick, R.id.changenickname_et_nickname, "大达");
		nick.findViewById(R.id.tvTopBarRightText).performClick();
		toastIs("修改成功");
		// back delivers the result so mine shows the new name without reloading.
		back(mine, nick);
		assertEquals("大达", text(mine, R.id.setting_tv_name));
		// signature
		click(mine, R.id.settingmine_rl_signature);
		Activity sign = next(mine);
		type(sign, R.id.changenickname_et_signature, "天天向上");
		sign.findViewById(R.id.tvTopBarRightText).performClick();
		Backend.until(sign::isFinishing);
		back(mine, sign);
		assertEquals("天天向上", text(mine, R.id.setting_tv_qianming));
		// sex
		click(mine, R.id.settingmine_rl_sxe);
		Activity sex = next(mine);
		click(sex, R.id.changesex_rl_women);
		sex.findViewById(R.id.tvTopBarRightText).performClick();
		Backend.until(sex::isFinishing);
		back(mine, sex);
		assertEquals("女", text(mine, R.id.setting_tv_sex));
		// birthday
		click(mine, R.id.settingmine_rl_birthday);
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		View wheels = popup.getContentView();
		((WheelView) wheels.findViewById(R.id.birthday_wv_year)).setCurrentItem(1995 - 1900);
		((WheelView) wheels.findViewById(R.id.birthday_wv_month)).setCurrentItem(4);
		((WheelView) wheels.findViewById(R.id.birthday_wv_day)).setCurrentItem(19);
		// Wheel items count from zero: year item 95 is 1900 + 95 = 1995, month item 4 is the fifth
		// month and day item 19 the 20th, giving 1995-05-20.
		wheels.findViewById(R.id.birthday_btn_ok).performClick();
		Backend.until(() -> !popup.isShowing());
		assertEquals("1995-05-20", text(mine, R.id.setting_tv_birthday));
		// hometown
		click(mine, R.id.settingmine_rl_home);
		Activity home = next(mine);
		ListView cities = home.findViewById(R.id.screen_change_home_list);
		// Waiting for more than one row makes sure position 1 exists before it is clicked.
		Backend.until(() -> cities.getCount() > 1);
		shadowOf(cities).performItemClick(1);
		Backend.until(home::isFinishing);
		assertEquals("上海", text(mine, R.id.setting_tv_home));
		assertEquals(Arrays.asList("大达", "天天向上", 1, "上海"),
				Arrays.asList(me.getString("nickname"), me.getString("signature"), me.getIntValue("sex"), me.getString("hometown")));
		// back in Settings, the completeness is full
		Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Backend.until(() -> text(again, R.id.textView3).equals("完善度100%"));
	}

	@Test
	public void verifyIdentity() {
		logIn("13800000001", "123456");
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.setting_tl_identity);
		Activity identity = next(setting);
		click(identity, R.id.identity_btn_ok);
		assertEquals("身份证不能为空", ShadowToast.getTextOfLatestToast());
		// Seventeen characters, one short of an 18-character ID number, are refused; the same
		// digits with a trailing X pass.
		type(identity, R.id.identity_ed_shuru, "11010119900101123");
		click(identity, R.id.identity_btn_ok);
		assertEquals("身份证号输入错误,请检查", ShadowToast.getTextOfLatestToast());
		type(identity, R.id.identity_ed_shuru, "11010119900101123X");
		click(identity, R.id.identity_btn_ok);
		toastIs("认证成功");
		assertTrue(identity.isFinishing());
		assertEquals("11010119900101123X", backend.server.user("13800000001").getString("idcard"));
	}

	@Test
	public void notificationPreferences() {
		logIn("13800000001", "123456");
		JSONObject me = backend.server.user("13800000001");
		// One digit per kind: 101 turns on the first and third switches, and the fourth, with no
		// digit, reads as off.
		me.put("notify", "101");
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.setting_tl_notice);
		Activity notice = next(setting);
		ToggleButton activity = notice.findViewById(R.id.slipBtn), comment = notice.findViewById(R.id.sb_pin_lun),
				letter = notice.findViewById(R.id.sb_si_xin), system = notice.findViewById(R.id.sb_infom);
		Backend.until(() -> activity.isChecked());
		assertEquals(Arrays.asList(true, false, true, false),
				Arrays.asList(activity.isChecked(), comment.isChecked(), letter.isChecked(), system.isChecked()));
		comment.performClick();
		assertEquals("打开了评论通知", ShadowToast.getTextOfLatestToast());
		// After one click the server holds 11100, the shown states 1, 1, 1, 0 plus a fifth 0, so
		// the app writes five digits though it read three.
		Backend.until(() -> me.getString("notify").equals("11100"));
		system.performClick();
		assertEquals("打开了系统消息通知", ShadowToast.getTextOfLatestToast());
		Backend.until(() -> me.getString("notify").equals("11110"));
	}

	@Test
	public void sensitiveWordsAreStoredAndReplacedOnANewVersion() throws Exception {
		InfoDao dao = new InfoDao(app());
		synced(() -> ArtSharedPreferences.readFilterVersion() == 1);
		assertEquals(Arrays.asList("管理员", "官方"), dao.queryNameWords());
		assertEquals(Arrays.asList("赌博", "诈骗"), dao.queryWords());
		// the same version refills emptied tables once
		dao.deleteWords();
		dao.deleteNameWords();
		restart();
		// Waits on the tables, not the version, because the version stays 1 here.
		synced(() -> dao.queryNameWords().size() > 0);
		assertEquals(Arrays.asList("管理员", "官方"), dao.queryNameWords());
		assertEquals(Arrays.asList("赌博", "诈骗"), dao.queryWords());
		// a new version replaces the lists
		java.lang.reflect.Field seed = BackendServer.class.getDeclaredField("seed");
		seed.setAccessible(true);
		JSONObject sensitive = ((JSONObject) seed.get(backend.server)).getJSONObject("sensitive");
		sensitive.put("version", 2);
		sensitive.put("words", Arrays.asList("传销"));
		sensitive.put("names", Arrays.asList("客服"));
		restart();
		synced(() -> ArtSharedPreferences.readFilterVersion() == 2);
		// The old entries are replaced, not merged with the new ones.
		assertEquals(Arrays.asList("客服"), dao.queryNameWords());
		assertEquals(Arrays.asList("传销"), dao.queryWords());
	}

	/** Waits until the word sync has begun, then until its storing thread has ended. */
	static void synced(java.util.function.BooleanSupplier begun) throws InterruptedException {
		Backend.until(begun);
		// Joins each live thread whose class is named MyThread; one that has already ended returns
		// at once.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getSimpleName().equals("MyThread")) {
				t.join();
			}
		}
	}

	@Test
	public void aboutAndHelpScreens() {
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.setting_tl_about);
		Activity about = next(setting);
		int[] rows = { R.id.aboutour_user, R.id.aboutour_version, R.id.aboutour_question };
		String[] titles = { "用户协议", "版本信息", "常见问题" };
		for (int i = 0; i < rows.length; i++) {
			click(about, rows[i]);
			shows(next(about), titles[i]);
		}
		click(setting, R.id.setting_tl_contact);
		shows(next(setting), "联系我们");
		Activity rid = Robolectric.buildActivity(com.dorlalor.edu.RegisteredActivity.class, new Intent().putExtra("username", "")).setup().get();
		click(rid, R.id.rid_rl_service);
		shows(next(rid), "服务条款");
		Activity cash = Robolectric.buildActivity(CheckRemainsCashActivity.class).setup().get();
		click(cash, R.id.iv_check);
		shows(next(cash), "余额说明");
	}

	/** The screen shows title in its bar and some text below it. */
	static void shows(Activity screen, String title) {
		assertEquals(title, text(screen, R.id.tvTopBarTitle));
		// Body text longer than five characters tells a filled screen from one with only its bar.
		assertTrue(title, longestText(screen.getWindow().getDecorView(), title) > 5);
	}

	static int longestText(View v, String but) {
		// A TextView whose text equals but, and any view that is not a TextView, count 0, so the
		// title cannot satisfy the check itself.
		int n = v instanceof TextView && !but.equals(((TextView) v).getText().toString()) ? ((TextView) v).getText().length() : 0;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				n = Math.max(n, longestText(((android.view.ViewGroup) v).getChildAt(i), but));
			}
		}
		return n;
	}

	@Test
	public void notificationSettingsThatCannotLoadSaySo() {
		logIn("13800000001", "123456");
		// Ends the session on the server directly, leaving the app's own login state as it was.
		Backend.call(cb -> new LogOutRequest().send(cb));
		Robolectric.buildActivity(NotificationsSettingActivity.class).setup();
		toastIs("请先登录");
		// With the server stopped the request fails outright, giving the generic failure toast
		// instead of the login prompt.
		backend.server.stop();
		Robolectric.buildActivity(NotificationsSettingActivity.class).setup();
		toastIs("获取失败,请稍后再试");
	}

	@Test
	public void resetSendsTheCodeAsCorrectedAfterThePassword() throws Exception {
		Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(forget, R.id.fpd_et_user, "13800000002");
		click(forget, R.id.fpd_btn_code);
		codeSent(forget);
		type(forget, R.id.fpd_et_code, "1");
		type(forget, R.id.fpd_et_password, "newpass1");
		// The code is corrected after the password was typed; the reset succeeds only if the code
		// sent is the field's value at click time.
		type(forget, R.id.fpd_et_code, backend.server.code("13800000002"));
		click(forget, R.id.fpd_btn_ok);
		toastIs("修改成功");
	}
}
