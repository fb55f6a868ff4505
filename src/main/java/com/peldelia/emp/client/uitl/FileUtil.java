package com.peldelia.emp.client.uitl;

import com.peldelia.emp.client.manager.AppManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	public static final String ASSET = "file:///android_asset/";

	public static boolean isFileExist(String path) {
		return path != null && new File(path).isFile();
	}

	/**
	 * 文件或 file:///android_asset/ 下的资源
	 */
	public static InputStream getFileInputStream(String path) throws IOException {
		if (path.startsWith(ASSET)) {
			return AppManager.getApp().getAssets().open(path.substring(ASSET.length()));
		}
		return new FileInputStream(path);
	}

	public static String readString(String path) throws IOException {
		return readString(getFileInputStream(path));
	}

	public static String readString(InputStream stream) throws IOException {
		try (InputStream in = stream) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			// The bytes are decoded as UTF-8 only after the whole stream has been read.
			return out.toString("UTF-8");
		}
	}

	public static void save(InputStream stream, File target) throws IOException {
		// Creates any missing parent folders before the output file is opened.
		target.getParentFile().mkdirs();
		try (InputStream in = stream; OutputStream out = new FileOutputStream(target)) {
			copy(in, out);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// Copies in 8 KB chunks until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
	}

	public static void deleteFile(String path) throws IOException {
		File file = new File(path);
		// Deletes depth-first, because a folder can only be deleted once it is empty. listFiles is
		// null for a plain file, so a file skips the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getPath());
			}
		}
		// Any failed delete throws, including one on a path that does not exist.
		if (!file.delete()) {
			throw new IOException("cannot delete " + path);
		}
	}
}
