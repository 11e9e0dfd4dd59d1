/*
 * Registers this device with the JPush service. Init starts the SDK and keeps the context. It then
 * binds an alias and tag set for the logged-in member. Last, it resumes or stops push according to
 * a saved preference. SetAlias retries itself from its own result callback, lowering tryTimes each
 * time.
 */
package com.norravel.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.norravel.ants_second.AntsApplication;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class JPushUtil {
	public static Context appcontext=null;
	public static void Init(Context context){
		 JPushInterface.setDebugMode(false);     // 设置开启日志,发布时请关闭日志
		 JPushInterface.init(context);
		 appcontext=context;
		 // A member alias and tags are sent only when a user exists with a non-empty tag string
		 // and a positive member ID; tags are split on commas, so "a,b" becomes {"a","b"}.
		 if(AntsApplication.currentUser!=null&& AntsApplication.currentUser.getJPushTag() != null && !AntsApplication.currentUser.getJPushTag().isEmpty()&& AntsApplication.currentUser.getMemberID()>0){
			 Set<String> sets = new HashSet<String>(Arrays.asList(AntsApplication.currentUser.getJPushTag().split(",")));
			 SetAlias(context, AntsApplication.currentUser.getMemberID()+"", sets, 3);
		 }
		 else{
			 // With no usable member, an empty alias and an empty tag set are sent instead.
			 SetAlias(context, "", new HashSet<String>(), 3);
		 }
		 
		 SharedPreferences sharePreMain =context.getSharedPreferences("AntsMain_FenZhan", Context.MODE_PRIVATE);
			// Defaults to true, so push is resumed when the preference has never been written.
			boolean push=sharePreMain.getBoolean("IsPush", true);
		 if(push){
			 JPushInterface.resumePush(context);
		 }
		 else{
			 JPushInterface.stopPush(context);
		 }
	}
	public static void SetAlias(final Context context,final String memberid,final Set<String> jPushTags,final int tryTimes){
		// Starting at 3, calls run with 3, 2, 1 and 0, and -1 stops, so there are at most four
		// attempts.
		if(tryTimes>=0){
				JPushInterface.setAliasAndTags(context.getApplicationContext(),
						memberid,// 别名
						jPushTags,	 // 标签
						new TagAliasCallback(){
							@Override
							public void gotResult(int code, String alias, Set<String> tags) {
								// A non-zero code is a failed attempt: the callback thread waits
								// 500 ms and then tries again with one fewer try left.
								if(code!=0){
									try {
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									SetAlias(context, memberid, jPushTags, tryTimes-1);
								}
								else{
					                System.out.println("jpush ok:" + alias+"tags"+tags);  
								}
							}
						}
						);
		}
	}

}
