package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for afinal's FinalHttp: a real HTTP POST on a background thread, its answer handed to the callback on
 * the main thread. errorNo is the HTTP status, or 0 when no answer came.
 */
public class FinalHttp {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeout = 10 * 1000;
    private int retryCount = 0;

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void configRequestExecutionRetryCount(int count) {
        this.retryCount = count;
    }

    public void post(final String url, final AjaxCallBack<String> callBack) {
        callBack.onStart();
        // Each request gets its own new thread in this stub, whereas afinal's FinalHttp runs its
        // requests on a shared, bounded thread pool.
        new Thread(() -> {
            for (int tries = 0; ; tries++) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    connection.setRequestMethod("POST");
                    int status = connection.getResponseCode();
                    String message = connection.getResponseMessage();
                    if (status != HttpURLConnection.HTTP_OK) {
                        mainHandler.post(() -> callBack.onFailure(null, status, message));
                        return;
                    }
                    try (InputStream in = connection.getInputStream()) {
                        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        mainHandler.post(() -> callBack.onSuccess(body));
                    }
                    return;
                } catch (IOException e) {
                    if (tries >= retryCount) {
                        mainHandler.post(() -> callBack.onFailure(e, 0, e.toString()));
                        return;
                    }
                }
            }
        }).start();
    }
}
