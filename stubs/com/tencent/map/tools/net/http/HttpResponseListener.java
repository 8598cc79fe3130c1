/* Stand-in for the Tencent search SDK (com.tencent.map.tools.net.http): the callback that receives search results. */
package com.tencent.map.tools.net.http;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T object);

    void onFailure(int statusCode, String message, Throwable throwable);
}
