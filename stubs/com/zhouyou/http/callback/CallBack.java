// Stand-in for RxEasyHttp (com.zhouyou.http): the callback of execute(); T, read from the subclass's
// generic superclass (e.g. MyCallBack<ArrayList<ServicePhoneDto>>), is what the envelope's data is parsed into.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

public abstract class CallBack<T> {
    public void onStart() {
    }

    public void onCompleted() {
    }

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);

    public Type getType() {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        for (Class<?> c = getClass(); c != CallBack.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (!(superType instanceof ParameterizedType)) continue;
            TypeVariable<?>[] vars = c.getSuperclass().getTypeParameters();
            Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
            for (int i = 0; i < vars.length; i++) bound.put(vars[i], bound.getOrDefault(args[i], args[i]));
        }
        return bound.getOrDefault(CallBack.class.getTypeParameters()[0], Object.class);
    }
}
