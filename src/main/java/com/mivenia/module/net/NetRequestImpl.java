package com.mivenia.module.net;

import com.ixrelia.innercity.agency.net.base.INetRequest;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Builds the OkHttp request for a URL, its parameters and an INetRequest.Method. GET, DELETE,
 * HEAD, OPTIONS and TRACE carry the parameters in the query string; POST, PUT and PATCH send them
 * as a form body. getRequestBuilder() gives the builder convert() builds from, so callers can
 * change it (cache control, another body) before converting.
 */
public class NetRequestImpl extends INetRequest<Request> {
    private String mTag;
    private Request.Builder mBuilder = null;

    public NetRequestImpl(String url, Map<String, String> params, int type) {
        super(url, params, type);
    }

    /**
     * tag marks the request for NetController.cancleRequest; null or empty sets none.
     */
    public NetRequestImpl(String url, Map<String, String> params, int type, String tag) {
        super(url, params, type);
        mTag = tag;
    }

    public Request.Builder getRequestBuilder() {
        if (mBuilder == null) {
            mBuilder = createBuilder();
        }
        return mBuilder;
    }

    @Override
    public Request convert() {
        return getRequestBuilder().build();
    }

    private Request.Builder createBuilder() {
        Request.Builder builder = new Request.Builder();
        switch (mType) {
            case Method.POST:
                builder.url(mUrl).post(formBody());
                break;
            case Method.PUT:
                builder.url(mUrl).put(formBody());
                break;
            case Method.PATCH:
                builder.url(mUrl).patch(formBody());
                break;
            case Method.DELETE:
                builder.url(NetHelper.getUrl(mUrl, mParams)).delete();
                break;
            case Method.HEAD:
                builder.url(NetHelper.getUrl(mUrl, mParams)).head();
                break;
            case Method.OPTIONS:
                builder.url(NetHelper.getUrl(mUrl, mParams)).method("OPTIONS", null);
                break;
            case Method.TRACE:
                builder.url(NetHelper.getUrl(mUrl, mParams)).method("TRACE", null);
                break;
            default:
                builder.url(NetHelper.getUrl(mUrl, mParams)).get();
                break;
        }
        if (mTag != null && mTag.length() != 0) {
            builder.tag(mTag);
        }
        return builder;
    }

    private FormBody formBody() {
        FormBody.Builder body = new FormBody.Builder();
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return body.build();
    }
}
