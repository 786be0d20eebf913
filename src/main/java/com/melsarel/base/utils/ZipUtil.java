package com.melsarel.base.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * zip解压
 */
public class ZipUtil {

	private static ZipUtil instance;

	public static synchronized ZipUtil getInstance() {
		if (instance == null) {
			instance = new ZipUtil();
		}
		return instance;
	}

	/**
	 * 把zipFilePath解压到目录targetDir（不存在时创建）。条目路径跳出目标目录时抛出ZipException
	 */
	public void unzip(String zipFilePath, String targetDir) throws FileNotFoundException, ZipException, IOException {
		File dir = new File(targetDir);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + targetDir);
		}
		String canonicalDir = dir.getCanonicalPath() + File.separator;
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFilePath));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File target = new File(dir, entry.getName());
				if (!target.getCanonicalPath().startsWith(canonicalDir)) {
					throw new ZipException("bad entry " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				File parent = target.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
				try {
					copy(zin, out, buffer);
				} finally {
					out.close();
				}
			}
		} finally {
			zin.close();
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
