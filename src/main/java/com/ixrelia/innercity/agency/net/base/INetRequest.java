/*
 * Base for a network request that holds a URL, a string parameter map and an integer HTTP method
 * code, and leaves each subclass to build its typed result of T in convert().
 */
package com.ixrelia.innercity.agency.net.base;

import java.util.Map;

public abstract class INetRequest<T> {

    public static String ERROR_IVALID_TOKEN = "authorizationRequired";

    public interface Method {
        public int GET = 0x00;
        public int POST = 0x01;
        public int PUT = 0x02;
        public int DELETE = 0x03;
        public int HEAD = 0x04;
        public int OPTIONS = 0x05;
        public int TRACE = 0x06;
        public int PATCH = 0x07;
    }

    public interface Result {
        public int OK = 200;
    }

    /**
     * The GET default of 0 is always replaced, because the only constructor assigns the passed
     * type.
     */
    protected int mType = 0x00;
    protected Map<String, String> mParams;
    protected String mUrl;

    public INetRequest(String url, Map<String, String> params, int type) {
        mUrl = url;
        mParams = params;
        mType = type;
    }

    public abstract T convert();

}
