package com.melsarel.library.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melsarel.library.R;
import com.melsarel.library.adapter.PicHeadSelectAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicHeadSelectedActivityTest {

	/** The device's picture store: the pictures' paths. */
	static class Pictures extends ContentProvider {
		final MatrixCursor rows = new MatrixCursor(new String[] { "_data" });

		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private static PicHeadSelectedActivity start(Pictures pictures) throws Exception {
		ShadowContentResolver.registerProviderInternal("media", pictures);
		PicHeadSelectedActivity act = Robolectric.buildActivity(PicHeadSelectedActivity.class).setup().get();
		GridView grid = (GridView) act.findViewById(R.id.child_grid);
		View empty = act.findViewById(R.id.empty_view);
		// until the pictures read in the background are shown, or none is
		for (int i = 0; i < 6000 && grid.getAdapter().getCount() == 0 && empty.getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return act;
	}

	@Test
	public void pictureChosenFromTheAlbumIsReturned() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/head.png");
		picture.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Pictures pictures = new Pictures();
		pictures.rows.addRow(new Object[] { picture.getAbsolutePath() });
		pictures.rows.addRow(new Object[] { "/gone/old.png" });

		PicHeadSelectedActivity act = start(pictures);
		GridView grid = (GridView) act.findViewById(R.id.child_grid);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertEquals(picture.getAbsolutePath(), shadowOf(act).getResultIntent().getStringExtra(PicHeadSelectAdapter.EXTRA_FILENAME));
		assertTrue(act.isFinishing());
	}

	@Test
	public void noPictureShowsTheEmptyNotice() throws Exception {
		PicHeadSelectedActivity act = start(new Pictures());
		assertEquals(View.VISIBLE, act.findViewById(R.id.empty_view).getVisibility());
		assertEquals(act.getString(R.string.str_no_img),
				((TextView) act.findViewById(R.id.empty_view).findViewById(R.id.tv_info)).getText().toString());
	}
}
