/*
 * Extracts a zip archive into a directory, either from an app asset (unZip) or from a file path
 * (unZipOther). Both walk the entries in order, create directories and write files. They resolve
 * every entry through entryFile, which throws IOException for any entry whose canonical path lies
 * outside the output directory. Existing entries are kept unless isReWrite is true.
 */
package com.norravel.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZipAssets {
	
	
	public static void unZip(Context context, String assetName, String outputDirectory, boolean isReWrite) throws IOException
	{
		File file = new File(outputDirectory);
		if (!file.exists()) {
			file.mkdirs();
		}
		InputStream inputStream = context.getAssets().open(assetName);
		ZipInputStream zipInputStream = new ZipInputStream(inputStream);
		ZipEntry zipEntry = zipInputStream.getNextEntry();
		// A 1 MB buffer, reused for every file entry.
		byte[] buffer = new byte[1024 * 1024];
		int count = 0;
		while (zipEntry != null)
		{
			if (zipEntry.isDirectory()) {
				file = entryFile(outputDirectory, zipEntry.getName());
				// When rewriting, mkdir on an existing directory just returns false and raises no
				// error.
				if (isReWrite == true || !file.exists()) {
					file.mkdir();
				}
			} else {

				file = entryFile(outputDirectory, zipEntry.getName());
				if (isReWrite == true || !file.exists()) {
					file.createNewFile();
					// FileOutputStream truncates an existing file, so rewritten entries replace
					// the old contents completely.
					FileOutputStream fileOutputStream = new FileOutputStream(file);
					// read returns data only for the current entry and ends at that entry's end,
					// so each file receives just its own bytes.
					while ((count = zipInputStream.read(buffer)) > 0) {
						fileOutputStream.write(buffer, 0, count);
					}
					fileOutputStream.close();
				}
			}
			zipEntry = zipInputStream.getNextEntry();
		}
		// Closing the zip stream also closes the underlying asset stream.
		zipInputStream.close();
	}

	public static void unZipOther(Context context, String assetName,String outputDirectory, boolean isReWrite) throws IOException {
		ZipEntry tempEntry = null;
		ZipInputStream zipIn = null;
		FileOutputStream output = null;
		File file = new File(assetName);
		file = new File(outputDirectory);
		if (!file.exists()) {
			file.mkdirs();
		}
		InputStream fileIn = null;
		try {
			// Here assetName is opened as a filesystem path, not through the asset manager.
			fileIn = new FileInputStream(assetName);
			zipIn = new ZipInputStream(fileIn);
			tempEntry = zipIn.getNextEntry();
			byte[] buffer = new byte[1024 * 1024];
			int count = 0;
			while (tempEntry != null) {
				if (tempEntry.isDirectory()) {
					file = entryFile(outputDirectory, tempEntry.getName());
					if (isReWrite == true || !file.exists()) {
						file.mkdir();
					}
				} else {
					file = entryFile(outputDirectory, tempEntry.getName());
					if (isReWrite == true || !file.exists()) {
						file.createNewFile();
						output = new FileOutputStream(file);
						while ((count = zipIn.read(buffer)) > 0) {
							output.write(buffer, 0, count);
						}
						output.close();
					}
				}
				tempEntry = zipIn.getNextEntry();
			}
		} finally {
			if (zipIn != null) {
				zipIn.close();
			}
			if (output != null) {
				output.close();
			}
			if (fileIn != null) {
				fileIn.close();
			}
		}
	}

	private static File entryFile(String outputDirectory, String entryName) throws IOException {
		// Canonical paths resolve "..", "." and symbolic links, so an entry "../x" under /data/out
		// resolves to /data/x and is rejected.
		String basePath = new File(outputDirectory + File.separator).getCanonicalPath();
		File target = new File(outputDirectory + File.separator + entryName);
		String targetPath = target.getCanonicalPath();
		// Adding the separator stops a sibling such as /data/outside from matching the base
		// /data/out.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		// An entry that resolves to the base directory itself, such as ".", is allowed.
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Zip entry outside of target directory: " + entryName);
		}
		return target;
	}
}
