/*
 * Holds an HTTP response whose body is read fully into memory when it is constructed, and offers
 * it as text, JSON or a new stream. getJson builds on getText, which decodes the bytes once and
 * caches the result.
 */
package com.calsalix.util.stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.calsalix.util.Logger;

public class HttpResponse {
	private byte[] body;
	private int statusCode;
	private Map headers;

	private String text;
    private final static String TAG = HttpResponse.class.getName();

	/**
	 * Reading the body here consumes and closes the given stream, so the caller cannot read it
	 * again.
	 */
	public HttpResponse(InputStream body, int statusCode, Map headers) throws IOException {
		this.body = StreamUtils.readBytes(body);
		this.statusCode = statusCode;
		this.headers = headers;
		this.text = null;
	}

	public String getText() {
		if(this.text!=null){
			return this.text;
		}
		if (this.body != null && this.body.length > 0) {
			this.text = StreamUtils.bytesToString(this.body);
		}
		return text;
	}

	/**
	 * Returns null for a missing, empty or literal "null" body; text that is not valid JSON makes
	 * the JSONException escape unchecked.
	 */
	public JSONObject getJson() {
		JSONObject json = null;

        String jsonStr = getText();
        if (jsonStr != null && !jsonStr.isEmpty() && !"null".equals(jsonStr) && !"null".equals(jsonStr.trim())) {
            try {
                json = new JSONObject(getText());
            } catch(JSONException e) {
                Logger.warn(TAG, "Not able to parse as Json for Text [ " + getText() + " ] ");
                throw rethrowUnchecked(e);
            }
        }
		return json;
	}

	/**
	 * Each call wraps the same stored bytes in a new stream, so the body can be read more than
	 * once.
	 */
	public InputStream getStream() {
        if(this.body==null || this.body.length>0) {
            return new ByteArrayInputStream(this.body);
        } else {
            return null;
        }
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
