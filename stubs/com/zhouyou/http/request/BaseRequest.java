// Stand-in for RxEasyHttp (com.zhouyou.http): headers, params and execute(): the call runs on an RxJava
// io thread, the {code,msg,data} envelope is unwrapped, data is parsed with Gson into the callback's
// type, and onSuccess or onError(ApiException) is delivered on the main thread.
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    static final Gson GSON = new Gson();
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    protected final HttpParams params = new HttpParams();

    BaseRequest(String url) {
        this.url = url;
    }

    public R headers(String key, String value) {
        if (value != null) headers.set(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.urlParamsMap.put(key, value);
        return (R) this;
    }

    /** The request for the full URL: a path is resolved against the base URL. */
    protected abstract Request.Builder request(HttpUrl url);

    public <T> Disposable execute(CallBack<T> callBack) {
        Type type = callBack.getType();
        Request request = request(HttpUrl.get(EasyHttp.getBaseUrl()).resolve(url)).headers(headers.build()).build();
        callBack.onStart();
        // A one-element array carries a null data through RxJava.
        return Observable.fromCallable(() -> new Object[]{data(EasyHttp.getOkHttpClient().newCall(request).execute(), type)})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    callBack.onSuccess((T) result[0]);
                    callBack.onCompleted();
                }, e -> callBack.onError(e instanceof ApiException ? (ApiException) e : new ApiException(-1, e.getMessage())));
    }

    private static Object data(Response response, Type type) throws Exception {
        try (Response r = response) {
            if (!r.isSuccessful()) throw new ApiException(r.code(), r.message());
            JsonObject envelope = GSON.fromJson(r.body().string(), JsonObject.class);
            int code = envelope.get("code").getAsInt();
            if (code != 0) {
                JsonElement msg = envelope.get("msg");
                throw new ApiException(code, msg == null || msg.isJsonNull() ? null : msg.getAsString());
            }
            JsonElement data = envelope.get("data");
            if (type == String.class && data != null && !data.isJsonPrimitive() && !data.isJsonNull()) return data.toString();
            return GSON.fromJson(data, type);
        }
    }
}
