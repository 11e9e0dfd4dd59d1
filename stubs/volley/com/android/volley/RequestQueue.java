// Stand-in for the app's modified Volley library: a queue whose worker threads send each request
// with HttpURLConnection (the stored cookies go along, every Set-Cookie of the answer is stored
// through CookieUtil) and deliver the result on the main looper. The last good answer of each
// request (method + URL + body) is kept in memory and handed to the error listener when a later
// call of the same request fails.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.custom.CookieUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class RequestQueue {
	public interface RequestFilter {
		boolean apply(Request<?> request);
	}

	private static final int THREAD_POOL_SIZE = 4;
	private static final int TIMEOUT_MS = 15000;

	private final BlockingQueue<Request<?>> waiting = new LinkedBlockingQueue<Request<?>>();
	/** Requests added and not yet delivered; guarded by synchronizing on it. */
	private final Set<Request<?>> current = new HashSet<Request<?>>();
	/** Text of the last good answer of each request, by cache key. */
	private final Map<String, String> history = new ConcurrentHashMap<String, String>();
	private final AtomicInteger sequence = new AtomicInteger();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Thread[] workers = new Thread[0];

	/** Starts the worker threads; requests added before wait until then. */
	public synchronized void start() {
		stop();
		workers = new Thread[THREAD_POOL_SIZE];
		for (int i = 0; i < workers.length; i++) {
			workers[i] = new Thread(new Runnable() {
				@Override
				public void run() {
					work();
				}
			}, "Volley-" + i);
			workers[i].setDaemon(true);
			workers[i].start();
		}
	}

	/** Stops the worker threads after their current request; waiting requests stay queued. */
	public synchronized void stop() {
		for (Thread worker : workers) {
			worker.interrupt();
		}
		workers = new Thread[0];
	}

	public void add(Request<?> request, Object tag) {
		request.setTag(tag);
		sequence.incrementAndGet();
		synchronized (current) {
			current.add(request);
		}
		waiting.add(request);
	}

	/** How many requests have been added so far. */
	public int getSequenceNumber() {
		return sequence.get();
	}

	/** How many requests are waiting or running. */
	public int QueueCount() {
		synchronized (current) {
			return current.size();
		}
	}

	/** Cancels every request the filter accepts; a cancelled request delivers nothing. */
	public void cancelAll(RequestFilter filter) {
		synchronized (current) {
			Iterator<Request<?>> it = current.iterator();
			while (it.hasNext()) {
				Request<?> request = it.next();
				if (filter.apply(request)) {
					request.cancel();
					waiting.remove(request);
					it.remove();
				}
			}
		}
	}

	private void work() {
		while (!Thread.currentThread().isInterrupted()) {
			Request<?> request;
			try {
				request = waiting.take();
			} catch (InterruptedException e) {
				return;
			}
			if (request.isCanceled()) {
				finish(request);
			} else {
				perform(request);
			}
		}
	}

	private void finish(Request<?> request) {
		synchronized (current) {
			current.remove(request);
		}
	}

	private <T> void perform(final Request<T> request) {
		String key = request.getCacheKey();
		T result = null;
		VolleyError error = null;
		try {
			String text = fetch(request);
			result = request.parse(text);
			history.put(key, text);
		} catch (VolleyError e) {
			error = e;
		} catch (Exception e) {
			error = new VolleyError(e);
		}
		T cache = null;
		if (error != null) {
			if (VolleyLog.DEBUG) {
				VolleyLog.d("%s failed: %s", request.getUrl(), error);
			}
			String cachedText = history.get(key);
			if (cachedText != null) {
				try {
					cache = request.parse(cachedText);
				} catch (Exception e) {
					cache = null;
				}
			}
		}
		final T response = result;
		final VolleyError failure = error;
		final T historyCache = cache;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				finish(request);
				if (request.isCanceled()) {
					return;
				}
				if (failure == null) {
					request.deliverResponse(response);
				} else {
					request.deliverError(failure, historyCache);
				}
			}
		});
	}

	/** Sends the request and returns the text of a 2xx answer. */
	private String fetch(Request<?> request) throws IOException, VolleyError {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setUseCaches(false);
			connection.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
			for (Map.Entry<String, String> header : CookieUtil.getCookies().entrySet()) {
				if (header.getValue().length() > 0) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			String body = request.getBody();
			if (body != null) {
				byte[] data = body.getBytes("UTF-8");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", request.getBodyContentType());
				connection.setFixedLengthStreamingMode(data.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(data);
				} finally {
					out.close();
				}
			}
			int status = connection.getResponseCode();
			CookieUtil.setCookieFrom(CookieUtil.genCookieByHeaders(readHeaders(connection)));
			if (status < 200 || status > 299) {
				throw new VolleyError("HTTP " + status + " for " + request.getUrl());
			}
			InputStream in = connection.getInputStream();
			try {
				return readText(in, charsetOf(connection.getContentType()));
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/** Every header of the answer in its order, repeated names (such as Set-Cookie) included. */
	private static Header[] readHeaders(HttpURLConnection connection) {
		List<Header> headers = new ArrayList<Header>();
		for (int i = 0; ; i++) {
			String name = connection.getHeaderFieldKey(i);
			String value = connection.getHeaderField(i);
			if (name == null && value == null) {
				break;
			}
			if (name != null) {
				headers.add(new BasicHeader(name, value));
			}
		}
		return headers.toArray(new Header[headers.size()]);
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
					return pair[1].trim().replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	private static String readText(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		return new String(bytes.toByteArray(), charset);
	}
}
