// Stand-in for RxEasyHttp (com.zhouyou.http): a request with a body: the upObject JSON, or multipart
// when files were added (string params as form fields), or else a form of the string params.
package com.zhouyou.http.request;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BaseBodyRequest<R extends BaseBodyRequest<R>> extends BaseRequest<R> {
    private final String method;
    private String json;

    BaseBodyRequest(String url, String method) {
        super(url);
        this.method = method;
    }

    /** progressCallBack: upload progress, not reported here (callers pass null). */
    public R params(String key, File file, Object progressCallBack) {
        return addFileParams(key, Collections.singletonList(file), progressCallBack);
    }

    /**
     * The progress callback is ignored here as well, while RxEasyHttp wraps the files to report
     * upload progress through it.
     */
    public R addFileParams(String key, List<File> files, Object progressCallBack) {
        params.fileParamsMap.computeIfAbsent(key, k -> new ArrayList<>()).addAll(files);
        return (R) this;
    }

    public R upObject(Object object) {
        json = GSON.toJson(object);
        return (R) this;
    }

    @Override
    protected Request.Builder request(HttpUrl url) {
        return new Request.Builder().url(url).method(method, body());
    }

    private RequestBody body() {
        if (json != null) return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            params.urlParamsMap.forEach(form::add);
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        params.urlParamsMap.forEach(multipart::addFormDataPart);
        params.fileParamsMap.forEach((key, files) -> {
            for (File file : files) {
                multipart.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        });
        return multipart.build();
    }
}
