/*
 * Sends GET requests through one shared OkHttpClient; enqueue returns at once, and OkHttp invokes
 * the callback on its own background thread.
 */
package com.zenrolix.easytranslate.util;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 异步发送GET请求
 */
public class HttpUtil {
    private static final OkHttpClient client = new OkHttpClient();

    public static void sendOkHttpRequest(String address, Callback callback) {
        Request request = new Request.Builder().url(address).build();
        client.newCall(request).enqueue(callback);
    }
}
