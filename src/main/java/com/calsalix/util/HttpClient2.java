package com.calsalix.util;

import com.d.a.ac;
import com.d.a.ak;
import com.d.a.al;
import com.d.a.ao;
import com.d.a.aq;
import com.d.a.ar;
import com.d.a.at;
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
public class HttpClient2 {

	private static HttpClient2 instance;
	private static al client = null;
	private final static String className = HttpClient2.class
			.getCanonicalName();
	private static long cacheSize = 1024 * 1024 * 10;

	public static HttpClient2 getInstance() {

		if (instance != null) {
			return instance;
		}

		if (instance == null) {
			client = new al();
			// Init Client Timeouts for All Calls
			client.b(90, TimeUnit.SECONDS);
            client.a(90, TimeUnit.SECONDS);
            client.c(90, TimeUnit.SECONDS);

            instance = new HttpClient2();
			// Enable Caching
			try {
				File cacheDir = new File(ApplicationContext.getInstance().getCacheDir(), "http");
				com.d.a.c_2 cache = new com.d.a.c_2(
						cacheDir, cacheSize);
                client.a(cache);
				Logger.log(className, "Ok Client Cache Init.. Success");
			} catch (Exception e) {
				Logger.log(className,"Exception while setting okClient Http Cache " + e.toString(),e);
				
			}

		}
		Logger.log(className, "Init Ok Http Client.... Success ");
		return instance;
	}

	public HttpResponse get(String url, Map reqHeaders) throws IOException {

        aq builder = new aq()
				.a(url);
		if (reqHeaders != null && !reqHeaders.isEmpty()) {

			Iterator<Entry> i1 = reqHeaders.entrySet().iterator();
			while (i1.hasNext()) {
				Entry e1 = i1.next();
				String rKey = (String) e1.getKey();
				String rVal = (String) e1.getValue();

				if (rKey == null || rVal == null) {
					continue;
				}
				builder.b(rKey,
						rVal);
			}

		}
        ao request = builder.a();

        at response = client.a(request).a();

        int status = response.c();

        ac h = response.f();
        return new HttpResponse(response.g().c(), status, h.c());

	}

	public HttpResponse post(String url, Map reqHeaders, byte[] body)
			throws IOException {

		ar requestBody = ar.a(ak.a("application/json; charset=utf-8"),
				body);
        aq builder = new aq()
				.a(url).a(requestBody);
		if (reqHeaders != null && !reqHeaders.isEmpty()) {

			Iterator<Entry> i1 = reqHeaders.entrySet().iterator();
			while (i1.hasNext()) {
				Entry e1 = i1.next();
				String rKey = (String) e1.getKey();
				String rVal = (String) e1.getValue();

				if (rKey == null || rVal == null) {
					continue;
				}
				builder.b(rKey,
						rVal);
			}

		}
        ao request = builder.a();

        at response = client.a(request).a();

        int status = response.c();

        ac h = response.f();
        return new HttpResponse(response.g().c(), status, h.c());

	}

}
