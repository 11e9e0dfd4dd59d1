/*
 * Read-only index entry; both getters return null when their field is unset.
 */
package com.norravel.entity;

/**
 * 字典索引中的一项：Url 为字典压缩包地址，Md5 为解压后文件的 MD5。
 */
public class UpdateDictionaryJson {
	private String Md5;
	private String Url;

	public String getMd5() {
		return Md5;
	}

	public String getUrl() {
		return Url;
	}
}
