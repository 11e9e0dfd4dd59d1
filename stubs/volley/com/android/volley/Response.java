// Stand-in for the app's modified Volley library: the callbacks of a request. On failure the
// error listener also gets the last good answer of the same request (method + URL + body), or null.
package com.android.volley;

public class Response {
	public interface Listener<T> {
		void onResponse(T response);
	}

	public interface ErrorListener<T> {
		void onErrorResponse(VolleyError error, T historyCache);
	}
}
