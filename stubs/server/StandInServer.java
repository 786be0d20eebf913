/*
 * STAND-IN: this replaces the parents' server (the "IC" server, its file service and its push
 * service) that the app talks to. It is a small HTTP server on 127.0.0.1 built on the JDK's
 * com.sun.net.httpserver. It answers each function path the app calls with the reply shape the
 * app's parsers read, built from its own data file (stubs/server/data.json: accounts, audit lists,
 * web lists, schedules, family numbers, themes, market apps, books, ...) and from what the app sent
 * it before. Fee (fare) answers say unpaid/expired; activation answers always refuse; no key is made.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

	public static final int DEFAULT_PORT = 18080;

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	private static HttpServer server;
	private static ExecutorService executor;
	private static int runningPort;

	/** The data file, read at start. */
	private static Map<String, Object> data;
	/** Tokens handed out by /system/connect. */
	private static final List<String> tokens = Collections.synchronizedList(new ArrayList<String>());
	/** device_id -> user_name, bound at login. */
	private static final Map<String, String> deviceBindings = Collections.synchronizedMap(new HashMap<String, String>());
	/** bind_id -> queued push commands ({type, additional}). */
	private static final Map<Integer, List<Map<String, Object>>> commands = new HashMap<Integer, List<Map<String, Object>>>();
	/** path -> request parameters received, newest last. */
	private static final Map<String, List<Map<String, Object>>> received = new HashMap<String, List<Map<String, Object>>>();
	/** user_name -> paid (only tests set this). */
	/** Accounts whose fee is paid: filled only by test code (src/test/java/server/FarePaid.java). */
	static final Map<String, Boolean> farePaid = Collections.synchronizedMap(new HashMap<String, Boolean>());
	/** path -> reply set by test code alone for its own run (src/test/java/server/Replies.java). */
	static final Map<String, Object> testReplies = Collections.synchronizedMap(new HashMap<String, Object>());
	/** package name -> service id given at app upload. */
	private static final Map<String, Integer> softServiceIds = Collections.synchronizedMap(new HashMap<String, Integer>());
	private static final AtomicInteger nextId = new AtomicInteger(5000);
	/** bind_id -> its school messages, each with its "box" (0 inbox, 1 sent, 2 drafts). */
	private static final Map<Integer, List<Map<String, Object>>> schoolMessages = new HashMap<Integer, List<Map<String, Object>>>();
	/** attachment id -> {id, name, url}, as transferred or as data.json's messages give them. */
	private static final Map<Integer, Object> attachments = Collections.synchronizedMap(new HashMap<Integer, Object>());
	static File uploadDir;

	public static synchronized void start() {
		start(DEFAULT_PORT);
	}

	/** Starts the server on 127.0.0.1:port; does nothing if it already runs there. */
	public static synchronized void start(int port) {
		if (server != null) {
			if (runningPort == port) {
				return;
			}
			stop();
		}
		try {
			data = loadData();
			uploadDir = new File(System.getProperty("java.io.tmpdir"), "standin-uploads");
			uploadDir.mkdirs();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", new Handler());
			executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "stand-in-server");
					t.setDaemon(true);
					return t;
				}
			});
			server.setExecutor(executor);
			server.start();
			runningPort = port;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server cannot listen on 127.0.0.1:" + port, e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
		tokens.clear();
		deviceBindings.clear();
		synchronized (commands) {
			commands.clear();
		}
		synchronized (received) {
			received.clear();
		}
		farePaid.clear();
		testReplies.clear();
		softServiceIds.clear();
		synchronized (schoolMessages) {
			schoolMessages.clear();
		}
		attachments.clear();
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("stand-in server on http://127.0.0.1:" + runningPort);
		Thread.currentThread().join();
	}

	/** Queues a command for the device bound as bindId, as /msgpush/transfer does. */
	public static void push(int bindId, String type, String additional) {
		Map<String, Object> command = new LinkedHashMap<String, Object>();
		command.put("type", type);
		if (additional != null) {
			command.put("additional", additional);
		}
		synchronized (commands) {
			List<Map<String, Object>> list = commands.get(bindId);
			if (list == null) {
				list = new ArrayList<Map<String, Object>>();
				commands.put(bindId, list);
			}
			list.add(command);
		}
	}

	/** Request parameters the app sent to path, oldest first. */
	public static List<Map<String, Object>> received(String path) {
		synchronized (received) {
			List<Map<String, Object>> list = received.get(path);
			return list == null ? new ArrayList<Map<String, Object>>() : new ArrayList<Map<String, Object>>(list);
		}
	}

	// ------------------------------------------------------------------------------------------

	private static class Handler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath();
			try {
				if (path.startsWith("/files/") && "GET".equals(exchange.getRequestMethod())) {
					serveFile(exchange, path);
					return;
				}
				if (path.startsWith("/res/") && "GET".equals(exchange.getRequestMethod())) {
					serveResource(exchange, path.substring("/res".length()));
					return;
				}
				Map<String, Object> params = new HashMap<String, Object>();
				Map<String, byte[]> files = new HashMap<String, byte[]>();
				readParams(exchange, params, files);
				record(path, params);
				Object reply = answer(path, params, files);
				byte[] body = (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			} catch (Exception e) {
				byte[] body = ("stand-in server error: " + e).getBytes("UTF-8");
				exchange.sendResponseHeaders(500, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Object answer(String path, Map<String, Object> p, Map<String, byte[]> files) throws Exception {
		int bindId = intOf(p.get("bind_id"), -1);
		Map<String, Object> account = accountByBindId(bindId);
		if ("/system/connect".equals(path)) {
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.add(token);
			Map<String, Object> r = ok();
			r.put("token", token);
			r.put("server_time", now());
			return r;
		}
		if ("/system/check_token".equals(path)) {
			return tokens.contains(String.valueOf(p.get("token"))) ? ok() : fail(-1, "token invalid");
		}
		if ("/system/time".equals(path)) {
			Map<String, Object> r = ok();
			r.put("server_time", now());
			r.put("timestamp", System.currentTimeMillis());
			return r;
		}
		if ("/user/login".equals(path)) {
			return login(p);
		}
		if ("/device/parent/phone/update".equals(path)) {
			Map<String, Object> a = accountByName(String.valueOf(p.get("user_name")));
			if (a == null || !String.valueOf(a.get("password")).equals(String.valueOf(p.get("password")))) {
				return fail(1, "wrong user name or password");
			}
			a.put("parent_phone", String.valueOf(p.get("phone")));
			return ok();
		}
		if ("/device/info/getbindphone".equals(path)) {
			if (account == null) {
				return fail(-3, "no such account");
			}
			Map<String, Object> r = ok();
			r.put("phone", account.get("parent_phone"));
			return r;
		}
		if ("/device/info/update".equals(path) || "/device/info/get".equals(path)) {
			// the nick name an update sends is kept; the head image is the one /device/info/head stored
			if (account == null) {
				return fail(-3, "no such account");
			}
			if (p.get("nick") != null) {
				account.put("nick_name", String.valueOf(p.get("nick")));
			}
			Map<String, Object> r = ok();
			r.put("nick_name", account.get("nick_name"));
			r.put("image", account.get("head_image"));
			return r;
		}
		if ("/device/info/upload".equals(path) || "/device/info/getphoneblacklist".equals(path)) {
			Map<String, Object> r = ok();
			r.put("black", ((List<Object>) data.get("black_device_models")).contains(p.get("device_model")) ? 1 : 0);
			return r;
		}
		if ("/api/weather/get".equals(path)) {
			Object weather = ((Map<String, Object>) data.get("weather")).get(String.valueOf(p.get("city_code")));
			if (weather == null) {
				return fail(1, "no weather for city " + p.get("city_code"));
			}
			Map<String, Object> r = ok();
			r.putAll((Map<String, Object>) weather);
			return r;
		}
		if (path.startsWith("/school/message/") && !"/school/message/unreadcount".equals(path)) {
			return schoolMessage(path, p, bindId);
		}
		if ("/device/manage/bindcheck".equals(path)) {
			String user = deviceBindings.get(String.valueOf(p.get("device_id")));
			Map<String, Object> a = user == null ? null : accountByName(user);
			if (a == null) {
				return fail(1, "this device is not bound to an account");
			}
			return accountReply(a);
		}
		if ("/device/activate".equals(path)) {
			if (!deviceBindings.containsKey(String.valueOf(p.get("device_id")))) {
				return fail(-26, "this device is not bound to an account");
			}
			return fail(1, "activation refused: the stand-in server activates no device");
		}
		if ("/fare/uppay/tn".equals(path)) {
			return uppayTn(String.valueOf(p.get("data")));
		}
		if (path.startsWith("/fare/")) {
			return fare(path, p, account);
		}
		if ("/msgpush/transfer".equals(path)) {
			push(bindId, String.valueOf(p.get("type")), p.get("additional") == null ? null : String.valueOf(p.get("additional")));
			return ok();
		}
		if ("/message/command/get".equals(path)) {
			List<Map<String, Object>> list;
			synchronized (commands) {
				list = commands.remove(bindId);
			}
			Map<String, Object> r = ok();
			r.put("list", list == null ? new ArrayList<Object>() : list);
			return r;
		}
		if ("/upload".equals(path)) {
			return upload(p, files);
		}
		if ("/device/info/head".equals(path)) {
			// the head image the app uploaded becomes the account's; the stored url is returned
			if (account == null || p.get("url") == null) {
				return fail(1, "no such account or no url");
			}
			account.put("head_image", String.valueOf(p.get("url")));
			Map<String, Object> r = ok();
			r.put("url", account.get("head_image"));
			return r;
		}
		if ("/school/attachment/transfer".equals(path)) {
			Map<String, Object> attachment = pick(p, "name", "url");
			attachment.put("id", nextId.incrementAndGet());
			attachments.put((Integer) attachment.get("id"), attachment);
			Map<String, Object> r = ok();
			r.put("id", attachment.get("id"));
			return r;
		}
		if ("/soft/lib/queryapk".equals(path)) {
			Map<String, Object> r = ok();
			r.put("audit_flag", auditFlag(String.valueOf(p.get("package_name")), account));
			return r;
		}
		if ("/soft/lib/queryapks".equals(path)) {
			List<Object> flags = new ArrayList<Object>();
			Object names = p.get("package_names");
			if (names instanceof List) {
				for (Object name : (List<Object>) names) {
					flags.add(auditFlag(String.valueOf(name), account));
				}
			}
			Map<String, Object> r = ok();
			r.put("list", flags);
			return r;
		}
		if ("/soft/android/upload".equals(path)) {
			List<Object> list = new ArrayList<Object>();
			Object apps = p.get("list");
			if (apps instanceof List) {
				for (Object o : (List<Object>) apps) {
					Map<String, Object> app = (Map<String, Object>) o;
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("service_id", String.valueOf(serviceId(String.valueOf(app.get("package_name")))));
					item.put("access_flag", auditFlag(String.valueOf(app.get("package_name")), account));
					item.put("seri_no", intOf(app.get("seri_no"), 0));
					list.add(item);
				}
			}
			Map<String, Object> r = ok();
			r.put("list", list);
			return r;
		}
		if ("/soft/android/getinstalled".equals(path) || "/soft/android/getinstalled2".equals(path)) {
			return installedApps(account);
		}
		if ("/location/query/getlatest".equals(path)) {
			List<Map<String, Object>> sent = received("/location/upload2");
			sent.addAll(received("/location/upload"));
			Map<String, Object> r = ok();
			for (Map<String, Object> one : sent) {
				if (intOf(one.get("bind_id"), -2) == bindId) {
					r.putAll(one);
				}
			}
			r.remove("token");
			r.put("ret", 0);
			r.put("msg", "ok");
			return r;
		}
		if (path.startsWith("/resource/")) {
			return study(path, p);
		}
		Object configured = configuredReply(path, account);
		if ("/message/notice/get".equals(path) && configured instanceof Map
				&& intOf(((Map<String, Object>) configured).get("id"), -1) <= intOf(p.get("last_id"), -1)) {
			// the newest notice was fetched before: none new
			Map<String, Object> r = ok();
			r.put("id", -1);
			return r;
		}
		// lists the app asks for by a key: web rules by type (white 1, black 0), themes by age group,
		// market apps by list type; only the items of the value asked for
		String by = "/url/rule/query".equals(path) ? "type" : "/api/theme/get".equals(path) ? "age_group"
				: "/appmarket4/apklist/get".equals(path) ? "type_id" : null;
		if (by != null && p.get(by) != null && configured instanceof Map) {
			Map<String, Object> r = (Map<String, Object>) configured;
			List<Object> list = new ArrayList<Object>();
			if (r.get("list") instanceof List) {
				for (Object o : (List<Object>) r.get("list")) {
					if (o instanceof Map && String.valueOf(((Map<String, Object>) o).get(by)).equals(String.valueOf(p.get(by)))) {
						list.add(o);
					}
				}
			}
			r.put("list", list);
			r.put(r.containsKey("count") ? "count" : "record_count", list.size());
		}
		if (configured != null) {
			return configured;
		}
		return fail(-404, "the stand-in server has no function " + path);
	}

	/** School messages of the device bound as bindId: get by box and page, add to the sent box or drafts, read, del. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> schoolMessage(String path, Map<String, Object> p, int bindId) {
		synchronized (schoolMessages) {
			List<Map<String, Object>> messages = schoolMessages.get(bindId);
			if (messages == null) {
				// a device starts with the inbox that data.json gives
				messages = new ArrayList<Map<String, Object>>();
				for (Object o : (List<Object>) data.get("school_messages")) {
					messages.add(new LinkedHashMap<String, Object>((Map<String, Object>) o));
					for (Object a : (List<Object>) ((Map<String, Object>) o).get("attachment")) {
						attachments.put(intOf(((Map<String, Object>) a).get("id"), -1), a);
					}
				}
				schoolMessages.put(bindId, messages);
			}
			Map<String, Object> r = ok();
			if ("/school/message/add".equals(path)) {
				Map<String, Object> m = pick(p, "title", "content", "to_id", "history_title", "history_content");
				m.put("id", nextId.incrementAndGet());
				m.put("box", intOf(p.get("msg_status"), 1) == 1 ? 1 : 2);
				m.put("from_id", bindId);
				m.put("from_who", p.get("from_name"));
				m.put("to_who", p.get("to_name"));
				m.put("add_time", now());
				m.put("is_read", 1);
				List<Object> attached = new ArrayList<Object>();
				for (Object id : p.get("attachment") instanceof List ? (List<Object>) p.get("attachment") : new ArrayList<Object>()) {
					attached.add(attachments.get(intOf(id, -1)));
				}
				m.put("attachment", attached);
				messages.add(m);
				r.put("id", m.get("id"));
				return r;
			}
			List<Object> found = new ArrayList<Object>();
			for (java.util.Iterator<Map<String, Object>> i = messages.iterator(); i.hasNext();) {
				Map<String, Object> m = i.next();
				boolean asked = intOf(m.get("id"), -2) == intOf(p.get("id"), -3);
				if ("/school/message/read".equals(path) && asked) {
					m.put("is_read", 1);
				} else if ("/school/message/del".equals(path) && asked) {
					i.remove();
				} else if ("/school/message/get".equals(path) && intOf(m.get("box"), 0) == intOf(p.get("box"), 0)) {
					found.add(m);
				}
			}
			if ("/school/message/get".equals(path)) {
				int size = Math.max(1, intOf(p.get("page_size"), 10));
				int from = (Math.max(1, intOf(p.get("page"), 1)) - 1) * size;
				r.put("record_count", found.size());
				r.put("list", found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
			}
			return r;
		}
	}

	private static Map<String, Object> login(Map<String, Object> p) {
		String user = String.valueOf(p.get("user_name"));
		Map<String, Object> a = accountByName(user);
		if (a == null) {
			return fail(-3, "no such account");
		}
		if (!String.valueOf(a.get("password")).equals(String.valueOf(p.get("password")))) {
			return fail(-2, "wrong password");
		}
		if (p.get("device_id") != null) {
			deviceBindings.put(String.valueOf(p.get("device_id")), user);
		}
		Map<String, Object> r = accountReply(a);
		List<Object> users = new ArrayList<Object>();
		users.add(user);
		r.put("user_list", users);
		return r;
	}

	private static Map<String, Object> accountReply(Map<String, Object> a) {
		Map<String, Object> r = ok();
		r.put("bind_id", intOf(a.get("bind_id"), -1));
		r.put("user_name", a.get("user_name"));
		r.put("password", a.get("password"));
		r.put("age_group", intOf(a.get("age_group"), 1));
		r.put("mark", intOf(a.get("mark"), 1));
		r.put("nick_name", a.get("nick_name"));
		r.put("oem_type", a.get("oem_type"));
		return r;
	}

	private static Map<String, Object> fare(String path, Map<String, Object> p, Map<String, Object> account) {
		String user = p.get("user_name") != null ? String.valueOf(p.get("user_name"))
				: account == null ? null : String.valueOf(account.get("user_name"));
		Map<String, Object> a = user == null ? account : accountByName(user);
		if ("/fare/expire/get".equals(path)) {
			if (a == null) {
				return fail(-3, "no such account");
			}
			Map<String, Object> r = ok();
			boolean paid = Boolean.TRUE.equals(farePaid.get(String.valueOf(a.get("user_name"))));
			if (paid) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.MONTH, 1);
				r.put("expire_date", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
			} else {
				r.put("expire_date", a.get("fare_expire_date"));
			}
			r.put("fee_type", intOf(a.get("fee_type"), 1));
			r.put("tip_mode", intOf(a.get("tip_mode"), 0));
			r.put("user_type", a.get("user_type"));
			r.put("oem_type", a.get("oem_type"));
			return r;
		}
		if ("/fare/bindphone/get".equals(path)) {
			if (a == null) {
				return fail(-3, "no such account");
			}
			Map<String, Object> r = ok();
			r.put("bind_phone_num", a.get("parent_phone"));
			return r;
		}
		if ("/fare/get".equals(path) || "/fare/list/get".equals(path)) {
			Map<String, Object> r = ok();
			r.put("list", data.get("fares"));
			return r;
		}
		if ("/fare/order/commit".equals(path)) {
			return fail(1, "payment is not available: the stand-in server takes no order");
		}
		return fail(-404, "the stand-in server has no function " + path);
	}

	private static Map<String, Object> upload(Map<String, Object> p, Map<String, byte[]> files) throws Exception {
		byte[] file = files.get("file");
		if (file == null) {
			return fail(-4, "no file");
		}
		String signed = decryptSign(String.valueOf(p.get("sign")));
		if (signed == null) {
			return fail(-5, "bad sign");
		}
		int id = nextId.incrementAndGet();
		String name = p.get("file_name") == null ? "file" : String.valueOf(p.get("file_name"));
		File dir = new File(uploadDir, String.valueOf(id));
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(file);
		out.close();
		Map<String, Object> r = ok();
		r.put("id", id);
		r.put("url", "/files/" + id + "/" + name);
		return r;
	}

	/** The sign is RSA (PKCS#1) over {token, guid, url} with the server's public key, then Base64. */
	private static String decryptSign(String sign) {
		try {
			byte[] key = Base64.getDecoder().decode(String.valueOf(data.get("rsa_private_key")));
			PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			String json = new String(cipher.doFinal(Base64.getMimeDecoder().decode(sign)), "UTF-8");
			Map<String, Object> fields = GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
			return fields != null && fields.containsKey("token") && fields.containsKey("guid") ? json : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * UnionPay's transaction number, in plain text, for the order that PaymentPayActivity sends
	 * ("orderno=..&orderam=<fen>&orderdes=..", triple DES with the app's key, in hex): the order
	 * number followed by the amount. Paying it is the plug-in's part, and no plug-in is present.
	 */
	private static String uppayTn(String hex) throws Exception {
		byte[] order = new byte[hex.length() / 2];
		for (int i = 0; i < order.length; i++) {
			order[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(String.valueOf(data.get("uppay_key")).getBytes("UTF-8"), "DESede"));
		Map<String, Object> fields = new HashMap<String, Object>();
		decodeForm(new String(cipher.doFinal(order), "UTF-8"), fields);
		return fields.get("orderno") + String.format("%08d", Long.parseLong(String.valueOf(fields.get("orderam"))));
	}

	private static void serveFile(HttpExchange exchange, String path) throws IOException {
		File f = new File(uploadDir, path.substring("/files/".length()));
		Object given = data.get("files") instanceof Map ? ((Map<?, ?>) data.get("files")).get(path.substring("/files/".length())) : null;
		if (given != null && !f.isFile()) {
			// a file data.json "files" gives (relative path -> text, as UTF-8)
			byte[] body = String.valueOf(given).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			return;
		}
		if (!f.isFile() || !f.getCanonicalPath().startsWith(uploadDir.getCanonicalPath())) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, f.length());
		OutputStream out = exchange.getResponseBody();
		InputStream in = new FileInputStream(f);
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
	}

	// ---- study resources: data.json "study" (grades, subjects, versions, books, experiments, exam_subjects,
	// bookstore). Files of a book, experiment or bookstore item are its "files" (relative path -> text, sent
	// as GBK); its zip (zip_path, url, download_path) is built from them when asked for, under res_host.

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> studyList(String key) {
		Map<String, Object> study = (Map<String, Object>) data.get("study");
		Object list = study == null ? null : study.get(key);
		return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<Map<String, Object>>();
	}

	/** True when the request names no value (-1 or absent) for key or names the item's own. */
	private static boolean matches(Map<String, Object> item, Map<String, Object> p, String key, String itemKey) {
		int wanted = intOf(p.get(key), -1);
		return wanted == -1 || intOf(item.get(itemKey), -2) == wanted;
	}

	private static boolean hasBook(Map<String, Object> p, String itemKey, Object id) {
		for (Map<String, Object> book : studyList("books")) {
			if (matches(book, p, "grade_id", "grade_id") && matches(book, p, "subject_id", "subject_id")
					&& intOf(book.get(itemKey), -2) == intOf(id, -3)) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> pick(Map<String, Object> item, String... keys) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (String key : keys) {
			r.put(key, item.get(key));
		}
		return r;
	}

	private static Object study(String path, Map<String, Object> p) throws Exception {
		String host = "http://127.0.0.1:" + runningPort + "/res";
		List<Object> list = new ArrayList<Object>();
		Map<String, Object> r = ok();
		if ("/resource/grade/list".equals(path)) {
			for (Map<String, Object> g : studyList("grades")) {
				if (matches(g, p, "stage", "stage")) {
					list.add(pick(g, "grade_id", "grade_name"));
				}
			}
		} else if ("/resource/subject/list".equals(path)) {
			// the subjects the grade has books of
			for (Map<String, Object> s : studyList("subjects")) {
				if (hasBook(p, "subject_id", s.get("subject_id"))) {
					list.add(pick(s, "subject_id", "subject_name"));
				}
			}
		} else if ("/resource/version/list".equals(path)) {
			for (Map<String, Object> v : studyList("versions")) {
				if (hasBook(p, "producer_id", v.get("version_id"))) {
					list.add(pick(v, "version_id", "version_name"));
				}
			}
		} else if ("/resource/book/list".equals(path)) {
			String keyword = p.get("keyword") == null ? "" : String.valueOf(p.get("keyword"));
			List<Object> found = new ArrayList<Object>();
			for (Map<String, Object> b : studyList("books")) {
				if (matches(b, p, "res_type", "res_type") && matches(b, p, "stage", "stage")
						&& matches(b, p, "grade_id", "grade_id") && matches(b, p, "subject_id", "subject_id")
						&& matches(b, p, "producer_id", "producer_id") && String.valueOf(b.get("book_name")).contains(keyword)) {
					found.add(pick(b, "book_id", "book_name", "zip_path", "zip_size", "book_content", "grade_id"));
				}
			}
			int size = Math.max(1, intOf(p.get("page_size"), 8));
			int from = (Math.max(1, intOf(p.get("cur_page"), 1)) - 1) * size;
			list.addAll(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
			r.put("res_host", host);
			r.put("record_count", found.size());
		} else if ("/resource/preview/get".equals(path)) {
			byte[] file = resourceFile(String.valueOf(p.get("path")));
			if (file == null) {
				return fail(1, "no such file " + p.get("path"));
			}
			r.put("content", Base64.getEncoder().encodeToString(file));
			return r;
		} else if ("/resource/experiment/list".equals(path)) {
			for (Map<String, Object> e : studyList("experiments")) {
				list.add(pick(e, "url", "size"));
			}
			r.put("res_host", host);
		} else if ("/resource/exam/subject/list".equals(path)) {
			for (Map<String, Object> s : studyList("exam_subjects")) {
				if (matches(s, p, "type", "type")) {
					list.add(pick(s, "subject_id", "subject_name"));
				}
			}
		} else if ("/resource/bookstore/list".equals(path)) {
			for (Map<String, Object> b : studyList("bookstore")) {
				if ((intOf(p.get("type"), 0) == 0 || matches(b, p, "type", "type")) && matches(b, p, "subject_id", "subject_id")) {
					list.add(pick(b, "service_id", "name", "size", "download_path"));
				}
			}
			r.put("res_host", host);
		} else {
			return fail(-404, "the stand-in server has no function " + path);
		}
		r.put("list", list);
		return r;
	}

	/** A file under res_host: an item's zip, or one of a book's files below its book_content folder. */
	@SuppressWarnings("unchecked")
	private static byte[] resourceFile(String path) throws IOException {
		for (String key : new String[] { "books", "experiments", "bookstore" }) {
			for (Map<String, Object> item : studyList(key)) {
				Map<String, Object> files = (Map<String, Object>) item.get("files");
				if (files == null) {
					continue;
				}
				if (path.equals(item.get("zip_path")) || path.equals(item.get("url")) || path.equals(item.get("download_path"))) {
					// the zip is padded (by its comment) to the size the list gives in KB, up to 60 KB
					int target = Math.min(60, intOf(item.get(item.containsKey("zip_size") ? "zip_size" : "size"), 0)) * 1024;
					byte[] zip = zip(files, 0);
					return zip.length < target ? zip(files, target - zip.length) : zip;
				}
				String content = item.get("book_content") == null ? null : String.valueOf(item.get("book_content"));
				String folder = content == null ? null : content.substring(0, content.lastIndexOf('/') + 1);
				if (folder != null && path.startsWith(folder) && files.get(path.substring(folder.length())) != null) {
					return String.valueOf(files.get(path.substring(folder.length()))).getBytes("GBK");
				}
			}
		}
		return null;
	}

	private static byte[] zip(Map<String, Object> files, int padding) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
		for (Map.Entry<String, Object> f : files.entrySet()) {
			zip.putNextEntry(new java.util.zip.ZipEntry(f.getKey()));
			zip.write(String.valueOf(f.getValue()).getBytes("GBK"));
			zip.closeEntry();
		}
		StringBuilder comment = new StringBuilder();
		while (comment.length() < padding) {
			comment.append(' ');
		}
		zip.setComment(comment.toString());
		zip.close();
		return bytes.toByteArray();
	}

	private static void serveResource(HttpExchange exchange, String path) throws IOException {
		byte[] file = resourceFile(path);
		if (file == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, file.length);
		OutputStream out = exchange.getResponseBody();
		out.write(file);
		out.close();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> installedApps(Map<String, Object> account) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> sent : received("/soft/android/upload")) {
			Object apps = sent.get("list");
			if (!(apps instanceof List)) {
				continue;
			}
			for (Object o : (List<Object>) apps) {
				Map<String, Object> app = (Map<String, Object>) o;
				String pkg = String.valueOf(app.get("package_name"));
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", String.valueOf(serviceId(pkg)));
				item.put("title", app.get("title"));
				item.put("audit_flag", auditFlag(pkg, account));
				item.put("icon_url", "");
				item.put("proc_name", pkg);
				list.add(item);
			}
		}
		Map<String, Object> r = ok();
		r.put("record_count", list.size());
		r.put("list", list);
		return r;
	}

	@SuppressWarnings("unchecked")
	private static int auditFlag(String pkg, Map<String, Object> account) {
		Map<String, Object> audit = null;
		if (account != null && account.get("app_audit") instanceof Map) {
			audit = (Map<String, Object>) account.get("app_audit");
		}
		if ((audit == null || !audit.containsKey(pkg)) && data.get("app_audit") instanceof Map) {
			audit = (Map<String, Object>) data.get("app_audit");
		}
		return audit == null ? 0 : intOf(audit.get(pkg), 0);
	}

	private static int serviceId(String pkg) {
		synchronized (softServiceIds) {
			Integer id = softServiceIds.get(pkg);
			if (id == null) {
				id = nextId.incrementAndGet();
				softServiceIds.put(pkg, id);
			}
			return id;
		}
	}

	/** The reply for path: one that a test set first, then data.json's: the account's own "replies", then the shared ones. */
	@SuppressWarnings("unchecked")
	private static Object configuredReply(String path, Map<String, Object> account) {
		Object reply = testReplies.get(path);
		if (reply == null && account != null && account.get("replies") instanceof Map) {
			reply = ((Map<String, Object>) account.get("replies")).get(path);
		}
		if (reply == null && data.get("replies") instanceof Map) {
			reply = ((Map<String, Object>) data.get("replies")).get(path);
		}
		if (reply instanceof Map) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>();
			copy.put("ret", 0);
			copy.put("msg", "ok");
			copy.putAll((Map<String, Object>) reply);
			if (copy.get("ret") instanceof Number) {
				copy.put("ret", ((Number) copy.get("ret")).intValue());
			}
			return copy;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> accountByName(String user) {
		for (Object o : (List<Object>) data.get("accounts")) {
			Map<String, Object> a = (Map<String, Object>) o;
			if (String.valueOf(a.get("user_name")).equals(user)) {
				return a;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> accountByBindId(int bindId) {
		for (Object o : (List<Object>) data.get("accounts")) {
			Map<String, Object> a = (Map<String, Object>) o;
			if (intOf(a.get("bind_id"), -2) == bindId) {
				return a;
			}
		}
		return null;
	}

	private static void record(String path, Map<String, Object> params) {
		synchronized (received) {
			List<Map<String, Object>> list = received.get(path);
			if (list == null) {
				list = new ArrayList<Map<String, Object>>();
				received.put(path, list);
			}
			list.add(params);
			if (list.size() > 50) {
				list.remove(0);
			}
		}
	}

	// ------------------------------------------------------------------------------------------

	private static void readParams(HttpExchange exchange, Map<String, Object> params, Map<String, byte[]> files)
			throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			decodeForm(query, params);
		}
		byte[] body = readAll(exchange.getRequestBody());
		if (body.length == 0) {
			return;
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type.toLowerCase();
		if (type.startsWith("multipart/form-data")) {
			// the boundary as sent (case kept), up to a following parameter, unquoted
			String boundary = exchange.getRequestHeaders().getFirst("Content-Type")
					.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0].trim().replace("\"", "");
			readMultipart(body, boundary, params, files);
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			decodeForm(new String(body, "UTF-8"), params);
		} else {
			Map<String, Object> json = GSON.fromJson(new String(body, "UTF-8"), new TypeToken<Map<String, Object>>() {}.getType());
			if (json != null) {
				params.putAll(json);
			}
		}
	}

	private static void decodeForm(String form, Map<String, Object> params) throws IOException {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(key, value);
		}
	}

	private static void readMultipart(byte[] body, String boundary, Map<String, Object> params, Map<String, byte[]> files)
			throws IOException {
		byte[] delimiter = ("--" + boundary).getBytes("UTF-8");
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes("UTF-8"), start);
			int next = indexOf(body, delimiter, headerEnd);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, "UTF-8");
			int contentStart = headerEnd + 4;
			int contentEnd = next - 2; // CRLF before the delimiter
			byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
			System.arraycopy(body, contentStart, content, 0, content.length);
			String name = headerValue(headers, "name");
			String fileName = headerValue(headers, "filename");
			if (fileName != null) {
				files.put(name, content);
				params.put(name + "_name", fileName);
				params.put("file_name", new File(fileName).getName());
			} else if (name != null) {
				params.put(name, new String(content, "UTF-8"));
			}
			pos = next;
		}
	}

	private static String headerValue(String headers, String key) {
		String marker = " " + key + "=\"";
		int i = headers.indexOf(marker);
		if (i < 0) {
			marker = ";" + key + "=\"";
			i = headers.indexOf(marker);
		}
		if (i < 0) {
			return null;
		}
		int start = i + marker.length();
		return headers.substring(start, headers.indexOf('"', start));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	private static Map<String, Object> loadData() throws IOException {
		File file = null;
		String configured = System.getProperty("standin.data");
		if (configured != null) {
			file = new File(configured);
		} else {
			File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
			while (dir != null && file == null) {
				File candidate = new File(dir, "stubs/server/data.json");
				if (candidate.isFile()) {
					file = candidate;
				}
				dir = dir.getParentFile();
			}
		}
		Reader reader;
		if (file != null) {
			reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
		} else {
			InputStream in = StandInServer.class.getResourceAsStream("/server/data.json");
			if (in == null) {
				throw new IOException("stand-in data file stubs/server/data.json not found from " + System.getProperty("user.dir"));
			}
			reader = new InputStreamReader(in, "UTF-8");
		}
		try {
			return GSON.fromJson(reader, new TypeToken<Map<String, Object>>() {}.getType());
		} finally {
			reader.close();
		}
	}

	private static Map<String, Object> ok() {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("ret", 0);
		r.put("msg", "ok");
		return r;
	}

	private static Map<String, Object> fail(int ret, String msg) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("ret", ret);
		r.put("msg", msg);
		return r;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static int intOf(Object o, int def) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		try {
			return o == null ? def : (int) Double.parseDouble(String.valueOf(o));
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
