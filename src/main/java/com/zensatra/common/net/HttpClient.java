/*
 * Sends form-encoded POST requests on a shared cached thread pool and delivers the result on the
 * main thread. httpPost checks network availability, runs post on a worker and posts either the
 * response body or the failure message back to the main looper. post encodes the parameters, sends
 * them, accepts only 2xx statuses and reads the body as UTF-8 text.
 */
package com.zensatra.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zensatra.common.utils.DeviceUtil;
import com.zensatra.common.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述 : 网络请求，在后台线程发送，在主线程回调
 */
public class HttpClient {
    /**
     * Connect and read timeouts in milliseconds, 15 seconds each.
     */
    private static final int TIMEOUT = 15000;
    private static HttpClient mInstance;

    /**
     * The cached pool creates threads on demand and reuses idle ones, so concurrent requests do
     * not wait for each other.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so both listener callbacks run on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface HttpResponseListener {
        void onSucceed(Object data);

        void onFailed(HttpClientError httpClientError);
    }

    /**
     * Synchronized lazy creation, so concurrent first callers share one instance.
     */
    public static synchronized HttpClient getInstance() {
        if (mInstance == null) {
            mInstance = new HttpClient();
        }
        return mInstance;
    }

    /**
     * 以表单方式 POST 参数，成功时回调响应正文
     */
    public void httpPost(Context context, final String url, final Map<String, String> params,
                         final HttpResponseListener listener) {
        // With no network, onFailed runs right away on the caller's thread, before this method
        // returns, and nothing is queued.
        if (!DeviceUtil.isNetWorkAvailable(context)) {
            listener.onFailed(new HttpClientError("no network connection"));
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a pool thread. Only IOException is turned into onFailed; other
                    // exceptions are not caught here.
                    final String body = post(url, params);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSucceed(body);
                        }
                    });
                } catch (final IOException e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(new HttpClientError(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    private static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Builds key=value pairs joined by '&'. For example {a:"1 2", b:"x"} gives a=1+2&b=x, in
        // the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // String.valueOf turns a null value into the text "null" before encoding.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Reading the response code completes the request. Statuses outside 200 to 299, such
            // as 404, become an IOException and so reach onFailed.
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP status " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return FileUtil.readString(in);
            }
        } finally {
            // Disconnects in every case, including after an exception, so the connection is
            // released.
            connection.disconnect();
        }
    }
}
