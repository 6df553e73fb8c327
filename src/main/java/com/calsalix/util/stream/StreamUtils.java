/*
 * Helpers for streams and related conversions: reading a stream fully into bytes or into one
 * string, copying a JSON object's top-level entries into a Bundle of strings, and formatting an
 * exception with device details into a text report. bytesToString feeds its bytes through an
 * in-memory stream into readString.
 */
package com.calsalix.util.stream;

import android.os.Build;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

import org.json.JSONObject;

import com.calsalix.util.Logger;

public class StreamUtils {

    private static final String TAG = StreamUtils.class.getName();

    /**
     * Every value is stored with optString, so numbers, booleans and nested objects all become
     * their string forms; for example, {"n":3} yields the Bundle entry n = "3".
     */
    public static Bundle toBundle(JSONObject jsonObject) {
        Bundle parmBundle = new Bundle();
        Iterator iter = null;
        String key = null;
        try {
            iter = jsonObject.keys();

            while (iter.hasNext()) {
                key = (String) iter.next();
                parmBundle.putString(key, jsonObject.optString(key));
            }
        } catch (Exception e) {

        }
        return parmBundle;
    }



    /**
     * readLine drops line terminators, so "a\nb" comes back as "ab". Bytes are decoded with the
     * platform default charset, and a read error returns whatever text was gathered up to that
     * point.
     */
    public static String readString(InputStream in) {
        StringBuffer buffer = new StringBuffer();
        String line = "";

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));

            while ((line = reader.readLine()) != null)
                buffer.append(line);

        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.error(TAG, e.getMessage(), e);
                }
            }
        }
        return buffer.toString();
    }


    /**
     * The stack trace is printed into a StringWriter first so it can be embedded in the report.
     * The screen section appears only when screen is non-null.
     */
    public static String buildErrorReport(String screen, Throwable th) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        th.printStackTrace(printWriter);
        StringBuilder sb = new StringBuilder();
        if (screen != null) {
            sb.append("************ Screen Name ************\n\n");
            sb.append(screen);
            sb.append("\n\n");
        }
        sb.append("************ CAUSE OF ERROR ************\n\n");
        sb.append(result.toString());
        sb.append("\n");

        // Device information
        sb.append("************ DEVICE INFORMATION ***********\n");
        sb.append("Brand: ");
        sb.append(Build.BRAND);
        sb.append("\n");
        sb.append("Device: ");
        sb.append(Build.DEVICE);
        sb.append("\n");
        sb.append("Model: ");
        sb.append(Build.MODEL);
        sb.append("\n");
        sb.append("Id: ");
        sb.append(Build.ID);
        sb.append("\n");
        sb.append("Product: ");
        sb.append(Build.PRODUCT);
        sb.append("\n");
        sb.append("\n************ FIRMWARE ************\n");
        sb.append("SDK: ");
        sb.append(Build.VERSION.SDK_INT);
        sb.append("\n");
        sb.append("Release: ");
        sb.append(Build.VERSION.RELEASE);
        sb.append("\n");
        sb.append("Incremental: ");
        sb.append(Build.VERSION.INCREMENTAL);
        sb.append("\n");

        return sb.toString();
    }

    /**
     * Because this goes through readString, any line breaks in the bytes are removed.
     */
    public static String bytesToString(byte[] bytes) {
        return readString(new ByteArrayInputStream(bytes));
    }

    /**
     * Copies the stream in chunks of up to 2048 bytes until read returns -1, so a 5000-byte stream
     * takes at least three reads (2048, 2048, 904). A read IOException reaches the caller, but the
     * stream is closed in every case and any failure on close is ignored.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 2048;
        byte[] buffer = new byte[bufferSize];

        try {
            // read bytes from the input stream and store them in buffer
            int len = 0;
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                // write bytes from the buffer into output stream
                byteBuffer.write(buffer, 0, len);
            }
            byteBuffer.flush();
            return byteBuffer.toByteArray();
        } finally{
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch(Exception e){}
            }
        }
    }
}
