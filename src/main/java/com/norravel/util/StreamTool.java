package com.norravel.util;

import com.norravel.ants_second.AntsApplication;
import com.norravel.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取字典 json：先读 UpdateDictionary 保存的 files/Norravel/userdata/ 下的文件，
 * 还没有时读 assets 里随包的同名文件。
 */
public class StreamTool {

	/** 文件内容（UTF-8），读不到时为 null */
	public static String readSDFile(String fileName) {
		AntsApplication app = AntsApplication.getInstance();
		File file = new File(app.getFilesDir().getPath() + Config.PATH_JSON + fileName);
		InputStream in = null;
		try {
			in = file.exists() ? new FileInputStream(file) : app.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
