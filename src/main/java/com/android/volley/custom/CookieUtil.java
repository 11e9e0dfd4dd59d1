/*
 * Keeps an in-memory cookie jar keyed by cookie name and mirrors it into a private
 * SharedPreferences file so cookies survive restarts. setContext must be called first, because it
 * both stores the context and loads saved cookies, and every later write goes through
 * updateCookieStore, which needs that context. Set-Cookie values are collected by
 * genCookieByHeaders and parsed by setCookieFrom into entries with an expiry. getCookies then
 * joins the unexpired entries into one Cookie header and prunes the expired ones. The public read
 * and write paths synchronize on the cookie map.
 */
package com.android.volley.custom;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

public class CookieUtil {
	public static final String COOKIE_KEY = "Cookie";
	public static final String SET_COOKIE_KEY ="Set-Cookie";
	/**
	 * Null until setContext runs; initCookie and updateCookieStore dereference it.
	 */
	public static Context mcontext = null;
	public static final void setContext(Context context){
		mcontext = context;
		// Loaded entries are put over same-named entries already in memory, while other in-memory
		// entries are kept.
		initCookie();
	}
	/**
	 * Name of the preferences file; changing it leaves cookies stored under the old name unread.
	 */
	private static final String COOKIE_SROREKEY = "cookie_V04_test";
	/**
	 * Cookie name to entry; this map is also the lock object for getCookies and setCookieFrom.
	 */
	private static final Map<String, CookieEntity> cookies = new HashMap<String, CookieEntity>();
	/**
	 * Sits between the value and the expiry millis in each stored string; cookie values must not
	 * contain it, since initCookie splits on it.
	 */
	private static final String COOKIE_SPLIT = "-<cookiesplit>-";
	private CookieUtil(){
	}
	/**
	 * Example: with a=1 expiring in the future and b=2 already expired, this returns {"Cookie":
	 * "a=1"} and removes b from memory and storage. Pair order follows HashMap iteration, and an
	 * empty jar yields an empty header value.
	 */
	public static final Map<String, String> getCookies(){
		synchronized (cookies) {
			Set<String> delCookies = new HashSet<String>();
			StringBuilder cookiesStringBuilder = new StringBuilder();
			for(String key:cookies.keySet()){
				// Uses "not before now", so an entry expiring at this exact instant is still sent.
				if(!cookies.get(key).getExpiredate().before(new Date())){
					cookiesStringBuilder.append(key).append("=").append(cookies.get(key).getValue()).append("; ");
				}else{
					delCookies.add(key);
				}
			}
			// Always rewrites the store, even when the delete set is empty.
			deleteCookie(delCookies);
			String cookiesStr = cookiesStringBuilder.toString();
			if(cookiesStr.endsWith("; ")){
				cookiesStr = cookiesStr.substring(0, cookiesStr.length()-2);
			}
			Map<String, String> headers = new HashMap<String, String>();
			headers.put(COOKIE_KEY, cookiesStr);
			return headers;
		}
	}
	
	/**
	 * Example input "sid=x; Path=/; HttpOnly": the first segment gives key sid and value x, Path
	 * is ignored, and HttpOnly with no expiry set makes the entry never expire.
	 */
	public static final void setCookieFrom(List<String> cookiesList){
		synchronized (cookies) {
			for(String xcookies:cookiesList){
				// Expires dates contain commas but no semicolons, so each attribute stays in one
				// segment.
				String[] xcookiesReaculate = xcookies.split(";");
				CookieEntity cookieEntity = new CookieEntity();
				cookieEntity.setKey(itemKeySplit(xcookiesReaculate[0]));
				cookieEntity.setValue(itemValSplit(xcookiesReaculate[0]));
				for(int i=1;i<xcookiesReaculate.length;i++){
					String item = xcookiesReaculate[i];
					String itemKey = itemKeySplit(item);
					String itemVal = itemValSplit(item);
					if(itemKey.equalsIgnoreCase("expires")){
						try {
							// Dashes become spaces so dash-separated dates fit this
							// space-separated pattern; Locale.US lets English day and month names
							// parse.
							cookieEntity.setExpiredate( new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.US)
							.parse( itemVal.replace('-',' ') ) );
						} catch (ParseException e) {
							e.printStackTrace();
							if(VolleyLog.DEBUG){
								VolleyLog.d("can not convert to GMT Date"+itemVal);
							}
							// An unparsable expiry is treated as never expiring rather than
							// dropping the cookie.
							cookieEntity.setExpiredate(new Date(Long.MAX_VALUE));
						}
					}else if(itemKey.equalsIgnoreCase("HttpOnly")){
						if(cookieEntity.getExpiredate()==null){
							cookieEntity.setExpiredate(new Date(Long.MAX_VALUE));
						}
					}
				}
				if(cookieEntity.getExpiredate()==null){
					cookieEntity.setExpiredate(new Date(Long.MAX_VALUE));
				}
				// An already-expired cookie deletes an existing entry of the same name; if none
				// exists, it is stored anyway and pruned by the next getCookies.
				if(cookieEntity.getExpiredate().before(new Date()) && cookies.containsKey(cookieEntity.getKey())){
					cookies.remove(cookieEntity.getKey());
				}else{
					cookies.put(cookieEntity.getKey(), cookieEntity);
				}
			}
			// Persists once per batch, after all strings are applied.
			updateCookieStore();
		}
	}
	/**
	 * Returns the trimmed text before the first '='; a segment with no '=', such as HttpOnly,
	 * comes back whole.
	 */
	private static final String itemKeySplit(String cookieProperty){
		String[] iteminfo = cookieProperty.split("=");
		String itemKey = iteminfo[0].trim();
		return itemKey;
	}
	private static final String itemValSplit(String cookieProperty){
		// split only at the first '=' so values containing '=' stay whole
		String[] iteminfo = cookieProperty.split("=", 2);
		// A bare flag such as HttpOnly has no '=', so it gets an empty value.
		if(iteminfo.length>1){
			return iteminfo[1].trim();
		}else{
			return "";
		}
	}
	/**
	 * Callers already hold the lock on cookies.
	 */
	private static final void deleteCookie(Set<String> delCookies){
		for(String cookie: delCookies){
			cookies.remove(cookie);
		}
		updateCookieStore();
	}
	/**
	 * Each stored string is the value, then the separator, then expiry millis; a missing or
	 * unparsable expiry becomes never expiring.
	 */
	@SuppressWarnings("rawtypes")
	private static final void initCookie(){
		SharedPreferences shared = mcontext.getSharedPreferences(COOKIE_SROREKEY, Context.MODE_PRIVATE);
		Map alls = shared.getAll();
		for (Object key : alls.keySet()) {
			String val = shared.getString(key.toString(), null);
			CookieEntity cookieEntity = new CookieEntity();
			cookieEntity.setKey(key.toString());
			
			if(val==null){
				cookieEntity.setValue("");
				cookieEntity.setExpiredate(new Date(Long.MAX_VALUE));
			}else{
				String [] vals = val.split(COOKIE_SPLIT);
				if(vals.length==1){
					cookieEntity.setValue(vals[0]);
					cookieEntity.setExpiredate(new Date(Long.MAX_VALUE));
				}else{
					cookieEntity.setValue(vals[0]);
					try{
						cookieEntity.setExpiredate(new Date(Long.valueOf(vals[1])));
					}catch(Exception e){
						cookieEntity.setExpiredate(new Date(Long.MAX_VALUE));
					}
				}
			}
			cookies.put(key.toString(), cookieEntity);
		}
	}
	/**
	 * Clears the file and rewrites every entry, so storage exactly matches the map; commit writes
	 * synchronously.
	 */
	private static final void updateCookieStore(){
		SharedPreferences shared = mcontext.getSharedPreferences(COOKIE_SROREKEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit().clear();
		for(String key:cookies.keySet()){
			CookieEntity cookie = cookies.get(key);
			String val = new StringBuilder(String.valueOf(cookie.getValue())).append(COOKIE_SPLIT)
					.append(String.valueOf(cookie.getExpiredate().getTime())).toString();
			edit.putString(key, val);
		}
		edit.commit();
	}
	
	/**
	 * Keeps every Set-Cookie header, in order, matching the name case-insensitively; the result is
	 * the input for setCookieFrom.
	 */
	public static List<String> genCookieByHeaders(Header[] allHeaders){
		List<String> cookieStrings = new ArrayList<String>();
		for(int i=0;i<allHeaders.length;i++){
			Header header = allHeaders[i];
			if(header.getName().equalsIgnoreCase(CookieUtil.SET_COOKIE_KEY)){
				cookieStrings.add(header.getValue());	
		    }
		}
		return cookieStrings;
	}
}
