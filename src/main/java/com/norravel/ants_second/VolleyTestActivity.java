/*
 * Drives a test screen whose buttons exercise the Volley request queue and image loader supplied
 * by the base activity. Queue buttons start, stop, cancel and inspect the shared queue, and each
 * one toasts its sequence number. Other buttons enqueue JSON GET requests to paths under
 * Config.PATH and toast fields of the replies. Login takes two requests: login1 fetches the server
 * time, and its listener calls login2, which hashes the password with that time and posts it.
 * Image buttons fill a NetworkImageView from a random id, or from a fixed list walked by a static
 * cursor.
 */
package com.norravel.ants_second;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.norravel.config.Config;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyTestActivity extends BaseActivity {
	private String TAG = "MainActivity";
	private ImageView alee_test;
	
	/**
	 * Base of every request URL here; relative paths such as "system/reg" are appended directly,
	 * with no separator added.
	 */
	String rooturl = Config.PATH;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.volley_test);
		alee_test = (ImageView) findViewById(R.id.alee_test);
		findViewById(R.id.layout_main_btnstart).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getRequests().start();
				Toast.makeText(VolleyTestActivity.this, String.valueOf(getRequests().getSequenceNumber()), Toast.LENGTH_LONG).show();
				
			}
		});
		findViewById(R.id.layout_main_btnend).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getRequests().stop();
				Toast.makeText(VolleyTestActivity.this, String.valueOf(getRequests().getSequenceNumber()), Toast.LENGTH_LONG).show();
				
			}
		});
		
		findViewById(R.id.layout_main_btncancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The filter returns true for every request, so cancelAll cancels every request in
				// the queue, whatever its tag.
				getRequests().cancelAll(new RequestQueue.RequestFilter() {
					@Override
					public boolean apply(Request<?> request) {
						return true;
					}
				});
				Toast.makeText(VolleyTestActivity.this, String.valueOf(getRequests().getSequenceNumber()), Toast.LENGTH_LONG).show();
				
			}
		});
		
		findViewById(R.id.layout_main_btnshow).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Joins the sequence number and QueueCount with two spaces, e.g. 12 and 3 give "12
				// 3".
				Toast.makeText(VolleyTestActivity.this, 
						new StringBuilder().append(String.valueOf(getRequests().getSequenceNumber())).append("  ").append(getRequests().QueueCount()).toString(), Toast.LENGTH_LONG).show();
				
			}
		});
		
		findViewById(R.id.layout_main_btnadd).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Enqueues 100 identical GETs to system/reg; successful replies are ignored, and
				// only failures reach the default error listener.
				for (int i = 0; i < 100; i++) {
					final String url = new StringBuilder(rooturl).append("system/reg").toString();
					JsonObjectRequest jobject = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, 
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
								}
							},getDefaultErrorListener());
					getRequests().add(jobject, VolleyTestActivity.this);
				}
			}
		});
		findViewById(R.id.layout_main_btnlogin).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login1();
			}
			

		});
		findViewById(R.id.layout_main_btninfo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = new StringBuilder(rooturl).append("member/getmember").toString();
				JsonObjectRequest jobject = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, 
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								dispatchGetMember(response, false);
							}
						},new Response.ErrorListener<JSONObject>() {
							@Override
							public void onErrorResponse(VolleyError error, JSONObject historyCache) {
								dispatchGetMember(historyCache, true);
							}
						});
				getRequests().add(jobject, VolleyTestActivity.this);
			}
		});
		findViewById(R.id.layout_main_btnlogout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = new StringBuilder(rooturl).append("system/logout").toString();
				JsonObjectRequest jobject = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, 
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								// If the reply has no Msg, the catch leaves msg empty and the
								// toast still shows.
								String msg = "";
								try {
									msg = response.getString("Msg");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								Toast.makeText(VolleyTestActivity.this, msg, Toast.LENGTH_LONG).show();
							}
						},getDefaultErrorListener());
				getRequests().add(jobject, VolleyTestActivity.this);
			}
		});
		findViewById(R.id.layout_main_btnpic).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = getRandomImage();
				NetworkImageView img = (NetworkImageView)findViewById(R.id.layout_main_img1);
				img.setImageUrl(url, getDefaultImageLoader());
				System.out.println("设置图片···");
			}
		});
		findViewById(R.id.layout_main_btnpicbig).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = getRandomImageBig(true);
				NetworkImageView img = (NetworkImageView)findViewById(R.id.layout_main_img1);
				// Built-in platform drawables serve as the error image and the default image for
				// this view.
				img.setErrorImageResId(android.R.drawable.sym_call_missed);
				img.setDefaultImageResId(android.R.drawable.sym_call_incoming);
				img.setImageUrl(url, getDefaultImageLoader());
			}
		});
		
		findViewById(R.id.layout_main_btnpicbignext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = getRandomImageBig(false);
				
				NetworkImageView img = (NetworkImageView)findViewById(R.id.layout_main_img1);
				img.setErrorImageResId(android.R.drawable.sym_call_missed);
				img.setDefaultImageResId(android.R.drawable.sym_call_incoming);
				// Passes the checkbox state as a third argument, which the other two image buttons
				// do not.
				img.setImageUrl(url, getDefaultImageLoader(), isNeverUpdated());
			}
		});
	}
	/***
	 * 是否永不过期
	 * @return
	 */
	public boolean isNeverUpdated(){
		CheckBox chk = (CheckBox) findViewById(R.id.layout_main_chkIsNeverUpdate);
		return chk.isChecked();
	}
	/***
	 * 分发请求会员的处理方法
	 * @param response
	 */
	public void dispatchGetMember(JSONObject response,boolean iserror){
		String msg = "";
		try {
			// Result 1 counts as success; MemberID and NickName are then read from the top level
			// of response, not from BackResult.
			JSONObject jresult = response.getJSONObject("BackResult");
			if (jresult.getInt("Result") == 1) {
				msg = new StringBuilder().append(response.getString("MemberID")).append(" ").append(response.getString("NickName")).toString();
			}else {
				msg = jresult.getString("Msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On the error path, a Chinese notice is prefixed to say the data came from the cache.
		if (iserror) 
			msg = "网络异常，从缓存读取的数据为："+ msg;
		Toast.makeText(VolleyTestActivity.this, msg, Toast.LENGTH_LONG).show();
	}
	// Lowercase hex MD5 of the given text
	public static String md5s(String plainText){
		StringBuffer buf = new StringBuffer();
		byte[] b;
		try {
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the hash of non-ASCII text depends on
			// that charset.
			md.update(plainText.getBytes());
			b = md.digest();
	        buf = new StringBuffer("");  
	        for (int offset = 0, i; offset < b.length; offset++) {  
	            // Java bytes are signed: -1 becomes 255 and yields "ff", while 5 stays 5 and is
	            // padded to "05", so every digest is 32 hex characters.
	            i = b[offset];  
	            if (i < 0)  
	                i += 256;  
	            if (i < 16)  
	                buf.append("0");  
	            buf.append(Integer.toHexString(i));  
	        }  
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// If MD5 is unavailable, buf is still the empty buffer, so the empty string is returned.
		return buf.toString();
	}
	/**
	 * First step of login: GET the server time. Only the success listener continues to login2;
	 * errors go to getDefaultErrorListenerT.
	 */
	public void login1(){
		String url = new StringBuilder(rooturl).append("system/SystemTime").toString();

		JsonObjectRequest jobject = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, 
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						login2(response);
					}
				},getDefaultErrorListenerT());
		getRequests().add(jobject, VolleyTestActivity.this);
		
	}
	// Password sent is MD5(uppercase MD5(password) + server time)
	public void login2(JSONObject response){
		String url = new StringBuilder(rooturl).append("system/login").toString();
		JSONObject param = new JSONObject();
		try {
			param.put("username", ((EditText)findViewById(R.id.layout_main_username)).getText().toString());
			// A fixed locale keeps the uppercasing independent of the device locale, so hex digits
			// a to f always become A to F.
			String md5pass = md5s(((EditText)findViewById(R.id.layout_main_password)).getText().toString()).toUpperCase(Locale.CHINESE);
			String passenc = md5s(new StringBuilder(md5pass).append(response.getString("time")).toString());
			param.put("password", passenc);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jobject = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject loginResponse) {
						String msg = "";
						try {
							msg = loginResponse.getString("Msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Toast.makeText(VolleyTestActivity.this, msg, Toast.LENGTH_LONG).show();
					}
				},getDefaultErrorListener());
		getRequests().add(jobject, VolleyTestActivity.this);
		
	}
	public static String getRandomImage(){
		// Each call builds a new Random and picks one id uniformly from the array.
		int[] imgids = new int[]{909,992,1004,1146,1170,1444,1925,1954,334,1948,1206,1775,1485,1687};
		Random rnd = new Random();
		String url = new StringBuilder(Config.PATH).append("showLogo.aspx?id=")
		.append(imgids[rnd.nextInt(imgids.length)]).toString();
		return url;
	}
	/**
	 * Static cursor shared across calls and instances; -1 means no image has been chosen yet.
	 */
	static int lastbit = -1;
	public static String getRandomImageBig(boolean backByfirst){
		String[] imgids = new String[]{Config.PATH + "F93490AC056EF5FC33F497A03Files/ads/635308319947593750.jpg"
				,Config.PATH + "F93490AC056EF5FC33F497A03Files/ads/635334101167197500.jpg"
				,Config.PATH + "F93490AC056EF5FC33F497A03Files/ads/635332421482197500.png"
				,Config.PATH + "F93490AC056EF5FC33F497A03Files/ads/635333212431260000.jpg"
				,Config.PATH + "F93490AC056EF5FC33F497A03Files/ads/635336763846618750.jpg"
				,Config.PATH + "CMSAttachment//anchor/2014012105030894.jpg"
				,Config.PATH + "CMSAttachment//anchor/2013110710390350.jpg"
				,Config.PATH + "CMSAttachment//anchor/2013121803324818.jpg"
				,Config.PATH + "CMSAttachment//anchor/2013110710400980.jpg"
				,Config.PATH + "CMSAttachment//anchor/2013110710410077.jpg"
		};
		// Backward from the start: lastbit -1 becomes 10, which maps to index 0. The next backward
		// calls give 9, 8 and so on. A forward call from -1 gives 0.
		if (backByfirst) {
			if (lastbit <= 0)
				lastbit = imgids.length;
			else 
				--lastbit;
		}else {
			++lastbit;
		}

		// The modulo keeps the index in range; for example, lastbit 10 wraps to the first entry.
		String url = imgids[lastbit % imgids.length];
		return url;
	}
}
