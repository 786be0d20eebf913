package com.pelmetia.txtw.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.FileProviderTestSupport;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.pelmetia.txtw.launcher.fragment.DownloadedFragment;
import com.pelmetia.txtw.launcher.fragment.DownloadingFragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

/** The download lists, batch delete, and one download started and stopped. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    @Before
    public void setUp() throws Exception {
        FileProviderTestSupport.forgetFolders();
    }

    private static ListView waitForList(DownloadManagerActivity act, int count) throws InterruptedException {
        ListView list = null;
        for (int i = 0; i < 1200; i++) {
            ShadowLooper.idleMainLooper();
            list = (ListView) act.findViewById(com.melsarel.child.R.id.listview);
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() == count + list.getHeaderViewsCount() + list.getFooterViewsCount()) {
                return list;
            }
            Thread.sleep(50);
        }
        return list;
    }

    private static ListView listOf(DownloadManagerActivity act, Class<?> tab) {
        for (android.support.v4.app.Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (ListView) f.getView().findViewById(com.melsarel.child.R.id.listview);
            }
        }
        return null;
    }

    /** A finished three-byte download, stored as the download list keeps it. */
    private static File finishedDownload(android.content.Context ctx, String name, String displayName, String packageName) throws Exception {
        File dir = ctx.getExternalFilesDir("download");
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        DownloadEntity entity = new DownloadEntity();
        entity.setUrl("http://127.0.0.1/files/" + name);
        entity.setDisplayName(displayName);
        entity.setSaveDirPath(dir.getAbsolutePath());
        entity.setSaveFileName(name);
        entity.setPackageName(packageName);
        entity.setStatus(2);
        new DownloadDao(ctx).saveDownloadEntity(entity);
        return file;
    }

    private static DownloadManagerActivity openCompletedList(android.content.Context ctx) {
        Intent intent = new Intent(ctx, DownloadManagerActivity.class)
                .putExtra("com.melsarel.app.market.lib.ACTION_DOWNLOAD_NOTIFY_TYPE", 1);
        return Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup().get();
    }

    @Test
    public void downloadedFileIsListedDeletedAndGone() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        File apk = finishedDownload(ctx, "story.apk", "Story", "com.example.story");

        DownloadManagerActivity act = openCompletedList(ctx);
        ListView list = waitForList(act, 1);
        assertEquals("Story", ((DownloadEntity) list.getAdapter().getItem(0)).getDisplayName());

        // long press: delete mode with the item marked, then delete and confirm
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        act.findViewById(com.melsarel.child.R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.melsarel.library.R.id.btn_dialog_confirm_left).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(apk.exists());
        assertTrue(new DownloadDao(ctx).getDownloadedTaskList().isEmpty());
        assertEquals(list.getFooterViewsCount(), list.getAdapter().getCount());
    }

    @Test
    public void tappedDownloadsOpenThroughAContentLinkWithTheirType() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        finishedDownload(ctx, "notes.txt", "notes.txt", null);
        finishedDownload(ctx, "story.apk", "story.apk", null);
        DownloadManagerActivity act = openCompletedList(ctx);
        ListView list = waitForList(act, 2);
        for (int i = 0; i < 2; i++) {
            String name = ((DownloadEntity) list.getAdapter().getItem(i)).getSaveFileName();
            list.getOnItemClickListener().onItemClick(list, null, i, i);
            Intent view = org.robolectric.Shadows.shadowOf(act.getApplication()).getNextStartedActivity();
            assertEquals("content", view.getData().getScheme());
            assertEquals(name.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/plain", view.getType());
            assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void rowButtonStartsAndStopsItsDownloadAndOnceFinishedItJoinsTheCompletedList() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        final CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/game.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                try {
                    release.await(); // keeps the download running until the row's second tap
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                exchange.sendResponseHeaders(200, 100);
                exchange.getResponseBody().write(new byte[100]);
                exchange.close();
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/game.apk";
            DownloadEntity entity = new DownloadEntity();
            entity.setUrl(url);
            entity.setDisplayName("Game");
            entity.setSaveDirPath(ctx.getExternalFilesDir("download").getAbsolutePath());
            entity.setStatus(0);
            new DownloadDao(ctx).saveDownloadEntity(entity);

            DownloadManagerActivity act = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
            ListView list = null;
            for (int i = 0; i < 1200 && (list == null || list.getAdapter().getCount() == list.getFooterViewsCount()); i++) {
                ShadowLooper.idleMainLooper();
                list = listOf(act, DownloadingFragment.class);
                Thread.sleep(50);
            }
            android.view.View button = list.getAdapter().getView(0, null, list).findViewById(com.melsarel.child.R.id.button);
            button.performClick();
            assertNotNull(DownloadTaskManager.getInstance(ctx).getDownloadTask(url));
            button.performClick();
            release.countDown();
            assertNull(DownloadTaskManager.getInstance(ctx).getDownloadTask(url));
            for (int i = 0; i < 1200 && new DownloadDao(ctx).getDownloadEntityByUrl(url).getStatus() != 11; i++) {
                Thread.sleep(50);
            }
            // stopped, kept for a later resume: pending, not done
            assertEquals(11, new DownloadDao(ctx).getDownloadEntityByUrl(url).getStatus());

            // started again, it finishes while the screen is open: it leaves this list and joins the completed one
            button.performClick();
            ListView done = listOf(act, DownloadedFragment.class);
            for (int i = 0; i < 1200 && done.getAdapter().getCount() == done.getFooterViewsCount(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals("Game", ((DownloadEntity) done.getAdapter().getItem(0)).getDisplayName());
            assertEquals(list.getFooterViewsCount(), list.getAdapter().getCount());
        } finally {
            release.countDown();
            server.stop(0);
        }
    }
}
