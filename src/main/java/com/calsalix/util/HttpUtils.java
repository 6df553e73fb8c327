/*
 * Wraps HttpClient behind a lazily created singleton whose GET, JSON POST, byte POST and
 * query-string POST helpers all go through doHttp. doHttp writes the content type into the
 * caller's header map, appends query parameters and dispatches to HttpClient's get or post. It
 * logs the elapsed time, and on failure it reports to AnalyticsTracker and rethrows.
 * downloadBitmap builds on get.
 */
package com.calsalix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calsalix.analytics.AnalyticsTracker;
import com.calsalix.util.stream.HttpResponse;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class HttpUtils {

    private static HttpUtils instance;
    private static String className = HttpUtils.class.getName();
    private static final Integer timeoutMillis = 90000;

    private HttpUtils() {
        Logger.log(className, "Init of Http utils...");
    }


    public static HttpUtils getInstance() {

        // The first call also runs HttpClient.getInstance() to initialise the client.
        if (instance == null) {
            instance = new HttpUtils();
            HttpClient.getInstance();// init Http Client
        }
        return instance;
    }

    public static String appendQueryParams(String url, Map queryParams) {
        String qParamStr = "";
        String updatedResourceUrl =
                url;
        if (queryParams != null) {
            if (url.contains("?")) {
                updatedResourceUrl += "&";
            } else {
                updatedResourceUrl += "?";
            }

            for (Object qParam : queryParams.keySet()) {
                String key = (String) qParam;
                String value = (String) queryParams.get(key);
                qParamStr += key + "=" + value + "&";
            }
            updatedResourceUrl += qParamStr;
            if (qParamStr != null && !qParamStr.isEmpty()) {
                // Fix invalid Url Character using some local Hacks
                try {
                    URL u = new URL(updatedResourceUrl);
                    // The multi-argument URI constructor percent-encodes characters that are
                    // illegal in each component, such as spaces. If it fails, the unencoded string
                    // is returned.
                    URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(),
                            u.getPath(), u.getQuery(), u.getRef());
                    URL correctedUrl = uri.toURL();
                    updatedResourceUrl = correctedUrl.toString();
                } catch (MalformedURLException e) {
                    Logger.log(className, e.getMessage(), e);
                } catch (URISyntaxException e) {
                    Logger.log(className, e.getMessage(), e);
                }
            }
            return updatedResourceUrl;
        } else {
            return url ;
        }
    }


    /**
     * Return Bitmap from Stream
     */
    public Bitmap downloadBitmap(String url) {

        InputStream is = null;
        Bitmap bitmap = null;
        try {
            // A null or empty URL returns null without a request. BitmapFactory gives null for
            // data it cannot decode, and request failures are caught below, so callers get a
            // bitmap or null.
            if (url != null && !url.isEmpty()) {
                is = get(url, null).getStream();
                bitmap = BitmapFactory.decodeStream(is);
            }

        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackException("HttpUtils-getBitmap", e);
            Logger.log(className, "Exception while downloading BitMap " + e.toString(),e);
        }
        return bitmap;

    }

    /**
     * A null json sends a null body. The content type applies only when headers is non-null,
     * because doHttp writes it into that map.
     */
    public HttpResponse postJson(String url, String json, Map headers) {

        byte[] bytes;
        if (json == null) {
            bytes = null;
        } else {
            bytes = json.getBytes(AppConstants.UTF8_CHARSET);
        }
        return doHttp(url, bytes, null, "application/json; charset=utf8", headers, "POST");
    }


    public HttpResponse get(String url, Map queryParams) {
        return doHttp(url, null, queryParams, null, null, "GET");
    }

    public HttpResponse getWithHeaders(String url, Map queryParams, Map headers) {
        return doHttp(url, null, queryParams, null, headers, "GET");
    }

    /**
     * Sends the parameters as the query string of a POST with an empty body.
     */
    public HttpResponse post(String url, Map params, Map headers) {
        return doHttp(url, new byte[0], params, null, headers, "POST");
    }

    public HttpResponse postBytes(String url, byte[] bytes, Map headers) {
        return doHttp(url, bytes, null, "application/json; charset=utf8", headers, "POST");
    }

    @SneakyThrows
    public HttpResponse doHttp(String url, byte[] bytes, Map queryParams,
                               String contentType, Map headers, String method) {

        long startTime = System.currentTimeMillis();
        try {
            // The caller's map is modified in place; with null headers no content type is sent.
            if (headers != null && contentType != null) {
                headers.put("Content-Type", contentType);
            }
            url = appendQueryParams(url, queryParams);
            // Any method other than exactly "GET" goes to post, and bytes are ignored for GET.
            if ("GET".equals(method)) {
                return HttpClient.getInstance().get(url, headers);
            } else {
                return HttpClient.getInstance().post(url, headers, bytes);
            }
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackException("HttpUtils-doHttpInternal", e);
            Logger.log(className, e.getMessage(), e);
            // The original stays as the cause; the finally block logs the timing before this
            // propagates.
            throw new Exception(e);
        } finally {
            long endTime = System.currentTimeMillis();
            Logger.log(className, "Total Time took [ " + (endTime - startTime) + " ] Method [ " + method + " ] URL [ " + url + " ]");
        }
    }

    /**
     * Either value null throws before a map is built. The mutable result lets doHttp add
     * Content-Type; ids "42" and "tok" give HN_AUTH "42::tok".
     */
    public Map createAuthHeaders(String uId, String uAuth) {
        if (uId == null || uAuth == null) {
            throw new NullPointerException("Cannot have userId or token as null ");
        }
        Map headers = new HashMap();
        // construct the value of header
        headers.put("HN_AUTH", String.format("%s::%s", uId, uAuth));

        return headers;
    }
}
