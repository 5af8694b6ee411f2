package net.ib.notification.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Volley adapter for JSON requests that will be parsed into Java objects by Gson.
 */
public class GsonRequest<T> extends Request<T> {
	private final Gson gson;
	private final Class<T> clazz;
	private final Type type;
	private Map<String, String> headers;
	private Map<String, String> params;
	private byte[] body;
	private final Response.Listener<T> listener;
	
	/**
	 * Make a request and return a parsed object from JSON.
	 * 
	 * @param method HTTP method of the request
	 * @param url URL of the request to make
	 * @param clazz Relevant class object, for Gson's reflection
	 * @param type Relevant type, used when clazz is null
	 */
	public GsonRequest(int method, String url, Class<T> clazz, Type type, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		
		this.clazz = clazz;
		this.listener = listener;
		this.type = type;
		
		if (this.clazz == null && this.type == null) {
			throw new NullPointerException("class or type should not be null.");
		}
		
		this.gson = new Gson();
	}
	
	public void setParams(Map<String, String> map) {
		params = map;
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params != null ? params : super.getParams();
	}
	
	public void setBody(byte[] body) {
		this.body = body;
	}
	
	@Override public byte[] getBody() throws AuthFailureError {
		return body != null ? body : super.getBody();
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers != null ? headers : super.getHeaders();
	}
	
	@Override
	protected void deliverResponse(T response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result = null;
		try {
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			
			if (clazz != null) {
				result = Response.success(gson.fromJson(json, clazz),
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				result = (Response<T>) Response.success(gson.fromJson(json, type),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			result = Response.error(new ParseError(e));
		}
		
		return result;
	}
}
