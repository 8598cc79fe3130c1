/*
 * Sends requests to WeChat through its open SDK: a fixed web-page share to a chat, and a payment
 * built from an order's fields. Both create a fresh API instance with the same app id and send one
 * request. The share path turns a bundled logo into a thumbnail by scaling it, then cropping it
 * square and JPEG-encoding it via bmpToByteArray, which also accepts other bitmaps.
 */
package com.zenmetec.motorhome.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect

import com.zenmetec.motorhome.common.R
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.order.dto.BaseOrderDto
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream

object WXUtil{
    var TAG = "WeChatUtil"
        private set
    /**
     * Side length in pixels that the share thumbnail is scaled to before encoding.
     */
    private const val THUMB_SIZE = 150

    /**
     * 分享网页链接
     */
    fun shareUrl(context:Context){
        val webpage = WXWebpageObject()
        webpage.webpageUrl = "https://www.baidu.com"
        val msg = WXMediaMessage(webpage)
        msg.title = "网页标题 "
        msg.description = "网页描述"
        val thumb = BitmapFactory.decodeResource(context.resources, R.drawable.motorhome_logo)
        val thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true)
        // The original decode is freed at once; only the scaled copy is kept, and bmpToByteArray
        // frees that one too.
        thumb.recycle()
        msg.thumbData = bmpToByteArray(thumbBmp, true)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        req.userOpenId = InfoManager.getLoginUser().id
        WXAPIFactory.createWXAPI(context,"WX_APP_ID_PLACEHOLDER",true).sendReq(req)
    }

    //bitmap转ByteArray
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        //截取为正方形
        val s = if (bmp.height > bmp.width) bmp.width else bmp.height
        // Keeps the top-left square of the shorter side, so a 150x200 bitmap becomes 150x150;
        // RGB_565 drops any alpha.
        val picBitmap = Bitmap.createBitmap(s, s, Bitmap.Config.RGB_565)
        val canvas = Canvas(picBitmap)
        canvas.drawBitmap(bmp, Rect(0, 0, s, s), Rect(0, 0, s, s), null)
        if (needRecycle) {
            bmp.recycle()
        }

        val output = ByteArrayOutputStream()
        picBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        picBitmap.recycle()//内存回收
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
        }

        return result
    }
    /**
     * 构建唯一标识
     */
    private fun buildTransaction(type: String?): String {
        // Prefix plus milliseconds since the epoch; a null type yields the bare time string.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * Copies every signing field from the order unchanged; the sign must already match these
     * values, since nothing is computed here.
     */
    fun pay(context: Context,baseOrderDto: BaseOrderDto){
        val iwxapi = WXAPIFactory.createWXAPI(context,"WX_APP_ID_PLACEHOLDER",true)
        val req = PayReq()
        req.appId = baseOrderDto.appId
        req.partnerId = baseOrderDto.partnerId
        req.prepayId = baseOrderDto.prepayId
        req.packageValue = baseOrderDto.packageValue
        req.nonceStr = baseOrderDto.nonceStr
        req.timeStamp = baseOrderDto.timeStamp
        req.sign = baseOrderDto.sign
        iwxapi.sendReq(req)
    }
}
