// Stand-in for the app's modified Volley library: a request with its method, URL, JSON body and
// callbacks; subclasses turn the answer's text into T. RequestQueue sends it and delivers the result.
package com.android.volley;

public abstract class Request<T> {
	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	private final int method;
	private final String url;
	private final String body;
	private final Response.Listener<T> listener;
	private final Response.ErrorListener<T> errorListener;
	private Object tag;
	private volatile boolean canceled;

	protected Request(int method, String url, String body, Response.Listener<T> listener,
			Response.ErrorListener<T> errorListener) {
		this.method = method;
		this.url = url;
		this.body = body;
		this.listener = listener;
		this.errorListener = errorListener;
	}

	/** Turns the text of a 2xx answer into the result; throws when it does not parse. */
	protected abstract T parse(String text) throws Exception;

	public int getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	/** The body text, or null when nothing is sent. */
	public String getBody() {
		return body;
	}

	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	/** The key of the history cache: method, URL and body. */
	public String getCacheKey() {
		return method + ":" + url + ":" + body;
	}

	public Object getTag() {
		return tag;
	}

	void setTag(Object tag) {
		this.tag = tag;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	void deliverResponse(T response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	void deliverError(VolleyError error, T historyCache) {
		if (errorListener != null) {
			errorListener.onErrorResponse(error, historyCache);
		}
	}
}
