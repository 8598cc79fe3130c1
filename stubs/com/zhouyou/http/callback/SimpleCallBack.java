// Stand-in for RxEasyHttp (com.zhouyou.http): a callback with nothing to do on start and end.
package com.zhouyou.http.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
}
