// Stand-in for RxEasyHttp (com.zhouyou.http): a PUT.
package com.zhouyou.http.request;

public class PutRequest extends BaseBodyRequest<PutRequest> {
    public PutRequest(String url) {
        super(url, "PUT");
    }
}
