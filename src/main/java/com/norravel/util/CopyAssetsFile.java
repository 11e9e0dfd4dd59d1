/*
 * Copies one bundled asset to a file path in 8 KB chunks, creating the parent folders first and
 * returning whether it succeeded.
 */
package com.norravel.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 中随包的文件拷贝到指定路径
 */
public class CopyAssetsFile {
	private Context context;

	public CopyAssetsFile(Context context) {
		this.context = context;
	}

	/** 拷贝成功返回 true */
	public boolean copyFile(String assetName, String destPath) {
		File dest = new File(destPath);
		// Missing parent folders are created; if that fails, opening the output throws and the
		// method returns false.
		dest.getParentFile().mkdirs();
		// try-with-resources closes both streams on every path, and an existing file at destPath
		// is overwritten.
		try (InputStream in = context.getAssets().open(assetName);
				OutputStream out = new FileOutputStream(dest)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
