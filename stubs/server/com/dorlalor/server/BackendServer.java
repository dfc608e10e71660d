// Stand-in for the app's backend (written from the app's request classes and VOs): in-memory state on 127.0.0.1.
package com.dorlalor.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

/**
 * The app's backend: every path the request classes call, answering with the keys the VOs read
 * ({@code result} 0 on success, else a code and {@code errormsg}). Run it with
 * {@code java -cp <fastjson jar> stubs/server/com/dorlalor/server/BackendServer.java [port]}.
 */
public class BackendServer {
	static final long DAY = 24 * 3600 * 1000L;
	/** Result codes: 1 refused, 2 not logged in, 3 balance too low, 4 wrong current password. */
	static final int REFUSED = 1, LOGIN = 2, FUNDS = 3, WRONG_PASSWORD = 4;

	public final Map<String, JSONObject> users = new LinkedHashMap<>();
	public final Map<String, JSONObject> missions = new LinkedHashMap<>();
	public final List<JSONObject> comments = new ArrayList<>(), partins = new ArrayList<>(), tips = new ArrayList<>(),
			follows = new ArrayList<>(), collects = new ArrayList<>(), letters = new ArrayList<>(),
			messages = new ArrayList<>(), records = new ArrayList<>(), reports = new ArrayList<>(),
			orders = new ArrayList<>(), withdrawals = new ArrayList<>();
	/** Phone -> {token, code} of the last SMS code request. */
	public final Map<String, String[]> codes = new HashMap<>();
	/** Media log files received at /logpush, by name. */
	public final Map<String, byte[]> logs = new LinkedHashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, Function<Req, JSONObject>> routes = new HashMap<>();
	final SecureRandom random = new SecureRandom();
	public final JSONObject seed;
	final Path files;
	final HttpServer http;
	int seq = 1000;

	public static void main(String[] args) throws IOException {
		BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
		System.out.println("Backend stand-in on " + server.url());
	}

	public BackendServer(int port) throws IOException {
		seed = JSON.parseObject(Files.readString(Path.of("stubs/server/seed.json")));
		files = Files.createTempDirectory("dorlalor-files");
		load();
		table();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Stops serving and drops the kept files. */
	public void stop() {
		http.stop(0);
		try (Stream<Path> kept = Files.list(files)) {
			kept.forEach(f -> f.toFile().delete());
		} catch (IOException e) {
			// the temporary directory may already be gone
		}
		files.toFile().delete();
	}

	/** The SMS code last sent to this phone, as the user would read it. */
	public String code(String phone) {
		return codes.containsKey(phone) ? codes.get(phone)[1] : null;
	}

	public JSONObject user(String phone) {
		return users.values().stream().filter(u -> phone.equals(u.getString("username"))).findFirst().orElse(null);
	}

	// ---- requests -------------------------------------------------------------------------

	/** One request: its parameters (query and body), uploaded files, and the session's user. */
	class Req {
		final Map<String, String> params = new HashMap<>();
		final Map<String, String> files = new HashMap<>();
		JSONObject user;
		String sid, cookie;

		String param(String k) {
			return params.get(k);
		}

		String must(String k) {
			String v = params.get(k);
			if (v == null || v.trim().isEmpty()) {
				throw new Fail(REFUSED, "缺少参数" + k);
			}
			return v;
		}

		int intParam(String k, int def) {
			try {
				return params.containsKey(k) ? (int) Double.parseDouble(params.get(k)) : def;
			} catch (NumberFormatException e) {
				throw new Fail(REFUSED, "参数" + k + "有误");
			}
		}

		double doubleParam(String k) {
			try {
				return Double.parseDouble(must(k));
			} catch (NumberFormatException e) {
				throw new Fail(REFUSED, "参数" + k + "有误");
			}
		}

		JSONObject me() {
			if (user == null) {
				throw new Fail(LOGIN, "请先登录");
			}
			return user;
		}

		<T> List<T> page(List<T> all) {
			int skip = Math.max(0, intParam("skip", 0)), count = intParam("count", 10);
			return all.subList(Math.min(skip, all.size()), Math.min(all.size(), skip + Math.max(0, count)));
		}
	}

	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	synchronized void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/files/")) {
			Path f = files.resolve(path.substring(7)).normalize();
			if (!f.startsWith(files) || !Files.isRegularFile(f)) {
				reply(ex, 404, "text/plain", new byte[0], null);
			} else {
				String type = URLConnection.guessContentTypeFromName(f.toString());
				reply(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f), null);
			}
			return;
		}
		Req r = new Req();
		JSONObject out;
		try {
			read(ex, r);
			Function<Req, JSONObject> handler = routes.get(ex.getRequestMethod() + " " + path);
			if (handler == null) {
				throw new Fail(REFUSED, "没有这个接口");
			}
			out = handler.apply(r);
			if (!out.containsKey("result") && !out.containsKey("success")) {
				out.put("result", 0);
			}
		} catch (Fail f) {
			out = new JSONObject();
			out.put("result", f.code);
			out.put("errormsg", f.getMessage());
		}
		reply(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8), r.cookie);
	}

	void reply(HttpExchange ex, int status, String type, byte[] body, String cookie) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (cookie != null) {
			ex.getResponseHeaders().add("Set-Cookie", "sid=" + cookie + "; Path=/");
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Fills the request's parameters from the query, a urlencoded body or a multipart body. */
	void read(HttpExchange ex, Req r) throws IOException {
		form(ex.getRequestURI().getRawQuery(), r.params);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), r.params);
		}
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		for (String c : cookies == null ? new String[0] : cookies.split(";")) {
			String[] kv = c.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equals("sid") && sessions.containsKey(kv[1])) {
				r.sid = kv[1];
				r.user = users.get(sessions.get(kv[1]));
			}
		}
	}

	static void form(String s, Map<String, String> into) {
		for (String pair : s == null ? new String[0] : s.split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[0].isEmpty()) {
				into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
	}

	/** Splits a multipart body at its boundary: file parts are saved under files/, fields go to the parameters. */
	void multipart(byte[] body, String boundary, Req r) throws IOException {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, sep, 0);
		while (at >= 0) {
			int start = at + sep.length + 2, headEnd = indexOf(body, "\r\n\r\n".getBytes(), start), next = indexOf(body, sep, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (filename != null) {
				r.files.put(name, filename);
				r.params.put(name, store(filename, data));
			} else if (name != null) {
				r.params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	static String attr(String head, String key) {
		Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] in, byte[] what, int from) {
		outer:
		for (int i = from; i <= in.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (in[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Keeps an uploaded file under a new name (served at /files/name) and returns that name. */
	String store(String filename, byte[] data) throws IOException {
		int dot = filename.lastIndexOf('.');
		String name = id() + (dot >= 0 ? filename.substring(dot).replaceAll("[^.\\w]", "") : "");
		Files.write(files.resolve(name), data);
		return name;
	}

	String id() {
		return String.valueOf(++seq);
	}

	static long now() {
		return System.currentTimeMillis();
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static <T> List<T> where(List<T> all, Predicate<T> keep) {
		return all.stream().filter(keep).collect(Collectors.toList());
	}

	// ---- seed ------------------------------------------------------------------------------

	void load() throws IOException {
		for (Object u : seed.getJSONArray("users")) {
			JSONObject user = (JSONObject) u;
			users.put(user.getString("id"), user);
		}
		for (Object m : seed.getJSONArray("missions")) {
			JSONObject mission = (JSONObject) m;
			mission.put("createtime", now() - mission.getLongValue("hoursago") * 3600 * 1000);
			if (mission.getIntValue("missiontype") == 1) {
				mission.put("finishtime", mission.getLongValue("createtime") + 3 * DAY);
				mission.put("leftcount", mission.getIntValue("total"));
			}
			missions.put(mission.getString("id"), mission);
		}
		for (Map.Entry<String, Object> f : seed.getJSONObject("pictures").entrySet()) {
			// Each seeded picture is drawn here as a plain 120 by 120 PNG filled with the one
			// colour given for it in the seed, rather than being a real photo.
			BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			g.setColor(Color.decode((String) f.getValue()));
			g.fillRect(0, 0, 120, 120);
			ImageIO.write(img, "png", files.resolve(f.getKey()).toFile());
		}
	}

	// ---- the handler table -----------------------------------------------------------------

	void get(String path, Function<Req, JSONObject> h) {
		routes.put("GET " + path, h);
	}

	void post(String path, Function<Req, JSONObject> h) {
		routes.put("POST " + path, h);
	}

	void table() {
		// accounts
		get("/mobilecode", this::mobileCode);
		post("/check", r -> {
			if (user(r.must("username")) != null) {
				throw new Fail(REFUSED, "账号已注册");
			}
			return obj();
		});
		post("/signup", this::signup);
		post("/forgetpasswd", this::resetPassword);
		post("/login", this::login);
		get("/logout", r -> {
			r.me();
			sessions.remove(r.sid);
			return obj();
		});
		post("/changepasswd", r -> {
			if (!r.me().getString("password").equals(r.param("oldpasswd"))) {
				throw new Fail(WRONG_PASSWORD, "当前密码错误");
			}
			r.user.put("password", password(r.must("newpasswd")));
			return obj();
		});
		post("/device/register", r -> {
			r.me().put("devicetoken", r.must("devicetoken"));
			r.user.put("tokentype", r.intParam("tokentype", 0));
			return obj();
		});
		post("/edituser", this::editUser);
		post("/changeavatar", r -> {
			r.me().put("avatar", picture(r, "avatar", true));
			return obj("path", r.user.getString("avatar"));
		});
		post("/my/change", this::myChange);
		get("/my/info", this::myInfo);
		post("/authentication", r -> {
			if (!r.must("IDCard").matches("\\d{15}|\\d{17}[0-9X]")) {
				throw new Fail(REFUSED, "身份证号输入错误");
			}
			r.me().put("idcard", r.param("IDCard"));
			return obj();
		});
		get("/notify/info", r -> obj("info", r.me().getString("notify")));
		post("/notify/set", r -> {
			if (!r.must("info").matches("[01]{1,5}")) {
				throw new Fail(REFUSED, "设置有误");
			}
			r.me().put("notify", r.param("info"));
			return obj();
		});
		// posts
		post("/publish", this::publish);
		get("/showskill", this::showSkill);
		get("/showskill/info", this::skillInfo);
		get("/showreward", this::showReward);
		get("/reward/info", this::rewardInfo);
		get("/reward/list", r -> {
			String id = mission(r.must("id")).getString("id");
			List<JSONObject> paid = where(tips, t -> t.getString("missionid").equals(id) && t.getBooleanValue("paid"));
			Collections.reverse(paid);
			return obj("reward", r.page(paid).stream().map(t -> with(t, t.getString("from")).fluentPut("userid", t.getString("from")).fluentPut("type", t.getIntValue("moneytype"))).collect(Collectors.toList()));
		});
		get("/banner/customer/list", r -> obj("banners", where(seed.getJSONArray("banners"), b -> ((JSONObject) b).getIntValue("page") == r.intParam("type", 0))));
		post("/mission/delete", r -> {
			JSONObject m = mission(r.must("id"));
			if (!m.getString("userid").equals(r.me().getString("id"))) {
				throw new Fail(REFUSED, "只能删除自己发布的内容");
			}
			missions.remove(m.getString("id"));
			return obj();
		});
		post("/report", r -> {
			String id = mission(r.must("id")).getString("id"), me = r.me().getString("id");
			if (!where(reports, x -> x.getString("missionid").equals(id) && x.getString("userid").equals(me)).isEmpty()) {
				throw new Fail(REFUSED, "您已举报过");
			}
			reports.add(obj("missionid", id, "userid", me, "time", now()));
			return obj();
		});
		post("/forward", r -> {
			JSONObject m = mission(r.must("id"));
			m.put("forwards", m.getIntValue("forwards") + 1);
			task(r.me(), 0);
			return obj();
		});
		post("/comment", r -> {
			JSONObject m = mission(r.must("id")), me = r.me();
			JSONObject c = obj("id", id(), "missionid", m.getString("id"), "userid", me.getString("id"), "content", r.must("content"), "time", now());
			comments.add(c);
			if (!m.getString("userid").equals(me.getString("id"))) {
				message(m.getString("userid"), 0, obj("messagetype", 1, "userid", me.getString("id"), "missionid", m.getString("id"), "missiontype", m.getIntValue("missiontype"), "muserid", m.getString("userid")));
			}
			return obj("id", c.getString("id"));
		});
		get("/comment/list", r -> {
			String id = r.must("id");
			List<JSONObject> list = where(comments, c -> c.getString("missionid").equals(id));
			list.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("time")).reversed());
			return obj("comment", r.page(list).stream().map(c -> with(c, c.getString("userid"))).collect(Collectors.toList()));
		});
		post("/comment/delete", r -> {
			String me = r.me().getString("id");
			JSONObject c = comments.stream().filter(x -> x.getString("id").equals(r.param("id"))).findFirst().orElseThrow(() -> new Fail(REFUSED, "评论不存在"));
			JSONObject m = missions.get(c.getString("missionid"));
			if (!me.equals(c.getString("userid")) && (m == null || !me.equals(m.getString("userid")))) {
				throw new Fail(REFUSED, "只能删除自己的评论");
			}
			comments.remove(c);
			return obj();
		});
		post("/partin", this::partin);
		get("/partin/list", r -> {
			String me = r.me().getString("id");
			List<String> ids = new ArrayList<>();
			partins.stream().filter(p -> p.getString("userid").equals(me)).forEach(p -> ids.add(p.getString("missionid")));
			tips.stream().filter(t -> t.getString("from").equals(me) && t.getBooleanValue("paid") && t.getIntValue("missiontype") == 0).forEach(t -> ids.add(t.getString("missionid")));
			return obj("skills", r.page(items(ids.stream().distinct().collect(Collectors.toList()))), "partin", partinIds(me));
		});
		post("/collect/add", r -> {
			String id = mission(r.must("id")).getString("id"), me = r.me().getString("id");
			if (collected(me).contains(id)) {
				throw new Fail(REFUSED, "已收藏");
			}
			collects.add(obj("userid", me, "missionid", id, "time", now()));
			return obj();
		});
		post("/collect/delete", r -> {
			String me = r.me().getString("id");
			if (!collects.removeIf(c -> c.getString("userid").equals(me) && c.getString("missionid").equals(r.param("id")))) {
				throw new Fail(REFUSED, "未收藏");
			}
			return obj();
		});
		get("/collect/list", r -> {
			String me = r.me().getString("id");
			List<String> ids = collected(me);
			Collections.reverse(ids);
			return obj("skills", r.page(items(ids)), "partin", partinIds(me));
		});
		// social
		post("/attention/add", r -> {
			String me = r.me().getString("id"), to = other(r.must("userid")).getString("id");
			if (me.equals(to)) {
				throw new Fail(REFUSED, "不能关注自己");
			}
			if (follows(me, to)) {
				throw new Fail(REFUSED, "已关注");
			}
			follows.add(obj("from", me, "to", to, "time", now()));
			return obj();
		});
		post("/attention/delete", r -> {
			String me = r.me().getString("id");
			if (!follows.removeIf(f -> f.getString("from").equals(me) && f.getString("to").equals(r.param("userid")))) {
				throw new Fail(REFUSED, "未关注");
			}
			return obj();
		});
		get("/attention/list", r -> followList(r, "from", "to"));
		get("/fans/list", r -> followList(r, "to", "from"));
		get("/friend/search", r -> {
			String me = r.me().getString("id"), name = r.param("nickname") == null ? "" : r.param("nickname").trim();
			return obj("user", where(new ArrayList<>(users.values()), u -> u.getString("nickname") != null && u.getString("nickname").contains(name)).stream()
					.map(u -> obj("id", u.getString("id"), "nickname", u.getString("nickname"), "avatar", u.getString("avatar"), "state", follows(me, u.getString("id")) ? 1 : 0))
					.collect(Collectors.toList()));
		});
		get("/friend/list", r -> {
			String me = r.me().getString("id");
			task(r.user, 4);
			return obj("phones", users.values().stream().filter(u -> !u.getString("id").equals(me))
					.map(u -> obj("id", u.getString("id"), "name", u.getString("nickname"), "phone", u.getString("username"), "avatar", u.getString("avatar"), "state", follows(me, u.getString("id")) ? "2" : "1"))
					.collect(Collectors.toList()));
		});
		post("/invitation", r -> {
			String me = r.me().getString("id");
			return obj("user", follows.stream().filter(f -> f.getString("to").equals(me) && !follows(me, f.getString("from")))
					.map(f -> brief(f.getString("from"))).collect(Collectors.toList()));
		});
		// letters and messages
		post("/letter/write", this::writeLetter);
		get("/letter/news", r -> {
			String me = r.me().getString("id");
			List<JSONObject> news = where(letters, l -> l.getIntValue("type") == 1 && me.equals(l.getString("toid")) && !l.getBooleanValue("read"));
			news.forEach(l -> l.put("read", true));
			// Newest first, as the other lists: the app walks the letters from the last one back.
			Collections.reverse(news);
			return obj("letter", news.stream().map(this::letter).collect(Collectors.toList()));
		});
		get("/service/info", r -> {
			String me = r.me().getString("id");
			List<JSONObject> talk = where(letters, l -> l.getIntValue("type") == 0 && (me.equals(l.getString("sendid")) || me.equals(l.getString("toid"))));
			Collections.reverse(talk);
			return obj("info", r.page(talk).stream().map(l -> {
				JSONObject from = users.get(l.getString("sendid"));
				return obj("userid", from == null ? null : from.getString("id"), "avatar", from == null ? null : from.getString("avatar"), "content", l.getString("content"));
			}).collect(Collectors.toList()));
		});
		get("/sys/info", r -> obj("info", r.page(seed.getJSONArray("sysinfo"))));
		get("/message/list", r -> {
			String me = r.me().getString("id");
			int category = r.intParam("type", 0) == 1 ? 1 : 0;
			List<JSONObject> list = where(messages, m -> m.getString("to").equals(me) && m.getIntValue("category") == category);
			Collections.reverse(list);
			list = r.page(list);
			list.forEach(m -> m.put("read", true));
			return obj("message", list.stream().map(m -> with(m, m.getString("userid"))).collect(Collectors.toList()));
		});
		get("/message/count", r -> {
			String me = r.me().getString("id");
			return obj("activity", "" + unread(me, 1), "comment", "" + unread(me, 0),
					"letter", "" + where(letters, l -> l.getIntValue("type") == 1 && me.equals(l.getString("toid")) && !l.getBooleanValue("read")).size());
		});
		get("/message/info", r -> obj("record", tip(r, r.must("id")).getJSONArray("claims")));
		get("/reward/money", this::claim);
		// money
		get("/change", r -> obj("money", round(r.me().getDoubleValue("money"))));
		get("/redpocket", r -> obj("money", r.me().getIntValue("redpocket")));
		get("/wealth", r -> {
			JSONObject me = r.me();
			return obj("money", round(me.getDoubleValue("money")), "redpocket", me.getIntValue("redpocket"), "recvpocket", me.getIntValue("recvpocket"),
					"record", where(tips, t -> t.getString("to").equals(me.getString("id")) && t.getBooleanValue("paid")).stream()
							.map(t -> obj("time", t.getLongValue("time"), "nickname", users.get(t.getString("from")).getString("nickname"), "type", t.getIntValue("moneytype") == 0 ? 0 : 1,
									"state", t.getIntValue("moneytype") == 0 && t.getJSONArray("claims").size() < t.getIntValue("money") ? 1 : 2, "money", t.get("money")))
							.collect(Collectors.toList()));
		});
		get("/wealth/check", r -> {
			String me = r.me().getString("id");
			int kind = r.intParam("type", 0), type = r.intParam("kind", -1);
			List<JSONObject> list = where(records, x -> x.getString("userid").equals(me) && x.getIntValue("kind") == kind && (type == -1 || x.getIntValue("type") == type));
			Collections.reverse(list);
			return obj("record", r.page(list).stream().map(x -> {
				JSONObject o = (JSONObject) x.clone();
				o.put("fromnickname", nick(x.getString("fromid")));
				o.put("tonickname", nick(x.getString("toid")));
				return o;
			}).collect(Collectors.toList()));
		});
		get("/task", r -> {
			JSONArray done = r.me().getJSONArray("tasks");
			return obj("taskes", seed.getJSONArray("tasks").stream().map(t -> {
				JSONObject o = (JSONObject) ((JSONObject) t).clone();
				o.put("state", done != null && done.contains(o.getIntValue("type")) ? 1 : 0);
				return o;
			}).collect(Collectors.toList()));
		});
		post("/reward", this::playReward);
		post("/pocket", this::payFromWallet);
		post("/bounty", this::bounty);
		post("/recharge", r -> {
			double payment = r.doubleParam("payment");
			if (payment <= 0) {
				throw new Fail(REFUSED, "充值金额有误");
			}
			JSONObject o = obj("id", id(), "userid", r.me().getString("id"), "money", round(payment), "paid", false);
			orders.add(o);
			return obj("payId", o.getString("id"));
		});
		post("/signPay", r -> {
			JSONObject o = order(r);
			// Alipay's order string also needs a partner id and a signature, which the real
			// backend adds; this one carries only the trade number, subject and fee, so the Alipay
			// SDK can't pay it.
			return obj("orderinfo", "out_trade_no=\"" + o.getString("id") + "\"&subject=\"达赏\"&total_fee=\"" + o.get("money") + "\"");
		});
		post("/wxpay/reward", r -> {
			JSONObject o = order(r);
			// A real WeChat Pay prepay id comes from WeChat's order service, and the app signature
			// is a digest over the sorted key=value pairs with the merchant key; here the id is
			// "wx" plus the order id and sign is a SHA-256 hex of this JSON text.
			JSONObject pay = obj("appid", seed.getString("wechatAppId"), "partnerid", seed.getString("wechatPartnerId"), "prepayid", "wx" + o.getString("id"),
					"noncestr", Long.toHexString(random.nextLong()), "timestamp", String.valueOf(now() / 1000), "package", "Sign=WXPay");
			return pay.fluentPut("sign", sign(pay.toJSONString()));
		});
		get("/cash/bind/info", r -> obj("name", r.me().getString("alipayname"), "account", r.user.getString("alipay")));
		post("/cash/bind", r -> {
			if (r.must("identify").length() < 15) {
				throw new Fail(REFUSED, "身份证号输入错误");
			}
			String name = r.must("name"), account = r.must("account");
			r.me().put("alipayname", name);
			r.user.put("alipay", account);
			r.user.put("identify", r.param("identify"));
			return obj();
		});
		post("/cash/withcash", this::withdraw);
		get("/sensitive/words", r -> {
			JSONObject w = seed.getJSONObject("sensitive");
			return obj("filterversion", w.getIntValue("version"), "words", String.join(",", w.getJSONArray("words").toJavaList(String.class)),
					"names", String.join(",", w.getJSONArray("names").toJavaList(String.class)));
		});
		get("/city", r -> (JSONObject) seed.getJSONObject("cities").clone());
		// the media SDK's log push
		post("/logpush", r -> {
			for (Map.Entry<String, String> f : r.files.entrySet()) {
				try {
					logs.put(f.getValue(), Files.readAllBytes(files.resolve(r.params.get(f.getKey()))));
				} catch (IOException e) {
					throw new Fail(REFUSED, e.getMessage());
				}
			}
			return obj("success", !r.files.isEmpty());
		});
	}

	// ---- accounts --------------------------------------------------------------------------

	JSONObject mobileCode(Req r) {
		String phone = r.must("mobile");
		if (!phone.matches("1\\d{10}")) {
			throw new Fail(REFUSED, "手机号码有误");
		}
		String token = Long.toHexString(random.nextLong()), code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, new String[] { token, code });
		// The real backend sends this code to the phone by SMS; here it is only printed on
		// standard output and kept in codes, where code(phone) reads it back.
		System.out.println("SMS to " + phone + ": 验证码 " + code);
		return obj("token", token);
	}

	void checkCode(Req r) {
		String[] sent = codes.get(r.must("username"));
		if (sent == null || !sent[0].equals(r.param("token")) || !sent[1].equals(r.param("code"))) {
			throw new Fail(REFUSED, "验证码错误");
		}
		codes.remove(r.param("username"));
	}

	static String password(String p) {
		if (p.length() < 6 || p.length() > 16) {
			throw new Fail(REFUSED, "密码长度为6-16位");
		}
		return p;
	}

	JSONObject signup(Req r) {
		if (user(r.must("username")) != null) {
			throw new Fail(REFUSED, "账号已注册");
		}
		String pw = password(r.must("password"));
		checkCode(r);
		JSONObject u = obj("id", id(), "username", r.param("username"), "password", pw, "money", 0.0, "redpocket", 0, "recvpocket", 0, "sex", 0, "notify", "11111");
		users.put(u.getString("id"), u);
		int gift = seed.getIntValue("signupRedpocket");
		u.put("redpocket", gift);
		record(u.getString("id"), 1, 4, gift, obj());
		r.cookie = session(u);
		return obj("userid", u.getString("id"), "completestate", 0);
	}

	JSONObject resetPassword(Req r) {
		JSONObject u = user(r.must("username"));
		if (u == null) {
			throw new Fail(REFUSED, "账号未注册");
		}
		String pw = password(r.must("password"));
		checkCode(r);
		u.put("password", pw);
		sessions.values().removeIf(u.getString("id")::equals);
		return obj();
	}

	JSONObject login(Req r) {
		JSONObject u = user(r.must("username"));
		if (u == null || !u.getString("password").equals(r.param("password"))) {
			throw new Fail(REFUSED, "账号或密码错误");
		}
		r.cookie = session(u);
		return obj("userid", u.getString("id"), "completestate", complete(u) ? 1 : 0);
	}

	String session(JSONObject u) {
		String sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(sid, u.getString("id"));
		return sid;
	}

	static boolean complete(JSONObject u) {
		return u.getString("avatar") != null && u.getString("nickname") != null;
	}

	String picture(Req r, String name, boolean required) {
		if (!r.files.containsKey(name)) {
			if (required) {
				throw new Fail(REFUSED, "请上传图片");
			}
			return null;
		}
		return r.param(name);
	}

	JSONObject editUser(Req r) {
		JSONObject me = r.me();
		String nickname = r.must("nickname").trim(), avatar = picture(r, "avatar", me.getString("avatar") == null);
		nickname(nickname, me);
		me.put("nickname", nickname);
		if (avatar != null) {
			me.put("avatar", avatar);
		}
		return obj();
	}

	void nickname(String nickname, JSONObject me) {
		if (seed.getJSONObject("sensitive").getJSONArray("names").stream().anyMatch(n -> nickname.contains((String) n))) {
			throw new Fail(REFUSED, "名称不可用");
		}
		if (users.values().stream().anyMatch(u -> u != me && nickname.equals(u.getString("nickname")))) {
			throw new Fail(REFUSED, "昵称已被使用");
		}
	}

	JSONObject myChange(Req r) {
		JSONObject me = r.me();
		if (r.param("nickname") != null) {
			nickname(r.must("nickname").trim(), me);
			me.put("nickname", r.param("nickname").trim());
		}
		if (r.param("sex") != null) {
			me.put("sex", r.intParam("sex", 0) == 1 ? 1 : 0);
		}
		if (r.param("birthday") != null) {
			try {
				me.put("birthday", Long.parseLong(r.param("birthday")));
			} catch (NumberFormatException e) {
				throw new Fail(REFUSED, "生日有误");
			}
		}
		if (r.param("address") != null) {
			me.put("hometown", r.param("address"));
		}
		if (r.param("signature") != null) {
			me.put("signature", r.param("signature"));
		}
		return obj();
	}

	JSONObject myInfo(Req r) {
		JSONObject u = r.param("userid") == null || r.param("userid").isEmpty() ? r.me() : other(r.param("userid"));
		String id = u.getString("id");
		JSONObject o = obj("avatar", u.getString("avatar"), "nickname", u.getString("nickname"), "signature", u.getString("signature"), "hometown", u.getString("hometown"),
				"birthday", u.getLongValue("birthday"), "sex", u.getIntValue("sex"), "attention", where(follows, f -> f.getString("from").equals(id)).size(),
				"fans", where(follows, f -> f.getString("to").equals(id)).size(), "attenstate", r.user != null && follows(r.user.getString("id"), id) ? 1 : 0);
		if (u == r.user) {
			o.put("money", round(u.getDoubleValue("money")));
			o.put("redpocket", u.getIntValue("redpocket"));
			o.put("recvpocket", u.getIntValue("recvpocket"));
		}
		return o;
	}

	JSONObject other(String id) {
		JSONObject u = users.get(id);
		if (u == null) {
			throw new Fail(REFUSED, "用户不存在");
		}
		return u;
	}

	String nick(String id) {
		return id == null || !users.containsKey(id) ? null : users.get(id).getString("nickname");
	}

	JSONObject brief(String id) {
		JSONObject u = users.get(id);
		return obj("userid", id, "nickname", u.getString("nickname"), "avatar", u.getString("avatar"));
	}

	/** A copy of o with the nickname and avatar of user id. */
	JSONObject with(JSONObject o, String id) {
		JSONObject c = (JSONObject) o.clone();
		JSONObject u = users.get(id);
		if (u != null) {
			c.put("nickname", u.getString("nickname"));
			c.put("avatar", u.getString("avatar"));
		}
		return c;
	}

	// ---- posts -----------------------------------------------------------------------------

	JSONObject mission(String id) {
		JSONObject m = missions.get(id);
		if (m == null) {
			throw new Fail(REFUSED, "内容不存在或已删除");
		}
		return m;
	}

	JSONObject publish(Req r) {
		JSONObject me = r.me();
		int type = r.intParam("missiontype", -1);
		if (type != 0 && type != 1) {
			throw new Fail(REFUSED, "发布类型有误");
		}
		JSONArray photo = new JSONArray();
		for (int i = 0; i < 9; i++) {
			if (r.files.containsKey("image" + i)) {
				photo.add(r.param("image" + i));
			}
		}
		String content = r.param("content") == null ? "" : r.param("content");
		if (content.isEmpty() && photo.isEmpty() && !r.files.containsKey("video")) {
			throw new Fail(REFUSED, "请填写内容");
		}
		JSONObject m = obj("id", id(), "userid", me.getString("id"), "missiontype", type, "kind", r.intParam("kind", 0), "content", content, "photo", photo,
				"video", r.files.containsKey("video") ? r.param("video") : null, "city", r.param("city"), "address", r.param("address"), "loc", r.param("loc"), "createtime", now(),
				"bimage", r.intParam("bimage", 0), "breward", r.intParam("breward", 0), "viewtype", r.intParam("viewtype", 0));
		if (type == 0) {
			m.put("viewpath", r.intParam("viewtype", 0) == 0 ? r.param("desc") : r.intParam("viewtype", 0) == 1 ? picture(r, "viewpic", false) : r.param("viewvideo"));
		} else {
			int total = r.intParam("total", 0), rewardtype = r.intParam("rewardtype", 0);
			double money = r.doubleParam("money");
			if (total <= 0 || money <= 0) {
				throw new Fail(REFUSED, "悬赏金额和人数有误");
			}
			if (rewardtype == 1) {
				money = round(money);
				if (money > me.getDoubleValue("money")) {
					throw new Fail(FUNDS, "余额不足");
				}
				me.put("money", round(me.getDoubleValue("money") - money));
			} else {
				if (money != Math.floor(money) || money > me.getIntValue("redpocket")) {
					throw new Fail(FUNDS, "红包余额不足");
				}
				me.put("redpocket", me.getIntValue("redpocket") - (int) money);
			}
			long end = r.intParam("endtime", 0) > 0 ? Long.parseLong(r.param("endtime")) : m.getLongValue("createtime") + 3 * DAY;
			m.fluentPut("rewardtype", rewardtype).fluentPut("money", rewardtype == 1 ? money : (Object) (int) money).fluentPut("total", total).fluentPut("leftcount", total).fluentPut("finishtime", end);
			record(me.getString("id"), rewardtype == 1 ? 0 : 1, rewardtype == 1 ? 2 : 0, m.get("money"), obj("rewardtype", rewardtype, "missionid", m.getString("id")));
		}
		missions.put(m.getString("id"), m);
		task(me, type == 0 ? 2 : 3);
		return obj("missionid", m.getString("id"));
	}

	/** The list row of a post: all keys that the list VOs read. */
	JSONObject item(JSONObject m) {
		JSONObject o = with(m, m.getString("userid"));
		String id = m.getString("id");
		o.remove("viewpath");
		o.put("time", m.getLongValue("createtime"));
		o.put("type", m.getIntValue("rewardtype"));
		o.put("commentcount", where(comments, c -> c.getString("missionid").equals(id)).size());
		List<String> who = m.getIntValue("missiontype") == 1
				? partins.stream().filter(p -> p.getString("missionid").equals(id)).map(p -> p.getString("userid")).collect(Collectors.toList())
				: tips.stream().filter(t -> t.getString("missionid").equals(id) && t.getBooleanValue("paid")).map(t -> t.getString("from")).distinct().collect(Collectors.toList());
		o.put("member", who.stream().map(u -> users.get(u).getString("avatar")).collect(Collectors.toList()));
		return o;
	}

	List<JSONObject> items(List<String> ids) {
		return ids.stream().filter(missions::containsKey).map(id -> item(missions.get(id))).collect(Collectors.toList());
	}

	List<String> collected(String me) {
		return collects.stream().filter(c -> c.getString("userid").equals(me)).map(c -> c.getString("missionid")).collect(Collectors.toList());
	}

	List<String> partinIds(String me) {
		return partins.stream().filter(p -> p.getString("userid").equals(me)).map(p -> p.getString("missionid")).collect(Collectors.toList());
	}

	/** The ids among one page's posts: the feeds add each page's ids to those they hold. */
	static List<String> onPage(List<String> ids, List<JSONObject> page) {
		return where(ids, id -> page.stream().anyMatch(m -> m.getString("id").equals(id)));
	}

	/** Posts of one type, newest first, for the feeds: type 1 the caller's own, type 2 those of userid. */
	List<JSONObject> posts(Req r, int missiontype) {
		int type = r.intParam("type", 0);
		String owner = type == 1 ? r.me().getString("id") : type == 2 ? r.must("userid") : null;
		List<JSONObject> list = where(new ArrayList<>(missions.values()), m -> m.getIntValue("missiontype") == missiontype && (owner == null || owner.equals(m.getString("userid"))));
		list.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("createtime")).reversed());
		return list;
	}

	JSONObject showSkill(Req r) {
		List<JSONObject> list = posts(r, 0);
		int kind = r.intParam("kind", -1), sex = r.intParam("sex", -1), label = r.intParam("label", 0);
		if (kind >= 0 && kind <= 4) {
			list = where(list, m -> m.getIntValue("kind") == kind);
		}
		if (sex != -1) {
			list = where(list, m -> users.get(m.getString("userid")).getIntValue("sex") == sex);
		}
		if (label == 2) {
			String me = r.me().getString("id");
			list = where(list, m -> follows(me, m.getString("userid")));
		} else if (label == 1) {
			double[] here = loc(r.param("loc"));
			if (here == null) {
				throw new Fail(REFUSED, "无法获取位置");
			}
			list = where(list, m -> loc(m.getString("loc")) != null && km(here, loc(m.getString("loc"))) <= seed.getDoubleValue("nearbyKm"));
			list.sort(Comparator.comparingDouble(m -> km(here, loc(m.getString("loc")))));
		}
		List<JSONObject> page = r.page(list);
		return obj("skills", page.stream().map(this::item).collect(Collectors.toList()), "collect", r.user == null ? List.of() : onPage(collected(r.user.getString("id")), page));
	}

	static double[] loc(String s) {
		try {
			String[] p = s.replaceAll("[\\[\\]\\s]", "").split(",");
			return new double[] { Double.parseDouble(p[0]), Double.parseDouble(p[1]) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	static double km(double[] a, double[] b) {
		double x = Math.toRadians(b[0] - a[0]) * Math.cos(Math.toRadians((a[1] + b[1]) / 2)), y = Math.toRadians(b[1] - a[1]);
		return Math.sqrt(x * x + y * y) * 6371;
	}

	boolean tipped(JSONObject user, String missionid) {
		return user != null && tips.stream().anyMatch(t -> t.getString("missionid").equals(missionid) && t.getString("from").equals(user.getString("id")) && t.getBooleanValue("paid"));
	}

	JSONObject skillInfo(Req r) {
		JSONObject m = mission(r.must("id")), o = with(m, m.getString("userid"));
		JSONArray image = m.getJSONArray("photo");
		o.put("image", image.isEmpty() ? List.of("") : image);
		// The hidden part goes only to the author and to those who tipped.
		boolean open = r.user != null && (r.user.getString("id").equals(m.getString("userid")) || tipped(r.user, m.getString("id")));
		o.put("viewpath", m.getIntValue("breward") == 1 && !open ? "" : m.getString("viewpath"));
		return o;
	}

	JSONObject showReward(Req r) {
		List<JSONObject> list = posts(r, 1);
		int kind = r.intParam("kind", -1);
		if (kind != -1) {
			list = where(list, m -> m.getIntValue("rewardtype") == kind);
		}
		String me = r.user == null ? "" : r.user.getString("id");
		List<JSONObject> page = r.page(list);
		List<String> collect = onPage(collected(me), page);
		if (r.intParam("skip", 0) == 0) {
			// The first page also carries the collected ids that are no reward: the 参与 tab marks its skill posts from them.
			collect.addAll(where(collected(me), id -> missions.containsKey(id) && missions.get(id).getIntValue("missiontype") != 1));
		}
		return obj("skills", page.stream().map(this::item).collect(Collectors.toList()), "collect", collect, "partin", onPage(partinIds(me), page));
	}

	JSONObject rewardInfo(Req r) {
		JSONObject m = mission(r.must("id")), o = with(m, m.getString("userid"));
		String id = m.getString("id"), me = r.user == null ? "" : r.user.getString("id");
		o.put("image", m.getJSONArray("photo").isEmpty() ? List.of("") : m.getJSONArray("photo"));
		o.put("moneytype", m.getIntValue("rewardtype"));
		o.put("money", String.valueOf(m.get("money")));
		o.put("totalcount", m.getIntValue("total"));
		List<JSONObject> joined = where(partins, p -> p.getString("missionid").equals(id));
		o.put("participated", joined.stream().anyMatch(p -> p.getString("userid").equals(me)) ? 1 : 0);
		o.put("member", r.page(joined).stream().map(p -> with(p, p.getString("userid"))).collect(Collectors.toList()));
		return o;
	}

	JSONObject partin(Req r) {
		JSONObject m = mission(r.must("id")), me = r.me();
		String id = m.getString("id");
		if (m.getIntValue("missiontype") != 1) {
			throw new Fail(REFUSED, "只能参与悬赏");
		}
		if (m.getString("userid").equals(me.getString("id"))) {
			throw new Fail(REFUSED, "不能参与自己的悬赏");
		}
		if (partinIds(me.getString("id")).contains(id)) {
			throw new Fail(REFUSED, "不能重复参与同一条悬赏");
		}
		if (now() >= m.getLongValue("finishtime")) {
			throw new Fail(REFUSED, "此悬赏已结束,不能再参与");
		}
		String image = picture(r, "image", m.getIntValue("bimage") == 1);
		partins.add(obj("id", id(), "missionid", id, "userid", me.getString("id"), "desc", r.must("content"), "image", image, "time", now(), "state", 0));
		message(m.getString("userid"), 1, obj("messagetype", 1, "type", 1, "userid", me.getString("id"), "missionid", id, "missiontype", 1, "muserid", m.getString("userid")));
		return obj();
	}

	// ---- social, letters, messages ------------------------------------------------------

	boolean follows(String from, String to) {
		return follows.stream().anyMatch(f -> f.getString("from").equals(from) && f.getString("to").equals(to));
	}

	JSONObject followList(Req r, String mine, String theirs) {
		String me = r.me().getString("id");
		List<JSONObject> list = where(follows, f -> f.getString(mine).equals(me));
		Collections.reverse(list);
		return obj("user", r.page(list).stream().map(f -> brief(f.getString(theirs)).fluentPut("time", f.getLongValue("time")).fluentPut("state", follows(me, f.getString(theirs)) ? 1 : 0))
				.collect(Collectors.toList()));
	}

	JSONObject writeLetter(Req r) {
		JSONObject me = r.me();
		int type = r.intParam("type", 1);
		String to = type == 0 ? null : other(r.must("userid")).getString("id");
		JSONObject l = obj("id", id(), "type", type == 0 ? 0 : 1, "sendid", me.getString("id"), "toid", to, "content", r.must("content"), "time", now(), "read", false);
		letters.add(l);
		return obj("id", l.getString("id"), "userid", me.getString("id"), "nickname", me.getString("nickname"), "avatar", me.getString("avatar"), "content", l.getString("content"));
	}

	JSONObject letter(JSONObject l) {
		JSONObject from = users.get(l.getString("sendid")), to = users.get(l.getString("toid"));
		return obj("id", l.getString("id"), "sendid", from.getString("id"), "sendnickname", from.getString("nickname"), "sendavatar", from.getString("avatar"),
				"toid", to.getString("id"), "tonickname", to.getString("nickname"), "toavatar", to.getString("avatar"), "content", l.getString("content"), "time", l.getLongValue("time"));
	}

	/** An unread message for user to: category 1 activity, 0 comment. */
	JSONObject message(String to, int category, JSONObject m) {
		m.fluentPut("id", m.containsKey("id") ? m.get("id") : id()).fluentPut("to", to).fluentPut("category", category).fluentPut("time", now()).fluentPut("read", false);
		messages.add(m);
		return m;
	}

	int unread(String me, int category) {
		return where(messages, m -> m.getString("to").equals(me) && m.getIntValue("category") == category && !m.getBooleanValue("read")).size();
	}

	// ---- money -----------------------------------------------------------------------------

	/** A wallet record: kind 0 cash, 1 red envelopes; type as the balance screens read it. */
	void record(String userid, int kind, int type, Object money, JSONObject more) {
		records.add(more.fluentPut("userid", userid).fluentPut("kind", kind).fluentPut("type", type).fluentPut("money", money).fluentPut("time", now()));
	}

	/** The first time a user does task t, it pays the task's red envelopes. */
	void task(JSONObject u, int t) {
		JSONArray done = u.getJSONArray("tasks");
		if (done == null) {
			u.put("tasks", done = new JSONArray());
		}
		JSONObject task = (JSONObject) seed.getJSONArray("tasks").stream().filter(x -> ((JSONObject) x).getIntValue("type") == t).findFirst().orElse(null);
		if (task == null || done.contains(t)) {
			return;
		}
		done.add(t);
		u.put("redpocket", u.getIntValue("redpocket") + task.getIntValue("money"));
		record(u.getString("id"), 1, 3, task.getIntValue("money"), obj());
		message(u.getString("id"), 1, obj("messagetype", 2, "type", t, "money", task.getString("money")));
	}

	/** Hands a paid tip to its receiver: cash at once, red envelopes when claimed. */
	void deliver(JSONObject t) {
		t.put("paid", true);
		t.put("time", now());
		JSONObject to = users.get(t.getString("to"));
		int missiontype = t.getIntValue("missiontype");
		if (t.getIntValue("moneytype") == 1) {
			to.put("money", round(to.getDoubleValue("money") + t.getDoubleValue("money")));
			record(to.getString("id"), 0, missiontype == 0 ? 3 : 4, t.get("money"), obj("rewardtype", 1, "fromid", t.getString("from"), "toid", to.getString("id"), "missionid", t.getString("missionid")));
		}
		message(to.getString("id"), 1, obj("id", t.getString("id"), "messagetype", 1, "type", 0, "moneytype", t.getIntValue("moneytype"), "money", t.getString("money"),
				"missionid", t.getString("missionid"), "missiontype", missiontype, "muserid", missions.containsKey(t.getString("missionid")) ? missions.get(t.getString("missionid")).getString("userid") : null,
				"userid", t.getString("from")));
	}

	JSONObject newTip(String from, String to, JSONObject m, int moneytype, Object money, String content) {
		JSONObject t = obj("id", id(), "from", from, "to", to, "missionid", m.getString("id"), "missiontype", m.getIntValue("missiontype"), "moneytype", moneytype,
				"money", money, "content", content, "time", now(), "paid", false, "claims", new JSONArray());
		tips.add(t);
		return t;
	}

	/** A tip on a skill post: red envelopes (type 0) are paid at once, cash (type 1) waits for /pocket. */
	JSONObject playReward(Req r) {
		JSONObject me = r.me(), m = mission(r.must("id"));
		int type = r.intParam("type", 0);
		double payment = r.doubleParam("payment");
		if (m.getString("userid").equals(me.getString("id"))) {
			throw new Fail(REFUSED, "不能打赏自己的秀技");
		}
		if (payment <= 0 || (type == 0 && payment != Math.floor(payment))) {
			throw new Fail(REFUSED, "打赏金额有误");
		}
		if (type == 0) {
			if (payment > me.getIntValue("redpocket")) {
				throw new Fail(FUNDS, "红包余额不足");
			}
			JSONObject t = newTip(me.getString("id"), m.getString("userid"), m, 0, (int) payment, r.param("content"));
			me.put("redpocket", me.getIntValue("redpocket") - (int) payment);
			record(me.getString("id"), 1, 2, (int) payment, obj("fromid", me.getString("id"), "toid", m.getString("userid"), "missionid", m.getString("id")));
			deliver(t);
			task(me, 1);
			return obj("payId", t.getString("id"));
		}
		return obj("payId", newTip(me.getString("id"), m.getString("userid"), m, 1, round(payment), r.param("content")).getString("id"));
	}

	JSONObject payFromWallet(Req r) {
		JSONObject me = r.me();
		JSONObject t = tips.stream().filter(x -> x.getString("id").equals(r.param("id")) && x.getString("from").equals(me.getString("id"))).findFirst()
				.orElseThrow(() -> new Fail(REFUSED, "订单不存在"));
		if (t.getBooleanValue("paid")) {
			throw new Fail(REFUSED, "订单已支付");
		}
		double money = t.getDoubleValue("money");
		if (money > me.getDoubleValue("money")) {
			throw new Fail(FUNDS, "余额不足");
		}
		me.put("money", round(me.getDoubleValue("money") - money));
		record(me.getString("id"), 0, 3, money, obj("rewardtype", 1, "fromid", me.getString("id"), "toid", t.getString("to"), "missionid", t.getString("missionid")));
		deliver(t);
		task(me, 1);
		return obj();
	}

	/** The owner of a reward pays one participant from the money put aside at publishing. */
	JSONObject bounty(Req r) {
		JSONObject me = r.me(), m = mission(r.must("id"));
		if (!m.getString("userid").equals(me.getString("id"))) {
			throw new Fail(REFUSED, "只能打赏自己悬赏的参与者");
		}
		JSONObject p = partins.stream().filter(x -> x.getString("missionid").equals(m.getString("id")) && x.getString("userid").equals(r.param("userid"))).findFirst()
				.orElseThrow(() -> new Fail(REFUSED, "该用户未参与此悬赏"));
		if (p.getIntValue("state") == 1) {
			throw new Fail(REFUSED, "已打赏");
		}
		if (m.getIntValue("leftcount") <= 0) {
			throw new Fail(REFUSED, "已到达打赏人数上限");
		}
		int type = m.getIntValue("rewardtype");
		Object each = type == 1 ? (Object) (Math.floor(m.getDoubleValue("money") / m.getIntValue("total") * 100) / 100) : m.getIntValue("money") / m.getIntValue("total");
		p.put("state", 1);
		m.put("leftcount", m.getIntValue("leftcount") - 1);
		deliver(newTip(me.getString("id"), p.getString("userid"), m, type, each, r.param("content")));
		return obj();
	}

	JSONObject tip(Req r, String id) {
		String me = r.me().getString("id");
		return tips.stream().filter(t -> t.getString("id").equals(id) && t.getString("to").equals(me) && t.getBooleanValue("paid")).findFirst()
				.orElseThrow(() -> new Fail(REFUSED, "打赏不存在"));
	}

	/** Claims one red envelope of a tip: a random cash amount goes to the receiver's wallet. */
	JSONObject claim(Req r) {
		JSONObject t = tip(r, r.must("id")), me = r.user;
		JSONArray claims = t.getJSONArray("claims");
		if (t.getIntValue("moneytype") != 0 || claims.size() >= t.getIntValue("money")) {
			throw new Fail(REFUSED, "红包已领完");
		}
		JSONObject c = obj("id", id(), "money", (float) round(0.1 + random.nextInt(191) / 100.0), "redstate", 1);
		claims.add(c);
		me.put("money", round(me.getDoubleValue("money") + c.getFloatValue("money")));
		me.put("recvpocket", me.getIntValue("recvpocket") + 1);
		record(me.getString("id"), 0, t.getIntValue("missiontype") == 0 ? 3 : 4, c.getFloatValue("money"), obj("rewardtype", 0, "fromid", t.getString("from"), "toid", me.getString("id"), "missionid", t.getString("missionid")));
		message(t.getString("from"), 1, obj("messagetype", 1, "type", 2, "userid", me.getString("id"), "missionid", t.getString("missionid"), "missiontype", t.getIntValue("missiontype")));
		return c;
	}

	/**
	 * An unpaid order of the caller, for WeChat Pay or Alipay. Those services can't be had here and
	 * nothing reports a payment back, so such orders stay unpaid.
	 */
	JSONObject order(Req r) {
		String me = r.me().getString("id"), id = r.must("id");
		JSONObject o = Stream.concat(tips.stream().filter(t -> t.getString("from").equals(me)), orders.stream().filter(x -> x.getString("userid").equals(me)))
				.filter(x -> x.getString("id").equals(id)).findFirst().orElseThrow(() -> new Fail(REFUSED, "订单不存在"));
		if (o.getBooleanValue("paid")) {
			throw new Fail(REFUSED, "订单已支付");
		}
		return o;
	}

	static String sign(String text) {
		try {
			return String.format("%064X", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	JSONObject withdraw(Req r) {
		JSONObject me = r.me();
		double money = round(r.doubleParam("money"));
		if (me.getString("alipay") == null) {
			throw new Fail(REFUSED, "请先绑定支付宝");
		}
		if (money < seed.getDoubleValue("minWithdraw")) {
			throw new Fail(REFUSED, "提现金额不能小于" + seed.getIntValue("minWithdraw") + "元");
		}
		if (money > me.getDoubleValue("money")) {
			throw new Fail(FUNDS, "余额不足");
		}
		JSONObject withdrawal = obj("userid", me.getString("id"), "account", r.must("account"), "name", r.must("name"), "money", money, "time", now());
		me.put("money", round(me.getDoubleValue("money") - money));
		withdrawals.add(withdrawal);
		record(me.getString("id"), 0, 1, money, obj());
		return obj();
	}
}
