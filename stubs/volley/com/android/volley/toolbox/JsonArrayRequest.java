// Stand-in for the app's modified Volley library: a GET request whose answer is parsed as a
// JSONArray.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends Request<JSONArray> {
	public JsonArrayRequest(String url, Response.Listener<JSONArray> listener,
			Response.ErrorListener<JSONArray> errorListener) {
		super(Method.GET, url, null, listener, errorListener);
	}

	@Override
	protected JSONArray parse(String text) throws JSONException {
		return new JSONArray(text);
	}
}
