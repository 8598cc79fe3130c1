package com.jalrivio.mvvmframex.base.utils

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * One shared Gson; a Type from a TypeToken keeps the generic item types that a class alone loses.
 */
object GsonUtil {

    private val gson = Gson()

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)

    /**
     * A class loses generic item types, so a List comes back holding maps; use the Type overload
     * for those.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type?): T = gson.fromJson(json, type)
}
