package com.lanveno.study.activity;

import android.content.Intent;
import android.widget.GridView;

import com.lanveno.study.R;
import com.lanveno.study.dao.BookInfoDao;
import com.lanveno.study.entity.BookInfoEntity;
import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.download.DownloadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.lanveno.study.StudyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyEducationalResourceTest {

	@Test
	public void bookWhoseFolderIsGoneIsUnzippedAgainFromItsDownloadAndOpened() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir, "101.zip")));
		out.putNextEntry(new ZipEntry("index.xml"));
		out.write("<book name=\"Maths7\"><contents name=\"U1\" level=\"1\" path=\"u1/index.xml\"/></book>".getBytes("GBK"));
		out.close();
		DownloadEntity download = new DownloadEntity();
		download.setUrl("http://res/book/101.zip");
		download.setSaveDirPath(dir.getAbsolutePath());
		download.setSaveFileName("101.zip");
		download.setStatus(1);
		new DownloadDao(RuntimeEnvironment.getApplication()).saveDownloadEntity(download);
		BookInfoEntity book = new BookInfoEntity();
		book.setBookId(101);
		book.setBookName("Maths7");
		book.setGradeId(7);
		book.setResHost("http://res");
		book.setZipPath("/book/101.zip");
		book.setFilePath(new File(dir, "gone").getAbsolutePath());
		book.setDownloadState(5);
		new BookInfoDao(RuntimeEnvironment.getApplication()).addBookInfoEntity(book);

		Intent start = new Intent(RuntimeEnvironment.getApplication(), MyEducationalResource.class).putExtra("gradeId", 7);
		MyEducationalResource a = Robolectric.buildActivity(MyEducationalResource.class, start).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.dgv_my_resource);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 101);
		waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);

		Intent read = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(ReadDetailActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(new File(dir, "Maths7").getAbsolutePath(), read.getStringExtra("localZipPath"));
		assertTrue(new File(dir, "Maths7/index.xml").exists());
	}

	@Test
	public void downloadedBookNotYetUnzippedIsUnzippedAndOpened() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir, "102.zip")));
		out.putNextEntry(new ZipEntry("index.xml"));
		out.write("<book name=\"Physics8\"><contents name=\"U1\" level=\"1\" path=\"u1/index.xml\"/></book>".getBytes("GBK"));
		out.close();
		DownloadEntity download = new DownloadEntity();
		download.setUrl("http://res/book/102.zip");
		download.setSaveDirPath(dir.getAbsolutePath());
		download.setSaveFileName("102.zip");
		download.setStatus(2);
		new DownloadDao(RuntimeEnvironment.getApplication()).saveDownloadEntity(download);
		BookInfoEntity book = new BookInfoEntity();
		book.setBookId(102);
		book.setBookName("Physics8");
		book.setGradeId(8);
		book.setResHost("http://res");
		book.setZipPath("/book/102.zip");
		book.setDownloadState(1);
		new BookInfoDao(RuntimeEnvironment.getApplication()).addBookInfoEntity(book);

		Intent start = new Intent(RuntimeEnvironment.getApplication(), MyEducationalResource.class).putExtra("gradeId", 8);
		MyEducationalResource a = Robolectric.buildActivity(MyEducationalResource.class, start).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.dgv_my_resource);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 102);
		waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);

		assertEquals(new File(dir, "Physics8").getAbsolutePath(), Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("localZipPath"));
	}
}
