/*
 * Displays a text agreement from a raw resource, picked by the title string passed in the intent,
 * which also becomes the header title. The raw file is read line by line as UTF-8 into one string
 * and shown in a single text view.
 */
package com.zenmetec.motorhome.common.view

import android.widget.TextView
import com.zenmetec.motorhome.common.R
import com.jalrivio.mvvmframex.base.customview.Header
import com.jalrivio.mvvmframex.base.view.BaseActivity
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

class LoadTxtActivity : BaseActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_load_txt
    }

    override fun init() {
        val key = intent.getStringExtra("IKEY_LOAD_TXT_TITLE")
        findViewById<Header>(R.id.header).setTitle(key)
        // Two of the titles map to the same user agreement resource. Any unmatched or missing
        // title leaves the text empty.
        val content = when (key) {
            "隐私政策" -> getContentFromTxt(R.raw.privacy_policy)
            "帮上热门服务协议" -> getContentFromTxt(R.raw.be_hot_protocol)
            "用户协议" -> getContentFromTxt(R.raw.user_protocol)
            "服务协议" -> getContentFromTxt(R.raw.user_protocol)
            else -> ""
        }
        findViewById<TextView>(R.id.tv_privacy_policy).text = content
    }

    private fun getContentFromTxt(resId: Int): String {
        val inputStream = resources.openRawResource(resId)
        var inputStreamReader: InputStreamReader? = null
        try {
            inputStreamReader = InputStreamReader(inputStream, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // If the UTF-8 reader could not be created, inputStreamReader stays null here.
        val reader = BufferedReader(inputStreamReader)
        var line: String?
        val stringBuffer = StringBuffer("")
        try {
            // Each line gets a newline appended, so the result ends with one even if the file's
            // last line had none. A read error keeps whatever was read so far.
            while (reader.readLine().also { line = it } != null) {
                stringBuffer.append(line)
                stringBuffer.append("\n")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            reader.close()
        }
        return stringBuffer.toString()
    }
}
