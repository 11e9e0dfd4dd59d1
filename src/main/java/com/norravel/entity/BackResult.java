/*
 * Result is the only field with a setter, so code can overwrite the status while Msg and Url stay
 * read-only here.
 */
package com.norravel.entity;

/**
 * 服务器返回结果：Result 为 1 表示成功，-2 表示未登录；Msg 为提示信息，Url 为上传后的图片地址。
 */
public class BackResult {
	private int Result;
	private String Msg;
	private String Url;

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

	public String getMsg() {
		return Msg;
	}

	public String getUrl() {
		return Url;
	}
}
