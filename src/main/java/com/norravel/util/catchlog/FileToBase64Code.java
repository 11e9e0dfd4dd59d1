/*
 * Reads a whole file into memory and returns it as Base64 text using Android's DEFAULT flags,
 * which wrap lines. Any failure is printed or silently ignored, and an empty string is returned.
 */
package com.norravel.util.catchlog;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileToBase64Code {

	/**
	 * 
	 * 把一个路径下的文件数据读为(字符串<文件数据流相应的Base64编码>)<br>
	 * 
	 * @param filePath
	 *            <ul>
	 *            文件路径
	 *            </ul>
	 * @return
	 */
	public static String toStringData(String filePath) {
		File readFile = new File(filePath);
		String content = "";
		FileInputStream fis = null;
		ByteArrayOutputStream bos = null;
		try {
			fis = new FileInputStream(readFile);
			bos = new ByteArrayOutputStream();
			byte[] buf = new byte[102400];
			int temp = 0;
			// read returns -1 at end of file; a read of 0 bytes just writes nothing.
			while ((temp = fis.read(buf)) >= 0) {
				bos.write(buf, 0, temp);
			}

			// 这里转换成为Base64编码
			content = new String(Base64.encode(bos.toByteArray(),
					Base64.DEFAULT));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		} finally {
			// bos is created right after fis, so it is not null whenever fis is not null.
			if (fis != null) {
				try {
					// 关闭输入流
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					// 关闭字节输出流
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// An empty string here means the file could not be read.
		return content;
	}
}
