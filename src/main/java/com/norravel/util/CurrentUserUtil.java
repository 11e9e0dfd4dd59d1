/*
 * Marks the shared current user as signed out. It makes sure AntsApplication.currentUser and its
 * BackResult both exist, sets the result to -1, and calls JPushUtil.SetAlias with an empty alias
 * and an empty tag set.
 */
package com.norravel.util;

import android.content.Context;

import com.norravel.ants_second.AntsApplication;
import com.norravel.entity.BackResult;
import com.norravel.entity.CurrentUser;

import java.util.HashSet;

public class CurrentUserUtil {
	public static void clearCurrentUser(Context context) {
		if (AntsApplication.currentUser != null && AntsApplication.currentUser.getBackResult() != null) {
			AntsApplication.currentUser.getBackResult().setResult(-1);
			JPushUtil.SetAlias(context, "", new HashSet<String>(), 3);
		} else if (AntsApplication.currentUser != null && AntsApplication.currentUser.getBackResult() == null) {
			AntsApplication.currentUser.setBackResult(new BackResult());
			AntsApplication.currentUser.getBackResult().setResult(-1);
			JPushUtil.SetAlias(context, "", new HashSet<String>(), 3);
		} else {
			// With no current user, a fresh CurrentUser is created, so later reads of the result
			// see -1 rather than null.
			AntsApplication.currentUser = new CurrentUser();
			AntsApplication.currentUser.setBackResult(new BackResult());
			AntsApplication.currentUser.getBackResult().setResult(-1);
			JPushUtil.SetAlias(context, "", new HashSet<String>(), 3);
		}
	}
}
