// Stand-in for RxEasyHttp (com.zhouyou.http): a GET; params go into the query.
package com.zhouyou.http.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder request(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        params.urlParamsMap.forEach(builder::addQueryParameter);
        return new Request.Builder().url(builder.build());
    }
}
