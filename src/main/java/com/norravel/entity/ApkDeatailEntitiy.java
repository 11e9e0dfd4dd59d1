/*
 * Read-only holder that adds two text blocks and up to five screenshot addresses to the inherited
 * list fields; each getter returns its field unchanged, or null when it is unset.
 */
package com.norravel.entity;

/**
 * 应用推荐详情：介绍文字与截图地址，其余字段继承自 ApkListEntitiy。
 */
public class ApkDeatailEntitiy extends ApkListEntitiy {
	private String Content1;
	private String Content2;
	private String Img1;
	private String Img2;
	private String Img3;
	private String Img4;
	private String Img5;

	public String getContent1() {
		return Content1;
	}

	public String getContent2() {
		return Content2;
	}

	public String getImg1() {
		return Img1;
	}

	public String getImg2() {
		return Img2;
	}

	public String getImg3() {
		return Img3;
	}

	public String getImg4() {
		return Img4;
	}

	public String getImg5() {
		return Img5;
	}
}
