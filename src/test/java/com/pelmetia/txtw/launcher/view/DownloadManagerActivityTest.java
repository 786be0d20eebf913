package com.pelmetia.txtw.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.download.DownloadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    private static ListView waitForList(DownloadManagerActivity act, int count) throws InterruptedException {
        ListView list = null;
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            list = (ListView) act.findViewById(com.melsarel.child.R.id.listview);
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() == count + list.getHeaderViewsCount() + list.getFooterViewsCount()) {
                return list;
            }
            Thread.sleep(50);
        }
        return list;
    }

    @Test
    public void downloadedFileIsListedDeletedAndGone() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        File dir = ctx.getExternalFilesDir("download");
        dir.mkdirs();
        File apk = new File(dir, "story.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[]{1, 2, 3});
        out.close();
        DownloadEntity entity = new DownloadEntity();
        entity.setUrl("http://127.0.0.1/files/story.apk");
        entity.setDisplayName("Story");
        entity.setSaveDirPath(dir.getAbsolutePath());
        entity.setSaveFileName("story.apk");
        entity.setPackageName("com.example.story");
        entity.setStatus(2);
        new DownloadDao(ctx).saveDownloadEntity(entity);

        Intent intent = new Intent(ctx, DownloadManagerActivity.class)
                .putExtra("com.melsarel.app.market.lib.ACTION_DOWNLOAD_NOTIFY_TYPE", 1);
        DownloadManagerActivity act = Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup().get();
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
}
