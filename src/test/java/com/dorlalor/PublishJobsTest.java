/*
 * Robolectric tests drive the app's publish, join and pay screens against the server that the
 * Backend rule holds, then check both the screens and the server's missions, users and
 * participations. Static helpers find views, type, click, drain the queues of started activities
 * and answer camera and recorder requests. With these, each test steps from screen to screen by
 * opening whatever was started last. Picked pictures and paths live in static fields of Bimp and
 * DataConstant, so noPicks resets them before every test. Waits for replies go through
 * Backend.until, which each test gives a condition on the screen or the server.
 */
package com.dorlalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.edu.MainActivity;
import com.dorlalor.edu.PublishSuccessActivity;
import com.dorlalor.edu.R;
import com.dorlalor.edu.RewardDetailsActivity;
import com.dorlalor.edu.RewardParticipateActivity;
import com.dorlalor.edu.RewardPublishActivity;
import com.dorlalor.edu.ShowAbilityActivity;
import com.dorlalor.edu.ShowAbilityPublishActivity;
import com.dorlalor.edu.ShowSkillDetailsActivity;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.Bimp;
import com.dorlalor.utils.DataConstant;
import com.dorlalor.utils.PublicWay;
import com.duanqu.qupai.sdk.android.RecordActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13–16: publishing a reward or a 秀技 post, joining a reward and paying its participants. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PublishJobsTest {
	/**
	 * The tests fill this rule's server data beforehand and assert against it afterwards; its
	 * static login and until helpers are used throughout.
	 */
	@Rule
	public Backend backend = new Backend();

	/** The picked pictures and recordings are static in the app; a test starts with none. */
	@Before
	public void noPicks() {
		// Both picture lists are static and outlive any activity, so a pick left by one test would
		// otherwise show up in the next test's grid or upload.
		Bimp.tempSelectBitmap.clear();
		Bimp.tempSelectBitmapRewardSee.clear();
		// All four path fields get the same empty string in one chained assignment, the value
		// every test starts from.
		DataConstant.PATH = DataConstant.IMAGEPATH = DataConstant.REWARDSEEPATH = DataConstant.REWARDSEEIMAGEPATH = "";
	}

	/**
	 * Replaces the whole text of the field; it throws ClassCastException if the view is not an
	 * EditText, and NullPointerException if a has no view with that id.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Searches the whole decor view, so the view may sit anywhere in a's window, then hands over
	 * to the View overload.
	 */
	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * EditText and Button are TextView subclasses, so this also reads typed input and button
	 * labels.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * performClick runs the view's OnClickListener at once on the test thread, so its effects are
	 * visible on the next line.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Only the latest toast is compared, so any toast shown after the expected one makes the check
	 * fail, while earlier ones are ignored.
	 */
	static void toast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** The intent of the screen started last, anywhere in the app (the queue pops newest first). */
	static Intent started() {
		// The first pop is the newest start; the loop then empties the queue so that a later call
		// cannot return a stale intent from an earlier step.
		Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return last;
	}

	/** Opens the screen started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> open() throws Exception {
		// If nothing was started, started returns null and this line throws NullPointerException.
		Intent i = started();
		// The class is loaded from the intent's component name, so any screen can be opened
		// without the caller naming it; setup runs create, start, postCreate, resume and visible.
		return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
	}

	/**
	 * Shorthand for open when only the activity is needed, not the controller for later lifecycle
	 * steps.
	 */
	static <T extends Activity> T next() throws Exception {
		return PublishJobsTest.<T>open().get();
	}

	static IntentForResult forResult(Activity a) {
		// Drains the same way as started, but only the startActivityForResult calls made by a; the
		// newest request is kept and older ones are dropped.
		IntentForResult last = shadowOf(a).getNextStartedActivityForResult();
		while (shadowOf(a).getNextStartedActivityForResult() != null) {
		}
		return last;
	}

	/** Answers the camera that a opened, as the device would: a small picture in the "data" extra. */
	static void camera(Activity a, int color) {
		// A 40 by 30 bitmap filled with one colour lets a later check tell which capture reached
		// the screen or the upload.
		Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shot.eraseColor(color);
		// The result is matched to the request a made, so its request code reaches a's
		// onActivityResult.
		shadowOf(a).receiveResult(forResult(a).intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
	}

	/** Runs the recorder (the Qupai stand-in's RecordActivity) that a opened and hands a its result. */
	static void record(Activity a) {
		Intent asked = forResult(a).intent;
		// The recorder is built from the very intent a sent, so a's extras reach it; its result
		// code and intent are read right after setup, as whatever it set while starting.
		Activity recorder = Robolectric.buildActivity(RecordActivity.class, asked).setup().get();
		// Delivered against the request a sent, so a's onActivityResult sees its own request code.
		shadowOf(a).receiveResult(asked, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
	}

	/** Takes one picture through RewardAndSetSelectPhotos, which a opened, and returns to a. */
	static void pickPhoto(ActivityController<? extends Activity> a, int color) throws Exception {
		// The select screen is whatever a started last, so the caller must have just asked for a
		// photo.
		Activity select = next();
		click(select, R.id.screen_select_photos_camera);
		camera(select, color);
		// The select screen must finish itself after the camera result; this fails if it ignored
		// the result.
		assertTrue(select.isFinishing());
		// Cycles a from pause back to resume, as when the user returns from the picker, so a's
		// restart and resume code runs with the new picture in place.
		a.pause().stop().restart().start().resume();
	}

	/** Opens a button of the publish popup that tab 2 of the main screen shows. */
	static <T extends Activity> ActivityController<T> fromPopup(int button) throws Exception {
		// A fresh main screen on each call, so the popup taken below is the one this click opened.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tab_push);
		// The button is looked up in the popup's content view; its click starts the screen that
		// open then builds.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		return open();
	}

	/**
	 * Clicks child i of the bottom bar, counted from 0, so tab(main, 1) is the second child.
	 */
	static void tab(MainActivity main, int i) {
		((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(i).performClick();
	}

	/** The rows of a list (its headers left out), bound by its own adapter. */
	static List<View> rows(ListView list) {
		// A list with header views wraps its adapter in a HeaderViewListAdapter; unwrapping it
		// keeps headers out, so index i is the i-th data item.
		Adapter adapter = list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate and bind a fresh row each time, so the
			// row reflects the adapter's data now, not a recycled view.
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	/**
	 * Depth-first search: true if v or any descendant is a TextView whose text contains text as a
	 * substring, so typed text in an EditText counts too.
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		// The instanceof test sits in the loop condition, so a plain View skips the loop and
		// returns false.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The row of the list that shows text, once the list has loaded it. */
	static View row(Activity a, int list, String text) {
		// A one-element array lets the lambda store the match, because a lambda can capture only
		// effectively final locals.
		View[] found = new View[1];
		// Checked again on each try: the list may not be inflated yet, and its rows are rebuilt
		// from the adapter every time, so data that arrives later is found.
		Backend.until(() -> a.findViewById(list) != null
				&& (found[0] = rows((ListView) a.findViewById(list)).stream().filter(r -> shows(r, text)).findFirst().orElse(null)) != null);
		// The first matching row in list order is returned when several rows contain the text.
		return found[0];
	}

	static byte[] served(String name) throws Exception {
		// Fetching the name from EnigmaHttp's picture base URL shows the upload was stored and is
		// served; try-with-resources closes the stream even when reading fails.
		try (InputStream in = new URL(EnigmaHttp.basePicUrl + "/" + name).openStream()) {
			return in.readAllBytes();
		}
	}

	JSONObject newest() {
		// reduce((a, b) -> b) keeps the last value in the map's iteration order; get throws
		// NoSuchElementException on an empty map.
		return backend.server.missions.values().stream().reduce((a, b) -> b).get();
	}

	// ---- job 13: publish a reward --------------------------------------------------------

	@Test
	public void publishCashReward() throws Exception {
		// Account 13800000001 is user "1" on the server, whose balance the screen shows as 128.50.
		Backend.login("13800000001");
		Activity publish = PublishJobsTest.<RewardPublishActivity>fromPopup(R.id.btn_reward).get();
		// The commit checks the amount against the balance the screen loaded, so typing waits
		// until that balance is shown.
		Backend.until(() -> text(publish, R.id.tv_remains_cash).contains("128.50"));
		type(publish, R.id.cash_et_number, "12.5");
		type(publish, R.id.et_cash_people_number, "5");
		type(publish, R.id.et_description, "找人陪我练琴，不要赌博");
		click(publish, R.id.tv_commit);
		Backend.until(publish::isFinishing);
		toast("发布悬赏成功");
		JSONObject reward = newest();
		// The stored content has its last word replaced by three asterisks, so the server keeps
		// the masked text, not the typed text.
		assertEquals("找人陪我练琴，不要***", reward.getString("content"));
		assertEquals(12.5, reward.getDoubleValue("money"), 0);
		assertEquals(5, reward.getIntValue("total"));
		// 128.50 minus the 12.5 put into the reward leaves 116.0; the delta absorbs floating-point
		// error.
		assertEquals(116.0, backend.server.users.get("1").getDoubleValue("money"), 0.001);
		// The success screen leads to the reward, which the list on tab 1 shows as well.
		PublishSuccessActivity success = next();
		click(success, R.id.screen_publish_success_look);
		RewardDetailsActivity details = next();
		Backend.until(() -> text(details, R.id.reward_details_tv_name).equals("小达的悬赏"));
		// The details screen was opened with the id of the reward that newest found.
		assertEquals(reward.getString("id"), details.getIntent().getStringExtra("id"));
		// A new main screen loads the reward list afresh, so the new reward must come from the
		// server.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, 1);
		row(main, R.id.xl_reward, "找人陪我练琴");
	}

	@Test
	public void cashRewardRules() throws Exception {
		Backend.login("13800000001");
		Activity publish = Robolectric.buildActivity(RewardPublishActivity.class).setup().get();
		Backend.until(() -> text(publish, R.id.tv_remains_cash).contains("128.50"));
		// The people count is typed first, so the first commit is judged on the amount alone: 2.99
		// is under the 3 yuan minimum.
		type(publish, R.id.et_cash_people_number, "2");
		type(publish, R.id.cash_et_number, "2.99");
		click(publish, R.id.tv_commit);
		toast("土豪哥哥and姐姐,打赏金额不能少于3元喔");
		type(publish, R.id.cash_et_number, "3.456");
		// Calling the focus listener with false acts as leaving the field; 3.456 has three
		// decimals, one more than allowed.
		publish.findViewById(R.id.cash_et_number).getOnFocusChangeListener().onFocusChange(publish.findViewById(R.id.cash_et_number), false);
		toast("打赏金额最多有两位小数,请重新输入");
		type(publish, R.id.cash_et_number, "3");
		// 3 yuan over 11 people is about 0.27 each, below the 0.3 each that the toast requires.
		type(publish, R.id.et_cash_people_number, "11");
		click(publish, R.id.tv_commit);
		toast("每个人领赏的钱不能少于3毛喔");
		// 200 against a balance of 128.50 is 71.5 short, the sum the dialog title states.
		type(publish, R.id.cash_et_number, "200");
		type(publish, R.id.et_cash_people_number, "10");
		click(publish, R.id.tv_commit);
		toast("余额不足...");
		assertEquals("余额不足，需充值71.5元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// None of the refused commits reached the server: the mission map still has 4 entries.
		assertEquals(4, backend.server.missions.size());
	}

	@Test
	public void publishRedEnvelopeRewardWithPhoto() throws Exception {
		Backend.login("13800000001");
		ActivityController<RewardPublishActivity> controller = Robolectric.buildActivity(RewardPublishActivity.class).setup();
		Activity publish = controller.get();
		// Switches the form to red envelopes; their count comes from the server, hence the wait
		// for 60.
		click(publish, R.id.redenvelope_rl_hongbao);
		Backend.until(() -> text(publish, R.id.tv_remains_hongbao_number).contains("60"));
		// 19 is one below the minimum of 20, and 61 below is one over the 60 held, so both bounds
		// are tried.
		type(publish, R.id.redenvelpoe_et_number, "19");
		click(publish, R.id.tv_commit);
		toast("悬赏红包个数不能少于20个");
		type(publish, R.id.redenvelpoe_et_number, "61");
		click(publish, R.id.tv_commit);
		toast("您剩余的红包不够这么多了");
		type(publish, R.id.redenvelpoe_et_number, "20");
		// The envelope count also fills the people field, so 20 envelopes mean 20 people.
		assertEquals("20", text(publish, R.id.et_cash_people_number));
		// The toggle asks for an image; iv_add_photo then opens the picker, which pickPhoto
		// answers with a red picture.
		click(publish, R.id.tb_need_add_image);
		click(publish, R.id.iv_add_photo);
		pickPhoto(controller, Color.RED);
		assertEquals(View.VISIBLE, publish.findViewById(R.id.fl_photo).getVisibility());
		type(publish, R.id.et_description, "晒出你的书桌");
		click(publish, R.id.tv_commit);
		Backend.until(publish::isFinishing);
		JSONObject reward = newest();
		// This red envelope post is stored with rewardtype 0, money equal to the envelope count of
		// 20, and bimage 1 from the image toggle.
		assertEquals(0, reward.getIntValue("rewardtype"));
		assertEquals(20, reward.getIntValue("money"));
		assertEquals(1, reward.getIntValue("bimage"));
		// The stored photo name must be fetchable from the picture server.
		assertTrue(served(reward.getJSONArray("photo").getString(0)).length > 0);
		// 60 held, 20 put into the reward, 10 given for the first reward published.
		assertEquals(50, backend.server.users.get("1").getIntValue("redpocket"));
	}

	/** A publish that the server refuses frees the screen and says why; the back key asks before leaving. */
	@Test
	public void rewardPublishRefusedThenBackKey() throws Exception {
		Backend.login("13800000001");
		RewardPublishActivity publish = Robolectric.buildActivity(RewardPublishActivity.class).setup().get();
		Backend.until(() -> text(publish, R.id.tv_remains_cash).contains("128.50"));
		// The money is spent elsewhere after the screen has read the balance.
		backend.server.users.get("1").put("money", 5.0);
		type(publish, R.id.cash_et_number, "12.5");
		type(publish, R.id.et_cash_people_number, "5");
		type(publish, R.id.et_description, "找人陪我练琴");
		click(publish, R.id.tv_commit);
		Backend.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		// The overlay and the small progress bar are hidden again, so the form can be used after
		// the refusal.
		assertEquals(View.GONE, publish.findViewById(R.id.v_background).getVisibility());
		assertEquals(View.GONE, publish.findViewById(R.id.pb_small_bar).getVisibility());
		// Down and up are both sent, as a real key press delivers them; the screen answers with a
		// dialog and does not finish.
		publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(publish.isFinishing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the positive button posted, after which the activity is
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(publish.isFinishing());
	}

	// ---- job 14: publish a 秀技 post ------------------------------------------------------

	/** The device's pictures as MediaStore lists them: one file, in one album. */
	public static class Pictures extends ContentProvider {
		/**
		 * The file path given in every row; it must be set before the provider is registered.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded; it keeps no state to set up.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The caller's projection becomes the columns while the row always has two values, so
			// any projection of another length makes addRow throw; selection, arguments and order
			// are ignored.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "camera", path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// The album only queries, so the remaining operations report nothing: no type, no
			// inserted uri and zero rows changed.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** In native graphics, as the start runs: the album decodes and draws a real picture file. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void publishSkillWithPhotos() throws Exception {
		// A real PNG on disk, filled green, so the album's decoded picture can be checked pixel by
		// pixel.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "green.png");
		Bitmap green = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		try (OutputStream out = new FileOutputStream(picture)) {
			green.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Pictures.path = picture.getPath();
		// "media" is the MediaStore authority, so the album's image queries reach Pictures.
		Robolectric.buildContentProvider(Pictures.class).create("media");
		// An earlier post with three photos leaves the grid's counter at 3: a post clears the lists, not it.
		Bimp.max = 3;
		Backend.login("13800000002");
		ActivityController<Activity> chooser = fromPopup(R.id.btn_show_ability);
		// Taking a photo hands the chooser a blue camera picture; the chooser then starts the
		// publish screen, which open builds.
		click(chooser.get(), R.id.bt_take_photo);
		camera(chooser.get(), Color.BLUE);
		ActivityController<ShowAbilityPublishActivity> controller = open();
		ShowAbilityPublishActivity publish = controller.get();
		AdapterView<?> grid = (AdapterView<?>) publish.findViewById(R.id.gv_add_photo);
		// With one picture in the grid, position 1 is the next cell; clicking it starts the photo
		// select screen.
		grid.performItemClick(null, 1, 1);
		click(next(), R.id.screen_select_photos_album);
		Activity album = next();
		View screen = album.getWindow().getDecorView();
		// Drawing the whole window into a bitmap makes the grid lay out and bind its cells, so
		// child 0 exists below.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		ViewGroup photo = (ViewGroup) ((AdapterView<?>) album.findViewById(R.id.myGrid)).getChildAt(0);
		// Pixel (5, 5) is green only if the album decoded the file written above.
		assertEquals(Color.GREEN, ((BitmapDrawable) ((ImageView) photo.findViewById(R.id.screen_item_album_image)).getDrawable()).getBitmap().getPixel(5, 5));
		photo.findViewById(R.id.screen_item_album_toggle).performClick();
		click(album, R.id.ok_button);
		// Cycling to resume lets the publish screen take in the album choice.
		controller.pause().stop().restart().start().resume();
		Backend.until(() -> grid.getAdapter().getCount() == 3);
		grid.performItemClick(null, 0, 0);
		// Cell 0 opens the gallery, whose pager holds the 2 pictures picked so far: the camera one
		// and the album one.
		assertEquals(2, ((ViewPager) PublishJobsTest.<Activity>next().findViewById(R.id.screen_gallery_pager)).getAdapter().getCount());
		click(publish, R.id.tv_commit);
		toast("描述内容不能为空,请输入描述");
		type(publish, R.id.et_description, "两幅新画");
		// Picks the tv_chihe category, turns pay-to-see on and chooses text as the hidden content,
		// which is still empty.
		click(publish, R.id.tv_chihe);
		click(publish, R.id.tb_pay_to_see);
		click(publish, R.id.iv_text);
		click(publish, R.id.tv_commit);
		toast("达赏可见后的内容不能为空");
		// Switching the hidden content to a picture changes the error to a missing picture.
		click(publish, R.id.iv_picture);
		click(publish, R.id.tv_commit);
		toast("请添加打赏可见后的图片");
		click(publish, R.id.iv_add_photo);
		pickPhoto(controller, Color.MAGENTA);
		click(publish, R.id.tv_commit);
		Backend.until(publish::isFinishing);
		JSONObject post = newest();
		assertEquals(3, post.getIntValue("kind"));
		// photo holds the 2 public pictures, and viewpath names the pay-to-see picture, served
		// like the rest.
		assertEquals(2, post.getJSONArray("photo").size());
		assertEquals(1, post.getIntValue("breward"));
		assertTrue(served(post.getString("viewpath")).length > 0);
		assertTrue(served(post.getJSONArray("photo").getString(1)).length > 0);
		PublishSuccessActivity success = next();
		click(success, R.id.screen_publish_success_look);
		// For a skill post the look button starts ShowSkillDetailsActivity.
		assertEquals(ShowSkillDetailsActivity.class.getName(), started().getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// tv_chihe on the main screen shows the category the post was given, where the new post
		// must appear.
		click(main, R.id.tv_chihe);
		row(main, R.id.xl_show_ability, "两幅新画");
	}

	@Test
	public void publishSkillVideo() throws Exception {
		Backend.login("13800000002");
		ActivityController<Activity> chooser = fromPopup(R.id.btn_show_ability);
		// bt_take_movie asks for a recording; record returns the recorder's result, which starts
		// the publish screen.
		click(chooser.get(), R.id.bt_take_movie);
		record(chooser.get());
		ShowAbilityPublishActivity publish = next();
		click(publish, R.id.tv_re_recorded);
		// Re-recording asks in a dialog; its ll_view_call choice closes it and requests a new
		// recording, which record answers.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_view_call).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		record(publish);
		type(publish, R.id.et_description, "弹一段吉他");
		click(publish, R.id.tb_pay_to_see);
		click(publish, R.id.iv_video);
		click(publish, R.id.tv_commit);
		toast("请添加打赏可见后的视频");
		click(publish, R.id.iv_add_video);
		record(publish);
		click(publish, R.id.tv_commit);
		Backend.until(publish::isFinishing);
		JSONObject post = newest();
		// The stored post has a video and a single photo, and both the video and the pay-to-see
		// file can be fetched.
		assertNotNull(post.getString("video"));
		assertEquals(1, post.getJSONArray("photo").size());
		assertTrue(served(post.getString("video")).length > 0);
		assertTrue(served(post.getString("viewpath")).length > 0);
	}

	/** A publish that the server refuses (the session has ended) lets the user log in and commit again. */
	@Test
	public void skillPublishRefusedCanRetry() throws Exception {
		// No login comes before the first commit, so the server refuses it with 请先登录.
		Activity chooser = Robolectric.buildActivity(ShowAbilityActivity.class).setup().get();
		click(chooser, R.id.bt_take_movie);
		record(chooser);
		ShowAbilityPublishActivity publish = next();
		type(publish, R.id.et_description, "弹一段吉他");
		click(publish, R.id.tv_commit);
		Backend.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the progress bar is gone and commit and back take clicks again, which
		// the retry below needs.
		assertEquals(View.GONE, publish.findViewById(R.id.pb_small_bar).getVisibility());
		assertTrue(publish.findViewById(R.id.tv_commit).isClickable());
		assertTrue(publish.findViewById(R.id.iv_back).isClickable());
		Backend.login("13800000002");
		click(publish, R.id.tv_commit);
		Backend.until(publish::isFinishing);
	}

	/** With a hidden video, the main preview still plays when its texture comes first; both players go at destroy. */
	@Test
	public void skillPublishPreviewsPlayAndAreReleased() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer created from here on is collected through its shadow; each source
		// reports 3000 ms of media and no preparation delay.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Activity chooser = Robolectric.buildActivity(ShowAbilityActivity.class).setup().get();
		click(chooser, R.id.bt_take_movie);
		record(chooser);
		ActivityController<ShowAbilityPublishActivity> controller = open();
		ShowAbilityPublishActivity publish = controller.get();
		click(publish, R.id.tb_pay_to_see);
		click(publish, R.id.iv_add_video);
		record(publish);
		// No real surface appears in the test, so a texture is set on the view and the callback is
		// called by hand.
		SurfaceTexture texture = new SurfaceTexture(0);
		((TextureView) publish.findViewById(R.id.preview_video)).setSurfaceTexture(texture);
		publish.onSurfaceTextureAvailable(texture, 720, 720);
		// The first player, the main preview's, is prepared as soon as its texture is available.
		assertEquals(ShadowMediaPlayer.State.PREPARED, players.get(0).getState());
		click(publish, R.id.previre_play);
		click(publish, R.id.preview_video);
		// After the clicks on play and then on the video, the play button is visible again.
		assertEquals(View.VISIBLE, publish.findViewById(R.id.previre_play).getVisibility());
		controller.pause().stop().destroy();
		// Destroy must take both players, the main preview's and the hidden video's, to END, the
		// state after release.
		assertEquals(2, players.size());
		for (ShadowMediaPlayer player : players) {
			assertEquals(ShadowMediaPlayer.State.END, player.getState());
		}
	}

	/** The chooser is recreated while the recorder is open: the recording still reaches the publish screen. */
	@Test
	public void recordingSurvivesRecreatedChooser() throws Exception {
		ActivityController<ShowAbilityActivity> chooser = Robolectric.buildActivity(ShowAbilityActivity.class).setup();
		click(chooser.get(), R.id.bt_take_movie);
		// The request is taken before recreate, as it was made by the first instance.
		Intent asked = forResult(chooser.get()).intent;
		Activity first = chooser.get();
		chooser.recreate();
		// The recreated-away instance must no longer be listed in PublicWay.activityList.
		assertFalse(PublicWay.activityList.contains(first));
		Activity recorder = Robolectric.buildActivity(RecordActivity.class, asked).setup().get();
		// The result goes to the new instance, as the system delivers it after recreation.
		shadowOf(chooser.get()).receiveResult(asked, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
		Intent publish = started();
		assertEquals(ShowAbilityPublishActivity.class.getName(), publish.getComponent().getClassName());
		// A recording reaches the publish screen as type 1.
		assertEquals(1, publish.getIntExtra("type", 0));
	}

	@Test
	public void successScreenLeadsBackToEachType() throws Exception {
		// texts[type] is the banner for each type 0 to 3; type 1, the reward, carries id 13 and
		// the others id 12.
		String[] texts = { "秀技发布成功！", "悬赏发布成功！", "打赏成功，赏金已送达！", "打赏成功，红包已送达！" };
		for (int type = 0; type < 4; type++) {
			Intent shown = new Intent(RuntimeEnvironment.getApplication(), PublishSuccessActivity.class).putExtra("type", type).putExtra("id", type == 1 ? "13" : "12");
			Activity success = Robolectric.buildActivity(PublishSuccessActivity.class, shown).setup().get();
			assertEquals(texts[type], text(success, R.id.screen_publish_success_text));
			click(success, R.id.screen_publish_success_look);
			Intent look = started();
			// Only type 1 leads to the reward details; each other type leads to the skill details,
			// always with the id the screen was shown with.
			assertEquals((type == 1 ? RewardDetailsActivity.class : ShowSkillDetailsActivity.class).getName(), look.getComponent().getClassName());
			assertEquals(shown.getStringExtra("id"), look.getStringExtra("id"));
		}
	}

	// ---- job 15: participate in a reward --------------------------------------------------

	@Test
	public void joinRewardFromTheLists() throws Exception {
		// Mission 15 copies mission 13 but ended a minute ago; user 1 has it collected, so the
		// collection tab lists it too.
		JSONObject ended = (JSONObject) backend.server.missions.get("13").clone();
		ended.fluentPut("id", "15").fluentPut("content", "已经结束的悬赏").fluentPut("finishtime", System.currentTimeMillis() - 60000);
		backend.server.missions.put("15", ended);
		backend.server.collects.add(new JSONObject().fluentPut("userid", "1").fluentPut("missionid", "15").fluentPut("time", 0L));
		Backend.login("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, 1);
		// This reward is user 1's own, so joining is refused on the screen.
		row(main, R.id.xl_reward, "晒出你家猫咪").findViewById(R.id.tv_dashang).performClick();
		toast("不能参与自己的悬赏");
		row(main, R.id.xl_reward, "已经结束的悬赏").findViewById(R.id.tv_dashang).performClick();
		toast("此悬赏已结束,不能再参与");
		row(main, R.id.xl_reward, "求推荐一本入门吉他教材").findViewById(R.id.tv_dashang).performClick();
		// Joining starts RewardParticipateActivity for a result; it is built from that intent so
		// its result can be handed back to main.
		IntentForResult asked = forResult(main);
		Activity join = Robolectric.buildActivity(RewardParticipateActivity.class, asked.intent).setup().get();
		click(join, R.id.reward_details_iv_ok);
		toast("参与描述内容不能为空");
		type(join, R.id.reward_details_ed_content, "推荐这本，别信赌博教材");
		click(join, R.id.reward_details_iv_ok);
		Backend.until(join::isFinishing);
		toast("参与成功");
		assertEquals("推荐这本，别信***教材", backend.server.partins.get(0).getString("desc"));
		// Once the result is handed back, a second join of the same reward is refused.
		shadowOf(main).receiveResult(asked.intent, shadowOf(join).getResultCode(), shadowOf(join).getResultIntent());
		row(main, R.id.xl_reward, "求推荐一本入门吉他教材").findViewById(R.id.tv_dashang).performClick();
		toast("不能重复参与");
		// The collection tab counts the end from the creation time; the server refuses it by its end.
		tab(main, 4);
		// The collection tab's views appear only after it loads, hence the wait.
		Backend.until(() -> main.findViewById(R.id.tv_shoucang) != null);
		main.findViewById(R.id.tv_shoucang).performClick();
		row(main, R.id.xl_collection, "已经结束的悬赏").findViewById(R.id.tv_reward_dashang).performClick();
		Activity late = next();
		type(late, R.id.reward_details_ed_content, "还来得及吗");
		click(late, R.id.reward_details_iv_ok);
		Backend.until(() -> "此悬赏已结束,不能再参与".equals(ShadowToast.getTextOfLatestToast()));
		// Still one participation: the server refused the late one.
		assertEquals(1, backend.server.partins.size());
	}

	static RewardDetailsActivity details(String id, String userid) {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), RewardDetailsActivity.class).putExtra("id", id).putExtra("userid", userid);
		// Only create runs at first, so the name loads before resume starts its own reload.
		ActivityController<RewardDetailsActivity> controller = Robolectric.buildActivity(RewardDetailsActivity.class, open).create();
		RewardDetailsActivity details = controller.get();
		Backend.until(() -> text(details, R.id.reward_details_tv_name).endsWith("的悬赏"));
		// onResume loads the first page again; a row is taken only from the adapter of that reply.
		ListView list = (ListView) details.findViewById(R.id.reward_details_ll_list);
		Object created = list.getAdapter();
		controller.start().postCreate(null).resume().visible();
		// A new adapter marks the reply to resume's load; rows read before it could come from the
		// earlier reply.
		Backend.until(() -> list.getAdapter() != created);
		return details;
	}

	@Test
	public void joinWithRequiredPhotoFromDetails() throws Exception {
		Backend.login("13800000002");
		// Reward 14 belongs to user 1 and is joined by user 2.
		RewardDetailsActivity details = details("14", "1");
		click(details, R.id.reward_canyu);
		IntentForResult asked = forResult(details);
		ActivityController<RewardParticipateActivity> controller = Robolectric.buildActivity(RewardParticipateActivity.class, asked.intent).setup();
		Activity join = controller.get();
		type(join, R.id.reward_details_ed_content, "我家橘猫");
		click(join, R.id.reward_details_iv_ok);
		// This reward needs a photo: the commit shows a dialog whose ok button opens the picker
		// that pickPhoto answers.
		ShadowDialog.getLatestDialog().findViewById(R.id.reward_participate_btn_ok).performClick();
		pickPhoto(controller, Color.YELLOW);
		click(join, R.id.reward_details_iv_ok);
		Backend.until(join::isFinishing);
		toast("参与成功");
		// The stored image of the participation must be fetchable.
		assertTrue(served(backend.server.partins.get(0).getString("image")).length > 0);
		shadowOf(details).receiveResult(asked.intent, shadowOf(join).getResultCode(), shadowOf(join).getResultIntent());
		// After the result is handed back, the list shows the new participation.
		row(details, R.id.reward_details_ll_list, "我家橘猫");
	}

	/** A stored word with a bracket is masked as plain text. */
	@Test
	public void sensitiveWordWithBracket() throws Exception {
		// The word goes into the server's seed before login, and the wait holds until it is in the
		// local InfoDao word list.
		backend.server.seed.getJSONObject("sensitive").getJSONArray("words").add("(笑");
		Backend.login("13800000001");
		Backend.until(() -> new InfoDao(RuntimeEnvironment.getApplication()).queryWords().contains("(笑"));
		Intent open = new Intent(RuntimeEnvironment.getApplication(), RewardParticipateActivity.class).putExtra("id", "13");
		Activity join = Robolectric.buildActivity(RewardParticipateActivity.class, open).setup().get();
		type(join, R.id.reward_details_ed_content, "选这本(笑");
		click(join, R.id.reward_details_iv_ok);
		Backend.until(join::isFinishing);
		assertEquals("选这本***", backend.server.partins.get(0).getString("desc"));
	}

	// ---- job 16: pay the participants of my reward ----------------------------------------

	@Test
	public void payParticipants() throws Exception {
		// An unpaid participation of user 1 in mission 13; user 2 then opens that reward.
		backend.server.partins.add(new JSONObject().fluentPut("id", "p1").fluentPut("missionid", "13").fluentPut("userid", "1")
				.fluentPut("desc", "选这本").fluentPut("time", System.currentTimeMillis()).fluentPut("state", 0));
		Backend.login("13800000002");
		TextView pay = (TextView) row(details("13", "2"), R.id.reward_details_ll_list, "选这本").findViewById(R.id.rewarddetails_item_iv_dashang);
		assertEquals("打赏", pay.getText().toString());
		pay.performClick();
		Backend.until(() -> "已打赏".equals(pay.getText().toString()));
		toast("打赏成功");
		assertFalse(pay.isClickable());
		// User 1's balance goes from 128.50 to 138.5, a payment of 10, and leftcount drops to 2.
		assertEquals(138.5, backend.server.users.get("1").getDoubleValue("money"), 0.001);
		assertEquals(2, backend.server.missions.get("13").getIntValue("leftcount"));
		// A fresh details screen reads the paid state from the server, and another click only
		// repeats 已打赏.
		View paid = row(details("13", "2"), R.id.reward_details_ll_list, "选这本");
		assertEquals("已打赏", text(paid, R.id.rewarddetails_item_iv_dashang));
		paid.findViewById(R.id.rewarddetails_item_iv_dashang).performClick();
		toast("已打赏");
		// With leftcount 0 on the server, a fresh screen refuses to pay, and the balance stays
		// 138.5.
		backend.server.missions.get("13").put("leftcount", 0);
		row(details("13", "2"), R.id.reward_details_ll_list, "选这本").findViewById(R.id.rewarddetails_item_iv_dashang).performClick();
		toast("已到达打赏人数上限");
		assertEquals(138.5, backend.server.users.get("1").getDoubleValue("money"), 0.001);
	}

	@Test
	public void paidRowsStayPaidAndAFailedPaymentSaysSo() throws Exception {
		// Two unpaid rows, the second from another user and a second older.
		backend.server.partins.add(new JSONObject().fluentPut("id", "p1").fluentPut("missionid", "13").fluentPut("userid", "1")
				.fluentPut("desc", "选这本").fluentPut("time", System.currentTimeMillis()).fluentPut("state", 0));
		backend.server.partins.add(new JSONObject().fluentPut("id", "p2").fluentPut("missionid", "13").fluentPut("userid", "x2")
				.fluentPut("desc", "选那本").fluentPut("time", System.currentTimeMillis() - 1000).fluentPut("state", 0));
		Backend.login("13800000002");
		RewardDetailsActivity details = details("13", "2");
		TextView pay = (TextView) row(details, R.id.reward_details_ll_list, "选这本").findViewById(R.id.rewarddetails_item_iv_dashang);
		pay.performClick();
		Backend.until(() -> "已打赏".equals(pay.getText().toString()));
		// Bound again, as when the list scrolls back to it, the row is still paid.
		assertEquals("已打赏", text(row(details, R.id.reward_details_ll_list, "选这本"), R.id.rewarddetails_item_iv_dashang));

		// Nothing accepts connections on port 1 of the loopback address, so the next payment
		// fails.
		EnigmaHttp.baseUrl = "http://127.0.0.1:1";
		row(details, R.id.reward_details_ll_list, "选那本").findViewById(R.id.rewarddetails_item_iv_dashang).performClick();
		Backend.until(() -> "打赏失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// Bound afresh, the failed row still reads 打赏 and can be paid again.
		assertEquals("打赏", text(row(details, R.id.reward_details_ll_list, "选那本"), R.id.rewarddetails_item_iv_dashang));
	}
}
