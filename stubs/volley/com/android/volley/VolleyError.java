// Stand-in for the app's modified Volley library: the error handed to Response.ErrorListener
// when a request fails (no connection, a non-2xx status or a body that does not parse).
package com.android.volley;

public class VolleyError extends Exception {
	private static final long serialVersionUID = 1L;

	public VolleyError(String message) {
		super(message);
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}
}
