/*
 * Failure reason passed to HttpResponseListener.onFailed. Its text is the exception message or a
 * fixed "no network" message.
 */
package com.zensatra.common.net;

/**
 * 描述 : 请求失败的原因
 */
public class HttpClientError {
    public final String messages;

    public HttpClientError(String messages) {
        this.messages = messages;
    }
}
