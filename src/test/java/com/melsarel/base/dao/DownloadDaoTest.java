package com.melsarel.base.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.melsarel.base.utils.download.DownloadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {

	@Test
	public void storedDownloadIsFoundByUrlAndMarkedMissingWhenItsFileIsGone() {
		Context context = RuntimeEnvironment.getApplication();
		DownloadDao dao = new DownloadDao(context);
		DownloadEntity entity = new DownloadEntity();
		entity.setUrl("http://host/a'b.apk");
		entity.setDisplayName("a");
		entity.setSaveDirPath(context.getFilesDir().getAbsolutePath());
		entity.setSaveFileName("a.apk");
		int id = dao.saveDownloadEntity(entity);
		assertEquals(id, entity.getId());

		entity.setStatus(2);
		entity.setPercentage(100);
		assertEquals(1, dao.updateDownloadState(entity));
		assertEquals(100, dao.getDownloadEntityByUrl("http://host/a'b.apk").getPercentage());
		assertEquals(1, dao.getDownloadedTaskList().size());
		assertEquals(0, dao.getDownloadingTaskList().size());

		// The same url again writes no row; the file a.apk does not exist, so the status is 12.
		DownloadEntity again = new DownloadEntity();
		again.setUrl("http://host/a'b.apk");
		assertEquals(-1, dao.saveDownloadEntity(again));
		assertEquals(id, again.getId());
		assertEquals(12, again.getStatus());
		assertEquals(new File(context.getFilesDir(), "a.apk").getAbsolutePath(),
				new File(again.getSaveDirPath(), again.getSaveFileName()).getAbsolutePath());

		assertEquals(1, dao.deleteDownloadEntityById(id));
		assertNull(dao.getDownloadEntityByUrl("http://host/a'b.apk"));
	}
}
