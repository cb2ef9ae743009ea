/*
 * Stand-in for OkGo's request (see com.lzy.okgo.OkGo): a URL, a tag and headers, executed through OkHttp.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value == null ? "" : value);
        return (R) this;
    }

    /**
     * The OkHttp request for this request's method and body, with its URL, headers and tag already set.
     */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder);

    public void execute(AbsCallback<T> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        callback.onStart(this);
        OkGo okGo = OkGo.getInstance();
        okGo.getOkHttpClient().newCall(generateRequest(builder)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) deliver(callback, Response.error(-1, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                // Every non-2xx status goes to onError here, wrapped in an IOException, whereas
                // OkGo sends only 404 and 5xx there and converts other codes.
                if (!response.isSuccessful()) {
                    response.close();
                    deliver(callback, Response.error(response.code(), response.message(),
                            new IOException("HTTP " + response.code() + " " + response.message())));
                    return;
                }
                try {
                    T body = callback.convertResponse(response);
                    if (!call.isCanceled()) deliver(callback, Response.success(body, response.code(), response.message()));
                } catch (Throwable e) {
                    if (!call.isCanceled()) deliver(callback, Response.error(response.code(), null, e));
                }
            }
        });
    }

    private void deliver(AbsCallback<T> callback, Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
