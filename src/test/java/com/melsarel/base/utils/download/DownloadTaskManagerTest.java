package com.melsarel.base.utils.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {

	private static final byte[] BODY = new byte[20000];

	private HttpServer server;
	private final List<DownloadFileState> results = new ArrayList<DownloadFileState>();

	@Before
	public void startServer() throws IOException {
		for (int i = 0; i < BODY.length; i++) {
			BODY[i] = (byte) i;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/book.zip", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, BODY.length);
				OutputStream out = exchange.getResponseBody();
				out.write(BODY);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void downloadIsSavedInTheNamedFolderAndRecordedAsFinished() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/book.zip";
		File dir = new File(context.getFilesDir(), "books");
		DownloadEntity entity = new DownloadEntity();
		entity.setUrl(url);
		entity.setDisplayName("book");
		entity.setSaveDirPath(dir.getAbsolutePath());
		CompleteListener listener = new CompleteListener() {
			@Override
			public void onPostExecute(DownloadFileState state) {
				results.add(state);
			}
		};

		DownloadTaskManager.getInstance(context).startDownloadEntitys(entity, listener);
		waitForResults(1);

		assertEquals(DownloadFileState.STATE_SUCCESS, results.get(0).state);
		File file = new File(dir, "book.zip");
		assertEquals(file.getAbsolutePath(), results.get(0).savePath);
		assertEquals(BODY.length, file.length());
		DownloadEntity stored = new DownloadDao(context).getDownloadEntityByUrl(url);
		assertEquals(2, stored.getStatus());
		assertEquals(BODY.length, stored.getWebFileLength());
		assertNull(DownloadTaskManager.getInstance(context).getDownloadTask(url));

		// Started again, the finished file is not fetched again.
		DownloadEntity again = new DownloadEntity();
		again.setUrl(url);
		DownloadTaskManager.getInstance(context).startDownloadEntitys(again, listener);
		waitForResults(2);
		assertEquals(DownloadFileState.STATE_ALREADY_DOWNLOADED, results.get(1).state);
		assertEquals(file.getAbsolutePath(), results.get(1).savePath);
	}

	private void waitForResults(int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (results.size() < count && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(count, results.size());
	}

	@Test
	public void downloadStoppedAndStartedAgainFinishes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/book.zip";
		CompleteListener listener = new CompleteListener() {
			@Override
			public void onPostExecute(DownloadFileState state) {
				results.add(state);
			}
		};
		DownloadEntity entity = new DownloadEntity();
		entity.setUrl(url);
		entity.setSaveDirPath(new File(context.getFilesDir(), "books2").getAbsolutePath());
		DownloadTaskManager manager = DownloadTaskManager.getInstance(context);
		DownloadTask first = manager.startDownloadEntitys(entity, listener);
		manager.stopDownload(url);
		DownloadEntity again = new DownloadEntity();
		again.setUrl(url);
		DownloadTask second = manager.startDownloadEntitys(again, listener);
		assertNotSame(first, second);
		waitForResults(2);
		assertEquals(DownloadFileState.STATE_SUCCESS, results.get(results.get(0).state == DownloadFileState.STATE_STOPPED ? 1 : 0).state);
	}
}
