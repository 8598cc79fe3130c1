package com.jalrivio.mvvmframex.base.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Key-value storage in the app's shared preferences; BaseApplication calls init before any use.
 */
class PreferencesUtil private constructor(context: Context) {

    private val sp: SharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    companion object {
        // Calling getInstance before init throws, because this is lateinit.
        private lateinit var instance: PreferencesUtil

        fun init(context: Context) {
            // A second init replaces the instance; both read the same "preferences" file.
            instance = PreferencesUtil(context)
        }

        @JvmStatic
        fun getInstance(): PreferencesUtil = instance
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun setBoolean(key: String, value: Boolean) {
        // apply writes to disk in the background, but the new value can be read back at once.
        sp.edit().putBoolean(key, value).apply()
    }

    /**
     * Gives "" when nothing is stored under key.
     */
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    /**
     * A null value removes the key, so getString then gives "".
     */
    fun setString(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    /**
     * Gives back the object that setObject stored, rebuilt by Java serialization; null when
     * nothing is stored.
     */
    fun getObject(key: String): Any? {
        val base64 = sp.getString(key, null) ?: return null
        // The stored text must be Base64 of a serialized object; anything else under key makes
        // decode or readObject throw.
        return ObjectInputStream(ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT))).use { it.readObject() }
    }

    /**
     * The object must be Serializable, as must every object it refers to.
     */
    fun setObject(key: String, obj: Any?) {
        val bytes = ByteArrayOutputStream()
        // use closes the stream before toByteArray, and closing flushes the buffered bytes.
        ObjectOutputStream(bytes).use { it.writeObject(obj) }
        sp.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply()
    }
}
