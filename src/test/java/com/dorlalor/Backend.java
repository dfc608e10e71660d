package com.dorlalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.sdk.android.media.Config;
import com.dorlalor.edu.LoginActivity;
import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.server.BackendServer;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.Bimp;
import com.lidroid.xutils.HttpUtils;

import java.lang.reflect.Field;
import java.net.CookieStore;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * Test rule: starts the backend stand-in in-process on a free port for each test and points the
 * app's setting at it (dorlalor.server, and the fields that read it once they are loaded).
 * Use it as {@code @Rule public Backend backend = new Backend();}. The Application is created before
 * rules run, so its start-up requests miss this server unless the test class is
 * {@code @LazyApplication(LazyLoad.ON)}.
 */
public class Backend extends ExternalResource {
	public BackendServer server;

	@Override
	protected void before() throws Exception {
		server = new BackendServer(0);
		System.setProperty("dorlalor.server", server.url());
		EnigmaHttp.baseUrl = server.url();
		EnigmaHttp.basePicUrl = server.url() + "/files";
		Config.BI_HOST_LOGPUSH = server.url() + "/logpush";
		HttpUtils.sHttpCache.clear();
		// The app keeps its saved login, session cookie and picked photos in statics that outlive a
		// test's Application: each test starts without them.
		Field prefs = ArtSharedPreferences.class.getDeclaredField("mInstance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		Field cookies = EnigmaHttp.class.getDeclaredField("cookieStore");
		cookies.setAccessible(true);
		((CookieStore) cookies.get(null)).removeAll();
		Bimp.tempSelectBitmap.clear();
		Bimp.tempSelectBitmapRewardSee.clear();
		Bimp.max = 0;
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Logs in through LoginActivity, as a user does, with the seed's password. */
	public static void login(String phone) {
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_et_user)).setText(phone);
		((EditText) a.findViewById(R.id.login_et_password)).setText("123456");
		a.findViewById(R.id.login_btn_ok).performClick();
		until(a::isFinishing);
	}

	/** Sends one request as the app does and waits for its reply ("failed …" on failure). */
	public static String call(Consumer<EnigmaHttpCallback> send) {
		String[] reply = new String[1];
		send.accept(new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				reply[0] = result;
			}

			@Override
			public void onFailure(String msg) {
				reply[0] = "failed " + msg;
			}
		});
		until(() -> reply[0] != null);
		return reply[0];
	}

	/** Lets the main looper run for half a second, for replies that must not come. */
	public static void settle() {
		long end = System.currentTimeMillis() + 500;
		until(() -> System.currentTimeMillis() > end);
	}

	/** Lets the main looper run until done holds, for at most ten seconds. */
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
