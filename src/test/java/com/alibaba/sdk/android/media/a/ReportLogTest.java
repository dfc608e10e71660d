/*
 * Robolectric tests that build b with the application context and check the files in the cache
 * directory's log folder and the uploads the backend rule's server records. One test passes an
 * entry to a and reads the file named for today; the others seed files named for earlier days
 * before building b and check which vanish and which reach the server, including after a failed
 * first attempt.
 */
package com.alibaba.sdk.android.media.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.sdk.android.media.Config;
import com.dorlalor.Backend;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The media SDK's report log: one file a day, finished days uploaded to the log-push host. */
@RunWith(RobolectricTestRunner.class)
public class ReportLogTest {
	@Rule
	public Backend backend = new Backend();

	final Context context = RuntimeEnvironment.getApplication();
	final File dir = new File(context.getCacheDir(), "log");

	/**
	 * Creates dir if needed and writes content as UTF-8, so the file exists before b is built;
	 * empty content gives a zero-length file.
	 */
	File oldLog(String name, String content) throws Exception {
		dir.mkdirs();
		File file = new File(dir, name);
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void entriesLandInTodaysFile() throws Exception {
		Map<String, String> entry = new LinkedHashMap<>();
		entry.put("event", "play");
		entry.put("vid", "42");
		new b(context).a(entry);
		File today = new File(dir, new SimpleDateFormat("'log'_yyyyMMdd", Locale.getDefault()).format(new Date()));
		Backend.until(() -> today.length() > 0);
		String text = new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("\"event\":\"play\"") && text.contains("\"vid\":\"42\""));
	}

	@Test
	public void finishedDaysAreUploadedAndDeletedAndEmptyOnesJustDeleted() throws Exception {
		File full = oldLog("log_20240101", "{\"event\":\"play\"}\n"), empty = oldLog("log_20240102", "");
		new b(context);
		// Checked without waiting, while the full file is awaited below: the test expects an empty
		// file removed during construction and a full one only after its upload.
		assertFalse(empty.exists());
		Backend.until(() -> !full.exists());
		assertEquals("{\"event\":\"play\"}\n", new String(backend.server.logs.get("log_20240101"), StandardCharsets.UTF_8));
		// A size of 1 shows the empty file was never sent.
		assertEquals(1, backend.server.logs.size());
	}

	@Test
	public void failedUploadKeepsTheFilesForTheRetry() throws Exception {
		String host = Config.BI_HOST_LOGPUSH;
		// Port 0 picks a free port, and closing the socket when the try ends leaves nothing
		// listening, so the upload's connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			Config.BI_HOST_LOGPUSH = "http://127.0.0.1:" + socket.getLocalPort() + "/logpush";
		}
		File log = oldLog("log_20240103", "{\"event\":\"stop\"}\n");
		new b(context);
		// A failed upload schedules its retry an hour later.
		long hour = SystemClock.uptimeMillis() + Duration.ofMinutes(59).toMillis();
		// 59 minutes rather than 60 leaves slack for the time spent before the retry was queued; a
		// next task beyond this mark is the retry.
		Backend.until(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > hour);
		assertTrue(log.exists());
		Config.BI_HOST_LOGPUSH = host;
		Backend.until(() -> {
			// Each pass moves the main looper's clock an hour ahead, running the due retry against
			// the restored host.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
			return !log.exists();
		});
		assertArrayEquals("{\"event\":\"stop\"}\n".getBytes(StandardCharsets.UTF_8), backend.server.logs.get("log_20240103"));
	}
}
