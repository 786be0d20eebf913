package com.melsarel.learn.resources.lib.control;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.ZipUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.learn.resources.lib.BookReaderActivity;
import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.adapter.BookOperateAdapter;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.dao.BookmarkDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookmarkEntity;
import com.melsarel.learn.resources.lib.entity.OutlineEntity;
import com.melsarel.learn.resources.lib.entity.UnitEntity;
import com.melsarel.learn.resources.lib.views.BookListDialog;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a downloaded bookstore book for BookReaderActivity. The zip unzips to a folder (GBK files):
 * <pre>
 * index.xml            &lt;book&gt;&lt;outline name="Chapter 1" path="c1"&gt;&lt;outline name="1.1" path="c1/s1"/&gt;&lt;/outline&gt;&lt;/book&gt;
 * c1/s1/index.xml      &lt;units&gt;&lt;unit name="Lesson" path="lesson.htm"/&gt;&lt;/units&gt;
 * c1/s1/lesson.htm     the page (HTML)
 * </pre>
 * An outline entry without path only groups its children.
 */
public class BookReaderControl {

	private BookReaderActivity mActivity;
	private BookEntity mBook;
	private ProgressDialog mProgressDialog;
	private BookListDialog mBookmarkDialog;
	private AsyncTask<Void, Void, Boolean> mUnzipTask;

	public BookReaderControl(BookReaderActivity activity, BookEntity book) {
		mActivity = activity;
		mBook = book;
	}

	/** Unzips the downloaded zip next to it, records the folder, and opens the outline. */
	public void unzipBook(final String outline, final String unit) {
		mProgressDialog = DialogUtil.getProgressDialog(mActivity, mActivity.getString(R.string.str_data_init));
		mProgressDialog.show();
		mUnzipTask = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					File zip = new File(mBook.getLocalZipPath());
					File dir = new File(zip.getParentFile(), "book_" + mBook.getServiceId());
					ZipUtil.getInstance().unzip(zip.getAbsolutePath(), dir.getAbsolutePath());
					mBook.setLocalPath(dir.getAbsolutePath());
					new BookDao(mActivity).saveOfUpdate(mBook);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (!ok) {
					ToastUtil.ToastLengthShort(mActivity, mActivity.getString(R.string.str_data_error));
				}
				loadBookOutlineList(outline, unit);
			}
		}.execute();
	}

	/** Shows the outline and opens the named entry (or the first one with units). */
	public void loadBookOutlineList(String outline, String unit) {
		ArrayList<OutlineEntity> outlines = readOutlines();
		mActivity.setOutlineListData(outlines);
		if (outlines.isEmpty()) {
			ToastUtil.ToastLengthShort(mActivity, mActivity.getString(R.string.str_data_isempty_local));
			return;
		}
		OutlineEntity selected = find(outlines, outline);
		if (selected == null) {
			selected = firstWithPath(outlines);
		}
		if (selected != null) {
			loadBookUnitList(selected, unit);
		}
		mActivity.refreshOutlineList();
	}

	/** Shows the units of an outline entry and opens the named one (or the first). */
	public void loadBookUnitList(OutlineEntity outline, String unit) {
		mActivity.setSelectedOutline(outline);
		ArrayList<UnitEntity> units = readUnits(outline);
		mActivity.setUnitListData(units);
		UnitEntity selected = units.isEmpty() ? null : units.get(0);
		for (UnitEntity u : units) {
			if (u.getName() != null && u.getName().equals(unit)) {
				selected = u;
			}
		}
		mActivity.setSelectedUnitEntity(selected);
		mActivity.refreshUnitList();
		if (selected != null) {
			loadBookContent(outline, selected);
		} else {
			mActivity.setBookReaderContent(null);
		}
	}

	/** Shows a unit's page and remembers it as the last one read. */
	public void loadBookContent(OutlineEntity outline, UnitEntity unit) {
		if (outline == null || unit == null) {
			return;
		}
		File page = new File(new File(mBook.getLocalPath(), outline.getPath()), unit.getPath());
		String html = readText(page);
		if (html == null) {
			ToastUtil.ToastLengthShort(mActivity, mActivity.getString(R.string.str_data_error));
			return;
		}
		View view = mActivity.getLayoutInflater().inflate(R.layout.book_reader_html, null);
		((TextView) view.findViewById(R.id.tv_book_content)).setText(Html.fromHtml(html));
		mActivity.setBookReaderContent(view);
		mActivity.setSelectedUnitEntity(unit);
		mBook.setLastReadOutline(outline.getName());
		mBook.setLastReadUnit(unit.getName());
		if (mBook.getId() > 0) {
			new BookDao(mActivity).saveOfUpdate(mBook);
		}
	}

	/** Bookmarks the shown outline entry and unit. */
	public void addBookmark(OutlineEntity outline, UnitEntity unit) {
		if (outline == null || unit == null || mBook.getId() <= 0) {
			return;
		}
		BookmarkEntity bookmark = new BookmarkEntity();
		bookmark.setBookId(mBook.getId());
		bookmark.setOutline(outline.getName());
		bookmark.setUnit(unit.getName());
		new BookmarkDao(mActivity).addBookmark(bookmark);
	}

	/** Lists the book's bookmarks; choosing one opens its place. */
	public void showBookmarkDialog() {
		final List<BookmarkEntity> bookmarks = new BookmarkDao(mActivity).getBookmarkEntitiesByBookId(mBook.getId());
		ArrayList<BookOperateAdapter.ListItem> items = new ArrayList<BookOperateAdapter.ListItem>();
		for (int i = 0; i < bookmarks.size(); i++) {
			BookOperateAdapter.ListItem item = new BookOperateAdapter.ListItem();
			item.setTitle(bookmarks.get(i).getOutline() + " " + bookmarks.get(i).getUnit());
			item.setIndex(i);
			items.add(item);
		}
		mBookmarkDialog = new BookListDialog(mActivity, mActivity.getString(R.string.str_bookmark),
				new BookOperateAdapter(mActivity, items));
		mBookmarkDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mBookmarkDialog.dismiss();
				loadBookOutlineList(bookmarks.get(position).getOutline(), bookmarks.get(position).getUnit());
			}
		});
		mBookmarkDialog.show();
	}

	public void onActityDestroy() {
		if (mUnzipTask != null) {
			mUnzipTask.cancel(true);
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (mBookmarkDialog != null && mBookmarkDialog.isShowing()) {
			mBookmarkDialog.dismiss();
		}
	}

	private ArrayList<OutlineEntity> readOutlines() {
		ArrayList<OutlineEntity> list = new ArrayList<OutlineEntity>();
		if (StringUtil.isEmpty(mBook.getLocalPath())) {
			return list;
		}
		Element root = readXml(new File(mBook.getLocalPath(), "index.xml"));
		if (root != null) {
			for (Object o : root.getChildren()) {
				list.add(toOutline((Element) o));
			}
		}
		return list;
	}

	private OutlineEntity toOutline(Element e) {
		OutlineEntity outline = new OutlineEntity();
		outline.setName(e.getAttributeValue("name"));
		outline.setPath(e.getAttributeValue("path"));
		List<OutlineEntity> children = new ArrayList<OutlineEntity>();
		for (Object o : e.getChildren()) {
			children.add(toOutline((Element) o));
		}
		outline.setChildOutlines(children);
		return outline;
	}

	private ArrayList<UnitEntity> readUnits(OutlineEntity outline) {
		ArrayList<UnitEntity> list = new ArrayList<UnitEntity>();
		if (outline == null || StringUtil.isEmpty(outline.getPath()) || StringUtil.isEmpty(mBook.getLocalPath())) {
			return list;
		}
		Element root = readXml(new File(new File(mBook.getLocalPath(), outline.getPath()), "index.xml"));
		if (root != null) {
			for (Object o : root.getChildren()) {
				Element e = (Element) o;
				UnitEntity unit = new UnitEntity();
				unit.setName(e.getAttributeValue("name"));
				unit.setPath(e.getAttributeValue("path"));
				list.add(unit);
			}
		}
		return list;
	}

	private static OutlineEntity find(List<OutlineEntity> outlines, String name) {
		if (name == null) {
			return null;
		}
		for (OutlineEntity o : outlines) {
			if (name.equals(o.getName()) && !StringUtil.isEmpty(o.getPath())) {
				return o;
			}
			OutlineEntity child = find(o.getChildOutlines(), name);
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	private static OutlineEntity firstWithPath(List<OutlineEntity> outlines) {
		for (OutlineEntity o : outlines) {
			if (!StringUtil.isEmpty(o.getPath())) {
				return o;
			}
			OutlineEntity child = firstWithPath(o.getChildOutlines());
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	private static Element readXml(File file) {
		if (!file.exists()) {
			return null;
		}
		try {
			InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "GBK");
			try {
				return new SAXBuilder(false).build(reader).getRootElement();
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String readText(File file) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				return new String(out.toByteArray(), "GBK");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
