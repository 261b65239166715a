/*
 * Performs one blocking POST with a JSON body and optional extra headers, configured through
 * Builder. Instead of throwing, it wraps the outcome in a RealResponse. postData writes the UTF-8
 * body, then reads the status, content length and body. It also gathers the Set-Cookie values. The
 * connection is disconnected in every case, and each postData call opens a fresh one.
 */
package com.drarania.auth.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One JSON POST to the custom login or logout server. postData blocks, so it runs off the main
 * thread.
 */
public class RealRequest {
    private static final int TIMEOUT_MS = 15000;
    private final String baseUrl;
    private final Map<String, String> headerMap;
    private final String body;

    private RealRequest(Builder builder) {
        baseUrl = builder.baseUrl;
        headerMap = builder.headerMap;
        body = builder.body;
    }

    /**
     * The body of any answer goes to result, or to errorMsg when the code is not 200; a failed
     * connection leaves code 0 with the exception. The cookie is the name=value part of each
     * Set-Cookie header, joined as a Cookie header would send them back.
     */
    public RealResponse postData() {
        RealResponse response = new RealResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            // Set before the header map is applied, so a Content-Type entry in headerMap replaces
            // it.
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (headerMap != null) {
                for (Map.Entry<String, String> header : headerMap.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                // A null body sends an empty payload rather than failing.
                out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            }
            response.code = connection.getResponseCode();
            // -1 when the server sent no Content-Length.
            response.contentLength = connection.getContentLengthLong();
            // Codes of 400 and above carry their body on the error stream; getInputStream would
            // throw for them.
            InputStream in = response.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = read(in);
            // Only exactly 200 counts as success. A 201 or 204 body goes to errorMsg, for example
            // as "204 ".
            if (response.code == 200) {
                response.result = text;
            } else {
                response.errorMsg = response.code + " " + text;
            }
            List<String> cookies = new ArrayList<>();
            // getHeaderFields can hold a null key for the status line; calling equalsIgnoreCase on
            // the literal tolerates it.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    for (String setCookie : header.getValue()) {
                        // Attributes after the first semicolon are dropped: "sid=abc; Path=/;
                        // HttpOnly" becomes "sid=abc".
                        cookies.add(setCookie.split(";", 2)[0].trim());
                    }
                }
            }
            if (!cookies.isEmpty()) {
                // For example, sid=abc and lang=en give "sid=abc; lang=en". With no cookies the
                // field keeps its default.
                response.cookie = String.join("; ", cookies);
            }
        } catch (IOException e) {
            // If the failure comes after the status was read, code keeps that status while
            // errorMsg is overwritten by the exception text. A null or malformed URL also lands
            // here, since MalformedURLException is an IOException.
            response.exception = e;
            response.errorMsg = e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Reads a whole stream as UTF-8 and closes it. A null stream, such as an error stream with no
     * body, gives an empty string.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        }
        // Bytes are decoded only after all have been read, so a multibyte character split across
        // buffers still decodes correctly.
        return bytes.toString("UTF-8");
    }

    /**
     * Unset fields stay null. A null header map adds no headers, a null body sends nothing, and a
     * null URL fails inside postData.
     */
    public static class Builder {
        private String baseUrl;
        private Map<String, String> headerMap;
        private String body;

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * The map is kept by reference, so changes made to it before postData show up in the
         * request.
         */
        public Builder setHeaderMap(Map<String, String> headerMap) {
            this.headerMap = headerMap;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public RealRequest build() {
            return new RealRequest(this);
        }
    }
}
