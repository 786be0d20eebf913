/*
 * STAND-IN: this replaces the native push library libmsgpush.so (loaded through PushEngine), which
 * keeps a connection to the parents' push service and hands each pushed command to the app. Here
 * no native code is loaded: a thread polls the push address (the stand-in server's
 * /message/command/get) for the commands queued for this device's bind id and hands each one, as
 * the JSON text {"type": ..., "additional": ...}, to the listener (the app's PushService).
 */
package com.melsarel.child.service.push;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PushEngine {

	/** Seconds between two polls. */
	public static final int POLL_INTERVAL_SECONDS = 10;

	private static final String COMMAND_PATH = "/message/command/get";

	public interface OnMessageListener {
		void onMessage(String message);
	}

	private static Thread pollThread;

	private static boolean loaded = false;

	/** The native library's load; the stand-in has nothing to load. */
	public static boolean loadMsgPushSo() {
		loaded = true;
		return loaded;
	}

	/** Starts receiving the commands for bindId from host:port. */
	public static synchronized void start(final String host, final int port, final int bindId, final String token,
			final OnMessageListener listener) {
		stop();
		loadMsgPushSo();
		pollThread = new Thread("push-engine") {
			@Override
			public void run() {
				while (!isInterrupted()) {
					poll(host, port, bindId, token, listener);
					try {
						Thread.sleep(POLL_INTERVAL_SECONDS * 1000L);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		pollThread.setDaemon(true);
		pollThread.start();
	}

	public static synchronized void stop() {
		if (pollThread != null) {
			pollThread.interrupt();
			pollThread = null;
		}
	}

	public static synchronized boolean isRunning() {
		return pollThread != null;
	}

	private static void poll(String host, int port, int bindId, String token, OnMessageListener listener) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL("http://" + host + ":" + port + COMMAND_PATH).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			JSONObject request = new JSONObject();
			request.put("bind_id", bindId);
			request.put("token", token);
			OutputStream out = connection.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != 200) {
				return;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			JSONObject reply = new JSONObject(new String(bytes.toByteArray(), "UTF-8"));
			JSONArray list = reply.optInt("ret", -1) == 0 ? reply.optJSONArray("list") : null;
			for (int i = 0; list != null && i < list.length(); i++) {
				listener.onMessage(list.get(i).toString());
			}
		} catch (Exception e) {
			// no connection: the next poll tries again
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
