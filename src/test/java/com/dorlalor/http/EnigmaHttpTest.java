/*
 * Sends each request class through EnigmaHttp to the Backend rule's server and checks the parsed
 * replies. The cases are the query of GetBannerListRequest, the user that MyInfoRequest asks for,
 * and the POST body of CheckRequest. Others check that the login cookie reaches a later request,
 * that a multipart avatar upload arrives byte for byte, and that a refused connection ends in
 * onFailure. Reply holds whichever callback ran, and await waits for it and parses the body with
 * fastjson.
 */
package com.dorlalor.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlalor.Backend;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.LoginVo;
import com.dorlalor.vo.MyChangeVo;
import com.dorlalor.vo.MyPageListVo;
import com.dorlalor.vo.PersonalInfoVo;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnigmaHttpTest {
	@Rule
	public Backend backend = new Backend();

	/** What a caller gets back: the reply body or the failure text. */
	static class Reply implements EnigmaHttpCallback {
		/**
		 * Both fields stay null until a callback runs; either one becoming non-null is the done
		 * signal that await waits on.
		 */
		String body, error;

		@Override
		public void onSuccess(String result) {
			body = result;
		}

		@Override
		public void onFailure(String msg) {
			// String.valueOf turns a null message into "null", so a failure with no text still
			// ends the wait.
			error = String.valueOf(msg);
		}

		<T> T await(Class<T> type) {
			// Fails the test on any error; otherwise it parses the body into type.
			Backend.until(() -> body != null || error != null);
			assertNull(error);
			return JSON.parseObject(body, type);
		}
	}

	@Test
	public void getSendsItsQuery() {
		Reply reward = new Reply(), skill = new Reply();
		// Arguments 1 and 0 get banners whose first redirect is "13" and "11", which shows that
		// the argument reaches the query.
		new GetBannerListRequest().send(1, reward);
		new GetBannerListRequest().send(0, skill);
		assertEquals("13", reward.await(MyPageListVo.class).getBanners().get(0).getRedirect());
		assertEquals("11", skill.await(MyPageListVo.class).getBanners().get(0).getRedirect());
	}

	@Test
	public void myInfoAsksForTheUserGiven() {
		Reply login = new Reply(), other = new Reply();
		new LoginRequest().send("13800000001", "123456", login);
		login.await(LoginVo.class);
		// The login is user "1", yet the reply must carry user "2"'s nickname, so the id given,
		// not the session, picks the user.
		new MyInfoRequest().send("2", other);
		assertEquals(backend.server.users.get("2").getString("nickname"), other.await(MyChangeVo.class).getNickname());
	}

	@Test
	public void postSendsItsBody() {
		Reply taken = new Reply(), free = new Reply();
		new CheckRequest().send("13800000001", taken);
		new CheckRequest().send("13911112222", free);
		// The taken number gets the backend's error message, while a free number gets result 0.
		assertEquals("账号已注册", taken.await(BaseData.class).getErrormsg());
		assertEquals(0, free.await(BaseData.class).getResult());
	}

	@Test
	public void loginCookieGoesWithLaterRequests() {
		Reply before = new Reply(), login = new Reply(), after = new Reply();
		GetPersonalInfoRequest info = new GetPersonalInfoRequest();
		// Without a login cookie, the server answers with its log-in-first error.
		info.send("", before);
		assertEquals("请先登录", before.await(BaseData.class).getErrormsg());
		new LoginRequest().send("13800000001", "123456", login);
		assertEquals("1", login.await(LoginVo.class).getUserid());
		info = new GetPersonalInfoRequest();
		// A fresh request with its cache cleared, so the earlier logged-out reply can't answer the
		// second call.
		info.clearCache();
		info.send("", after);
		assertEquals("小达", after.await(PersonalInfoVo.class).getNickname());
	}

	@Test
	public void filesGoAsMultipartWithTheFields() throws Exception {
		Reply login = new Reply(), edit = new Reply();
		// The checks below read this login's user as users entry "2".
		new LoginRequest().send("13800000002", "123456", login);
		login.await(LoginVo.class);
		File avatar = File.createTempFile("avatar", ".png");
		// Only a byte-for-byte match after the download matters, so any content would do.
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 0, 13, 10, 26, (byte) 0xff };
		Files.write(avatar.toPath(), bytes);
		new BasicInfoRequest().send(avatar, "画画的小赏", edit);
		assertEquals(0, edit.await(BaseData.class).getResult());
		JSONObject user = backend.server.users.get("2");
		assertEquals("画画的小赏", user.getString("nickname"));
		// The stored avatar name is joined onto basePicUrl and fetched, showing that the file
		// survived the multipart upload unchanged.
		try (InputStream in = new URL(EnigmaHttp.basePicUrl + "/" + user.getString("avatar")).openStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
	}

	@Test
	public void refusedConnectionEndsInOnFailure() throws Exception {
		// Port 0 picks a free port; closing the socket leaves nothing listening there, so the
		// connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			EnigmaHttp.baseUrl = "http://127.0.0.1:" + socket.getLocalPort();
		}
		Reply reply = new Reply();
		new CheckRequest().send("13800000001", reply);
		// await would fail on the error, so the test waits on the fields directly and expects only
		// error to be set.
		Backend.until(() -> reply.body != null || reply.error != null);
		assertNull(reply.body);
		assertNotNull(reply.error);
	}
}
