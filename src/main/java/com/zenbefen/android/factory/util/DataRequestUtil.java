/*
 * Makes GET, form POST and file-download requests on a shared thread pool and posts each result
 * back to the main looper. Each request is tracked as a Call in its instance's pending list from
 * send or downLoad until deliver runs. cancel flags the Calls of the instance registered for the
 * given tag so that their callbacks are skipped, while the network work itself keeps running.
 * Error callbacks receive the exception message, including an "HTTP <code> <url>" text for status
 * codes of 400 and above.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP client: requests run on a background pool, answers come back on the main thread.
 * One instance per Context (its tag); cancel(tag) drops the callbacks still pending for it.
 */
public class DataRequestUtil {
    /**
     * Milliseconds, applied to both connect and read for GETs and downloads; post passes its own
     * value.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Shared by all instances, so a fifth concurrent request waits in the queue until a thread is
     * free.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    /**
     * Weak keys let an instance be dropped once its Context is no longer referenced elsewhere.
     */
    private static final Map<Object, DataRequestUtil> INSTANCES = new WeakHashMap<>();
    /**
     * Calls started but not yet delivered; guarded by synchronizing on the list itself.
     */
    private final List<Call> pending = new ArrayList<>();

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    public interface FileResponseListener {
        void successResponse(File file);
    }

    /** Called on the download thread. */
    public interface ProgressResponseListener {
        void progress(long loaded, long total);
    }

    /**
     * Locks the class, the same lock cancel uses for its lookup, so create-and-register cannot
     * interleave with a lookup.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        DataRequestUtil util = INSTANCES.get(context);
        if (util == null) {
            util = new DataRequestUtil();
            INSTANCES.put(context, util);
        }
        return util;
    }

    /**
     * Looks up the instance registered for tag, not this one; an unknown tag does nothing, and
     * requests already running still finish but deliver nothing.
     */
    public void cancel(Object tag) {
        DataRequestUtil util;
        synchronized (DataRequestUtil.class) {
            util = INSTANCES.get(tag);
        }
        if (util != null) {
            synchronized (util.pending) {
                for (Call call : util.pending) {
                    call.canceled = true;
                }
                util.pending.clear();
            }
        }
    }

    /** GET */
    public void request(String url, SuccessResponseListener success, ErrorResponseListener error) {
        // A null body is what makes send issue a GET.
        send(url, null, TIMEOUT, success, error);
    }

    /** POST of form params. */
    public void post(String url, int timeout, SuccessResponseListener success, ErrorResponseListener error,
                     Map<String, Object> params) {
        // Keys and values are URL-encoded and joined by "&", so {a: "x y", b: null} gives
        // "a=x+y&b="; null or empty params still give a POST, with an empty body.
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                try {
                    body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(entry.getValue() == null ? "" : "" + entry.getValue(), "UTF-8"));
                } catch (Exception e) {
                    LogUtil.e("post: " + e);
                }
            }
        }
        send(url, body.toString(), timeout, success, error);
    }

    private void send(final String url, final String body, final int timeout,
                      final SuccessResponseListener success, final ErrorResponseListener error) {
        // Registered before the task is queued, so a cancel issued even before the task starts
        // still suppresses its callback.
        final Call call = start();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url, timeout);
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    // Reads the whole body into memory and decodes it as UTF-8; status codes of
                    // 400 and above go to the error callback instead.
                    InputStream in = input(conn);
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    copy(in, data, 0, null);
                    final String text = data.toString("UTF-8");
                    deliver(call, new Runnable() {
                        @Override
                        public void run() {
                            if (success != null) {
                                success.successResponse(text);
                            }
                        }
                    });
                } catch (Exception e) {
                    fail(call, error, e);
                }
            }
        });
    }

    /**
     * Downloads url into dirPath/fileName (directories are created).
     */
    public void downLoad(final String url, final String dirPath, final String fileName,
                         final FileResponseListener success, final ErrorResponseListener error,
                         final ProgressResponseListener progress) {
        // The progress listener runs on the pool thread, while success and error run on the main
        // thread.
        final Call call = start();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url, TIMEOUT);
                    InputStream in = input(conn);
                    File dir = new File(dirPath);
                    // The result of mkdirs is not checked; if the directory is missing, the
                    // FileOutputStream below throws and the error callback reports it.
                    dir.mkdirs();
                    final File file = new File(dir, fileName);
                    // Writing to a ".part" file and renaming it means fileName appears only once
                    // the whole body has been copied.
                    File part = new File(dir, fileName + ".part");
                    // getContentLength is -1 when the server sends no length, so progress then
                    // reports total as -1.
                    copy(in, new FileOutputStream(part), conn.getContentLength(), progress);
                    if (!part.renameTo(file)) {
                        throw new Exception("cannot write " + file);
                    }
                    deliver(call, new Runnable() {
                        @Override
                        public void run() {
                            if (success != null) {
                                success.successResponse(file);
                            }
                        }
                    });
                } catch (Exception e) {
                    fail(call, error, e);
                }
            }
        });
    }

    private Call start() {
        Call call = new Call();
        synchronized (pending) {
            pending.add(call);
        }
        return call;
    }

    /**
     * The removal and the canceled check run on the main thread just before the callback, so a
     * cancel that runs first on the main thread always wins.
     */
    private void deliver(final Call call, final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    pending.remove(call);
                }
                if (!call.canceled) {
                    callback.run();
                }
            }
        });
    }

    private void fail(Call call, final ErrorResponseListener error, Exception e) {
        LogUtil.e("request failed: " + e);
        // Concatenation turns a null message into the text "null".
        final String message = "" + e.getMessage();
        deliver(call, new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    error.errorResponse(message);
                }
            }
        });
    }

    private static HttpURLConnection open(String url, int timeout) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        return conn;
    }

    private static InputStream input(HttpURLConnection conn) throws Exception {
        int code = conn.getResponseCode();
        if (code >= 400) {
            throw new Exception("HTTP " + code + " " + conn.getURL());
        }
        return conn.getInputStream();
    }

    /**
     * Closes both streams in every case, including failures; total is only passed on to progress.
     */
    private static void copy(InputStream in, OutputStream out, long total, ProgressResponseListener progress)
            throws Exception {
        byte[] buf = new byte[8192];
        long loaded = 0;
        int n;
        try {
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                loaded += n;
                if (progress != null) {
                    progress.progress(loaded, total);
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static class Call {
        /**
         * Volatile because cancel sets it on one thread and deliver reads it on the main thread.
         */
        volatile boolean canceled;
    }
}
