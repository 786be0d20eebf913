package com.lanveno.study.control;

import android.app.Activity;
import android.content.Intent;

import com.lanveno.study.activity.ReadDetailActivity;
import com.lanveno.study.dao.BookInfoDao;
import com.lanveno.study.entity.BookInfoEntity;
import com.lanveno.study.utils.StudySystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookUnzipControlTest {

	@Test
	public void downloadedZipIsUnzippedRecordedAndOpened() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File zip = new File(activity.getCacheDir(), "20150408164401766.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("index.xml"));
		out.write("<book name=\"Maths7\"><contents name=\"U1\" level=\"1\" path=\"u1/index.xml\"/></book>".getBytes("GBK"));
		out.putNextEntry(new ZipEntry("u1/index.xml"));
		out.write("<unit name=\"U1\"><item name=\"T\" type=\"text\" path=\"t.htm\"/></unit>".getBytes("GBK"));
		out.close();
		BookInfoEntity book = new BookInfoEntity();
		book.setBookId(42);
		book.setBookName("Maths7");
		book.setDownloadState(1);
		new BookInfoDao(activity).addBookInfoEntity(book);
		String dest = new File(activity.getCacheDir(), "Maths7").getAbsolutePath();

		new BookUnzipControl().startUnZip(activity, book, zip.getAbsolutePath(), dest);
		for (int i = 0; i < 600 && Shadows.shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}

		assertTrue(new File(dest, "u1/index.xml").exists());
		BookInfoEntity stored = new BookInfoDao(activity).getBookById(42);
		assertEquals(5, stored.getDownloadState());
		assertEquals(dest, stored.getFilePath());
		assertEquals(Integer.valueOf(5), StudySystemInfo.mBookState.get(42));
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(ReadDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(dest, started.getStringExtra("localZipPath"));
	}
}
