package com.dorlalor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.sdk.android.media.Config;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.server.BackendServer;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.Bimp;
import com.lidroid.xutils.HttpUtils;

import java.lang.reflect.Field;
import java.net.CookieStore;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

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
