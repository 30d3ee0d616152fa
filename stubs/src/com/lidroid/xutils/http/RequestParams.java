// Stand-in for xUtils 2's RequestParams: an ordered list of body parameters for HttpUtils.send.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds body parameters only, while the xUtils class also takes headers, query parameters and
 * files.
 */
public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public RequestParams() {
    }

    /** Adds a parameter; the same name may be added more than once. A null value is sent as "". */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] {name, value});
    }

    /**
     * The parameters form-encoded in UTF-8 ("a=1&b=x+y"), in the order they were added. Used by
     * HttpUtils for a POST body or a GET query.
     */
    public String toEncodedString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : bodyParams) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p[0] == null ? "" : p[0], "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** The parameters as written, unencoded, for reading in logs: "mobile=1&pwd=2". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] p : bodyParams) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(p[0]).append('=').append(p[1]);
        }
        return sb.toString();
    }
}
