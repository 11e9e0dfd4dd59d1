/*
 * Checks CookieUtil under Robolectric. Set-Cookie headers are picked out of a response and sent
 * back as one Cookie header. A cookie that expired in the past removes the stored one. Cookies
 * saved in shared preferences load with their expiry, and those past it are dropped.
 */
package com.android.volley.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CookieUtilTest {
	@Before
	public void setUp() {
		CookieUtil.setContext(RuntimeEnvironment.getApplication());
	}

	private static List<String> sent() {
		// Splits the Cookie header at "; " into name=value pairs, so checks do not depend on their
		// order.
		return Arrays.asList(CookieUtil.getCookies().get("Cookie").split("; "));
	}

	@Test
	public void setCookieHeadersAreSentBackAndExpiredOnesDeleteTheStoredCookie() {
		// The names differ in case and a Content-Type header sits between them, so the expected
		// list shows that only Set-Cookie values are kept, whole and in order.
		List<String> fromServer = CookieUtil.genCookieByHeaders(new Header[] {
				new BasicHeader("set-cookie", "sid=a=b; Path=/; HttpOnly"),
				new BasicHeader("Content-Type", "application/json"),
				new BasicHeader("Set-Cookie", "lang=zh; expires=Fri, 01-Jan-2100 00:00:00 GMT; path=/") });
		assertEquals(Arrays.asList("sid=a=b; Path=/; HttpOnly", "lang=zh; expires=Fri, 01-Jan-2100 00:00:00 GMT; path=/"), fromServer);
		CookieUtil.setCookieFrom(fromServer);
		assertTrue(sent().containsAll(Arrays.asList("sid=a=b", "lang=zh")));

		CookieUtil.setCookieFrom(Arrays.asList("sid=; expires=Thu, 01-Jan-1970 00:00:00 GMT"));
		assertFalse(sent().toString().contains("sid="));
		assertTrue(sent().contains("lang=zh"));
	}

	@Test
	public void storedCookiesLoadWithTheirExpiryAndUnreadableDatesNeverExpire() {
		// Writes entries in the stored form value-<cookiesplit>-expiry: 1000 is long past, and x
		// cannot be read as a date.
		RuntimeEnvironment.getApplication().getSharedPreferences("cookie_V04_test", 0).edit()
				.putString("old", "1-<cookiesplit>-1000").putString("kept", "2-<cookiesplit>-x").commit();
		CookieUtil.setContext(RuntimeEnvironment.getApplication());
		CookieUtil.setCookieFrom(Arrays.asList("bad=3; expires=someday"));
		List<String> cookies = sent();
		assertTrue(cookies.containsAll(Arrays.asList("kept=2", "bad=3")));
		assertFalse(cookies.contains("old=1"));
		// The expired entry leaves the preferences file as well as the header.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("cookie_V04_test", 0).contains("old"));
	}
}
