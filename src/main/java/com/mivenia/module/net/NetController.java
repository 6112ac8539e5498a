/*
 * A process-wide singleton wraps one OkHttpClient with a disk cache, fixed timeouts and optional
 * Stetho inspection. init must run before doRequest, cancellation or clearMemory, because those
 * dereference mOkHttpClient directly. Each doRequest enqueues an asynchronous call whose
 * VTOkCallback reads the body in the form the listener subtype expects and posts the result to the
 * main thread. Failures are reduced to two error codes by inspecting the exception text. Requests
 * can be cancelled all at once or by request tag through the dispatcher's queued and running
 * calls.
 */
package com.mivenia.module.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetController {
    private static final String TAG = NetController.class.getSimpleName();

    /**
     * In milliseconds: 250000 ms is 250 seconds, applied alike to connect, read and write.
     */
    private static final long TIME_OUT = 250000;
    /**
     * Matched as a substring of the exception's toString(), which begins with the class name, e.g.
     * "java.net.SocketTimeoutException: timeout".
     */
    private static final String TIME_OUT_STR = "java.net.SocketTimeoutException";
    private static final String TIP_TIMEOUT = "网络不稳定，请稍后再试！";
    private static final String TIP_UNKONOWRESON = "下载失败，数据不可用";

    /**
     * Shared by every VTOkCallback to deliver success results on the main thread.
     */
    private static MainThreadExecutor executor = new MainThreadExecutor();

    //错误码
    interface ErrorCode{
        //未知错误
        int UNKNOWN = -1;
        //网络超时
        int TIME_OUT = -2;
    }

    private Cache cache;
    private File cacheFile;
    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes, the maximum size handed to OkHttp's Cache.
     */
    private final int MAXSIZE = 30 * 1024 * 1024; // 指定缓存大小30M
    private OkHttpClient mOkHttpClient = null;
    private Map<String, Call> mRequestCache = new HashMap<String, Call>();

    private NetController() {

    }

    private void initCache(String catchPath) {
        // The cache lives in an "okhttpcache" subdirectory of the given path.
        cacheFile = new File(catchPath, "okhttpcache");
        cache = new Cache(cacheFile, MAXSIZE);
    }

    private static class InstanceHolder {
        private static final NetController OUR_INSTANCE = new NetController();
    }

    public static NetController getInstance() {
        return InstanceHolder.OUR_INSTANCE;
    }

    public void init(Context context, boolean isDebug) {
        // Only the first call builds the client; later calls change nothing, including the logging
        // state, whatever isDebug they pass.
        if (mOkHttpClient == null) {
            //init cache path
            File file = context.getExternalCacheDir();
            // When there is no external cache directory, cache stays null and the client is built
            // with that null cache.
            if (file != null) {
                initCache(file.toString());
            }

            if (isDebug) {
                // Debug builds turn on NetLoger, initialise Stetho and add its interceptor at the
                // network level so actual wire traffic is shown.
                openLog();
                Stetho.initializeWithDefaults(context.getApplicationContext());
                mOkHttpClient = new OkHttpClient.Builder().cache(cache)
                        .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                        .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                        .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                        .addNetworkInterceptor(new StethoInterceptor())
                        .build();
            } else {
                mOkHttpClient = new OkHttpClient.Builder().cache(cache)
                        .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                        .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                        .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                        .build();
                closeLog();
            }
        }
    }

    /**
     * The call runs on OkHttp's dispatcher threads; this method returns at once and the listener
     * hears back later through VTOkCallback.
     */
    public void doRequest(Request request, NetRequestListener0 callback) {
        VTOkCallback vCbk = new VTOkCallback(callback);
        mOkHttpClient.newCall(request).enqueue(vCbk);
    }

    public void doRequest(Request request, NetRequestListener1 callback) {
        VTOkCallback vCbk = new VTOkCallback(callback);
        // Only this overload logs the URL and headers before enqueueing.
        NetLoger.d(TAG, request.url() + " " + request.headers().toString());
        mOkHttpClient.newCall(request).enqueue(vCbk);
    }

    public void doRequest(Request request, NetRequestListener2 callback) {
        VTOkCallback vCbk = new VTOkCallback(callback);
        mOkHttpClient.newCall(request).enqueue(vCbk);
    }

    public void cancleAllRequest() {
        // Cancels every queued and running call of this client, then empties the tag map.
        mOkHttpClient.dispatcher().cancelAll();
        mRequestCache.clear();
    }

    /**
     * Cancels the call stored under tag, then any dispatcher call whose request tag equals tag by
     * equals(), so calls tagged through Request.Builder.tag are found too.
     */
    public void cancleRequest(String tag) {
        Call call = mRequestCache.get(tag);
        if (call != null) {
            call.cancel();
            mRequestCache.remove(tag);
        }
        for (Call queued : mOkHttpClient.dispatcher().queuedCalls()) {
            Object t = queued.request().tag();
            if (t != null && t.equals(tag)) {
                queued.cancel();
            }
        }
        for (Call running : mOkHttpClient.dispatcher().runningCalls()) {
            Object t = running.request().tag();
            if (t != null && t.equals(tag)) {
                running.cancel();
            }
        }
    }

    public void clearMemory() {
        NetLoger.d(TAG, "clearMemory__begin__");
        try {
            // Stops the dispatcher's thread pool, drops pooled connections and closes the disk
            // cache; mOkHttpClient stays non-null, so a later init will not rebuild it.
            mOkHttpClient.dispatcher().executorService().shutdown();
            mOkHttpClient.connectionPool().evictAll();
            if (mOkHttpClient != null && mOkHttpClient.cache() != null) {
                mOkHttpClient.cache().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        NetLoger.d(TAG, "clearMemory__end__");
    }

    public void openLog() {
        NetLoger.enable();
    }

    public void closeLog() {
        NetLoger.disable();
    }


    /**
     * Adapts OkHttp's Callback to the INetReqListener family, choosing behaviour by the listener's
     * runtime type.
     */
    static class VTOkCallback implements Callback {
        private INetReqListener mCkb = null;
        private Handler mHandler = new Handler(Looper.getMainLooper());

        public VTOkCallback(INetReqListener callback) {
            mCkb = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A null exception produces no callback at all; otherwise the failure is posted to the
            // main thread through this callback's own handler.
            if (e != null) {
                final String error = e.toString();
                NetLoger.e(TAG, error);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // E.g. "java.net.SocketTimeoutException: timeout" contains TIME_OUT_STR
                        // and gives code -2 with TIP_TIMEOUT; any other error, such as an unknown
                        // host, gives -1.
                        if (error.contains(TIME_OUT_STR)) {
                            mCkb.onFailure(ErrorCode.TIME_OUT, TIP_TIMEOUT);
                        } else {
                            mCkb.onFailure(ErrorCode.UNKNOWN, TIP_UNKONOWRESON);
                        }
                    }
                });
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read fully on the background thread before posting, since reading is
            // blocking I/O. Any HTTP status, including 404 or 500, reaches onSuccess. A listener
            // that matches none of the three subtypes receives nothing.
            if (mCkb instanceof NetRequestListener2) {
                final byte[] finalBytes = response.body().bytes();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ((NetRequestListener2) mCkb).onSuccess(response.code(), finalBytes);
                    }
                });
            } else if (mCkb instanceof NetRequestListener0) {
                // NetRequestListener0 gets only the body string, so it cannot tell an error status
                // from success.
                final String finalResult = response.body().string();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ((NetRequestListener0) mCkb).onSuccess(finalResult);
                    }
                });
            } else if (mCkb instanceof NetRequestListener1) {
                final String finalResult = response.body().string();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ((NetRequestListener1) mCkb).onSuccess(response.code(), finalResult);
                    }
                });
            }
        }
    }

    /**
     * Posts each runnable to the main looper, so callbacks run on the UI thread in the order they
     * were posted.
     */
    static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    }

}
