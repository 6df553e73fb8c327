/*
 * Lazily builds one process-wide OkHttp client with 90-second connect, read and write timeouts and
 * a 10 MiB disk cache in an "http" folder under the app cache dir. getInstance must run before get
 * or post, because both use the static client it sets. Each request method rewrites its URL
 * through server(), copies the string headers, and runs the call on the calling thread. It wraps
 * the open body stream, the status and the header multimap in an HttpResponse.
 */
package com.calsalix.util;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Request.Builder;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.calsalix.connect.ApplicationContext;
import com.calsalix.util.stream.HttpResponse;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

/**
 * Shared HTTP client with timeouts and a response cache
 */
public class HttpClient {

	/**
	 * Set by the first getInstance call and returned by every later one.
	 */
	private static HttpClient instance;
	/**
	 * Static, so all instances share it. It stays null until getInstance has run.
	 */
	private static OkHttpClient client = null;
	private final static String className = HttpClient.class
			.getCanonicalName();
	/**
	 * 1024 * 1024 * 10 = 10,485,760 bytes of disk cache.
	 */
	private static long cacheSize = 1024 * 1024 * 10;

	public static HttpClient getInstance() {

		// Later calls return here, skipping both the setup and the success log.
		if (instance != null) {
			return instance;
		}

		if (instance == null) {
			client = new OkHttpClient();
			// Init Client Timeouts for All Calls
			client.setReadTimeout(90, TimeUnit.SECONDS);
            client.setConnectTimeout(90, TimeUnit.SECONDS);
            client.setWriteTimeout(90, TimeUnit.SECONDS);

            // Assigned before the cache setup, so a failed cache still leaves a working client,
            // just without caching.
            instance = new HttpClient();
			// Enable Caching
			try {
				// Any exception while creating the cache, including one from the app context, is
				// caught below and only logged.
				File cacheDir = new File(ApplicationContext.getInstance().getCacheDir(), "http");
				com.squareup.okhttp.Cache cache = new com.squareup.okhttp.Cache(
						cacheDir, cacheSize);
                client.setCache(cache);
				Logger.log(className, "Ok Client Cache Init.. Success");
			} catch (Exception e) {
				Logger.log(className,"Exception while setting okClient Http Cache " + e.toString(),e);
				
			}

		}
		Logger.log(className, "Init Ok Http Client.... Success ");
		return instance;
	}

	// When the system property calsalix.server (a base URL) is set, it takes the place of each URL's scheme and host.
	private static String server(String url) {
		String base = System.getProperty("calsalix.server");
		return base == null ? url : url.replaceFirst("^\\w+://[^/]+", base.replaceFirst("/$", ""));
	}

	/**
	 * reqHeaders is a raw Map: each key and value is cast to String, so a non-String entry throws
	 * ClassCastException to the caller.
	 */
	public HttpResponse get(String url, Map reqHeaders) throws IOException {

        // Every request goes through server(), so the one property moves both GET and POST
        // traffic.
        Builder builder = new Builder()
				.url(server(url));
		if (reqHeaders != null && !reqHeaders.isEmpty()) {

			Iterator<Entry> entries = reqHeaders.entrySet().iterator();
			while (entries.hasNext()) {
				Entry entry = entries.next();
				String rKey = (String) entry.getKey();
				String rVal = (String) entry.getValue();

				// Null keys or values are skipped, because OkHttp's addHeader rejects them.
				if (rKey == null || rVal == null) {
					continue;
				}
				builder.addHeader(rKey,
						rVal);
			}

		}
        Request request = builder.build();

        // execute blocks this thread. Network errors surface as IOException, while any HTTP
        // status, even an error code, returns normally.
        Response response = client.newCall(request).execute();

        int status = response.code();

        Headers headers = response.headers();
        // The body stream is handed over open; whoever reads it must close it to release the
        // connection.
        return new HttpResponse(response.body().byteStream(), status, headers.toMultimap());

	}

	/**
	 * Same header handling and response wrapping as get; only the body and method differ.
	 */
	public HttpResponse post(String url, Map reqHeaders, byte[] body)
			throws IOException {

		// Every POST is labelled as UTF-8 JSON, whatever the bytes contain.
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
				body);
        Builder builder = new Builder()
				.url(server(url)).post(requestBody);
		if (reqHeaders != null && !reqHeaders.isEmpty()) {

			Iterator<Entry> entries = reqHeaders.entrySet().iterator();
			while (entries.hasNext()) {
				Entry entry = entries.next();
				String rKey = (String) entry.getKey();
				String rVal = (String) entry.getValue();

				if (rKey == null || rVal == null) {
					continue;
				}
				builder.addHeader(rKey,
						rVal);
			}

		}
        Request request = builder.build();

        Response response = client.newCall(request).execute();

        int status = response.code();

        Headers headers = response.headers();
        return new HttpResponse(response.body().byteStream(), status, headers.toMultimap());

	}

}
