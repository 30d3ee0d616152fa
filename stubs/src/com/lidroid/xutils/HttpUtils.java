// Stand-in for xUtils 2's HttpUtils: send() makes the real HTTP request with HttpURLConnection on a
// worker thread and delivers the callback on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;

    public HttpUtils() {
    }

    /**
     * Returns nothing in this stub, whereas xUtils 2's send returns an HttpHandler that can be
     * used to cancel the request.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * POST sends the parameters as an application/x-www-form-urlencoded UTF-8 body; GET appends
     * them to the URL as a query. The body is read as UTF-8. A 2xx answer goes to onSuccess with
     * the body in result; a connection error or any other status goes to onFailure.
     */
    public void send(final HttpRequest.HttpMethod method, final String url,
            final RequestParams params, final RequestCallBack<String> callBack) {
        Thread worker = new Thread("HttpUtils-send") {
            @Override
            public void run() {
                String body;
                try {
                    body = request(method, url, params);
                } catch (final HttpException e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onFailure(e, e.getMessage());
                            }
                        }
                    });
                    return;
                }
                final String result = body;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess(new ResponseInfo<String>(result));
                        }
                    }
                });
            }
        };
        worker.start();
    }

    private static void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        String form = params == null ? "" : params.toEncodedString();
        boolean post = method == HttpRequest.HttpMethod.POST;
        String target = url;
        if (!post && form.length() > 0) {
            target = url + (url.indexOf('?') >= 0 ? "&" : "?") + form;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                byte[] bytes = form.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException("HTTP " + code
                        + (conn.getResponseMessage() == null ? "" : " " + conn.getResponseMessage()));
            }
            InputStream in = conn.getInputStream();
            try {
                return readUtf8(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new HttpException(String.valueOf(e.getMessage()), e);
        } catch (RuntimeException e) {
            // e.g. a malformed or null URL
            throw new HttpException(String.valueOf(e.getMessage()), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readUtf8(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), "UTF-8");
    }
}
