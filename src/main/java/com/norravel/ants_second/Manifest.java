/*
 * Holds this app's custom permission name as a compile-time string constant.
 */
package com.norravel.ants_second;

/**
 * 权限类
 */
public final class Manifest {

	public static final class permission {

		public static final String JPUSH_MESSAGE = "com.norravel.ants_second.permission.JPUSH_MESSAGE";
	}
}
