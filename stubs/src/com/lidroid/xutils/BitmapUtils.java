// Stand-in for xUtils 2's BitmapUtils: display() downloads an image off the main thread and sets
// it on the view on the main looper.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    private static final int TIMEOUT_MS = 15000;

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /**
     * Loads the image at url and shows it: setImageBitmap on an ImageView, the background on any
     * other view. A null or empty url, a failed download or undecodable data changes nothing.
     */
    public void display(final View view, final String url) {
        if (view == null || url == null || url.length() == 0) {
            return;
        }
        new Thread("BitmapUtils-display") {
            @Override
            public void run() {
                // Every call downloads the image again, unlike xUtils BitmapUtils, which keeps
                // memory and disk caches.
                final Bitmap bmp = load(url);
                if (bmp == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(bmp);
                        } else {
                            view.setBackground(new BitmapDrawable(context.getResources(), bmp));
                        }
                    }
                });
            }
        }.start();
    }

    private static Bitmap load(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
