package com.lanveno.study.factory;

import android.content.Context;
import android.util.Base64;

import com.lanveno.study.entity.BookEntity;
import com.lanveno.study.entity.BookLessonEntity;
import com.lanveno.study.entity.QuestionEntity;
import com.lanveno.study.utils.ContentsXMLParser;
import com.lanveno.study.utils.TestXMLParser;
import com.lanveno.study.utils.UnitContentXMLParser;
import com.melsarel.base.utils.download.DownloadFileUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Online preview of a book that is not downloaded. The files of the book (contents, unit index,
 * pages and question files, paths relative to the resource host) are asked for with
 * "/resource/preview/get" and "path"; the reply {"content":"..."} holds the file as Base64 of its
 * GBK bytes. Images are fetched by their full URL. Every method returns null on failure.
 */
public class BookPreviewFactory extends LibAbstractServiceDataSynch {

	/** The Base64 content of a book file, or null. */
	private String getEncodedFile(Context context, String path) {
		try {
			Map<String, Object> param = LibCommonUtil.getHttpMapParameter(context);
			param.put("path", path);
			RetObj ret = (RetObj) super.downloadServiceDataByFunction(context, "/resource/preview/get", param, 1);
			if (ret.getState() != 0 || ret.getObj() == null) {
				return null;
			}
			String content = new JSONObject(ret.getObj().toString()).optString("content", null);
			return (content == null || content.length() == 0) ? null : content;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The contents of the book whose index.xml is at url. */
	public static BookEntity getContents(Context context, String url) {
		String encoded = new BookPreviewFactory().getEncodedFile(context, url);
		return encoded == null ? null : ContentsXMLParser.getContents(null, encoded, false);
	}

	/** The unit whose index.xml is at url. */
	public static BookLessonEntity getUnitLesson(Context context, String url) {
		String encoded = new BookPreviewFactory().getEncodedFile(context, url);
		return encoded == null ? null : UnitContentXMLParser.getUnitContent(null, encoded, false);
	}

	/** The HTML text of the page at url. */
	public static String getDetail(Context context, String url) {
		String encoded = new BookPreviewFactory().getEncodedFile(context, url);
		if (encoded == null) {
			return null;
		}
		try {
			return new String(Base64.decode(encoded.getBytes(), Base64.DEFAULT), "GBK");
		} catch (Exception e) {
			return null;
		}
	}

	/** The questions of the question file at url. */
	public static List<QuestionEntity> getQuestionPreview(Context context, String url) {
		String encoded = new BookPreviewFactory().getEncodedFile(context, url);
		return encoded == null ? null : TestXMLParser.getTest(null, encoded, false);
	}

	/**
	 * Downloads an image to DownloadFileUtil.getFileCacheDir/temp/img/fileName, where the reader looks.
	 * @return the saved file's path, or null
	 */
	public static String getImg(Context context, String imgUrl, String fileName) {
		File dir = new File(DownloadFileUtil.getFileCacheDir(context), "temp/img");
		dir.mkdirs();
		File file = new File(dir, fileName);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(imgUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
