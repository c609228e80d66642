// Stand-in for okhttp-utils (com.zhy): the request builder's url and tag steps.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected Object tag;

    /** Sets the url. */
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    /** Sets the request tag. */
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /** Builds the call. */
    public abstract RequestCall build();
}
