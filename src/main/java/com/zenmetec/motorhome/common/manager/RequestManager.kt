/*
 * Wraps the app's common HTTP calls through MyEasyHttp and reports results as LiveEventBus events
 * instead of return values. Most calls send the saved token as the Authorization header; the two
 * upload calls send none. Only onSuccess is overridden, so failures are left to MyCallBack. A
 * profile update chains into requestUserInfo, so listeners of the refresh event only hear after
 * the PUT and a fresh GET both succeed and the new user is saved.
 */
package com.zenmetec.motorhome.common.manager

import android.content.Context

import com.zenmetec.motorhome.common.api.CommonApi
import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.dto.ServicePhoneDto
import com.zenmetec.motorhome.common.dto.UpdateApkDto
import com.zenmetec.motorhome.common.dto.UploadFileDto
import com.zenmetec.motorhome.common.dto.UserInfoDto
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalrivio.mvvmframex.base.network.MyEasyHttp

import java.io.File

object RequestManager {
    /**
     * Posts the phone list to EKEY_GET_SERVICE_PHONES; an empty list posts nothing, so listeners
     * keep their previous value.
     */
    fun requestServicePhone(context: Context) {
        MyEasyHttp.get(CommonApi.getServicePhone())
            .headers("Authorization", InfoManager.getToken())
            .execute(object : MyCallBack<ArrayList<ServicePhoneDto>>(context) {
                override fun onSuccess(list: ArrayList<ServicePhoneDto>) {
                    if (list.isNotEmpty()) {
                        LiveEventBus.get<Any>("EKEY_GET_SERVICE_PHONES").post(list)
                    }
                }
            })
    }

    /**
     * Any object is sent as the PUT body via upObject; the string reply is not read and only
     * triggers a profile reload.
     */
    fun requestUpdateUserInfo(context: Context, any: Any) {
        MyEasyHttp.put(CommonApi.updateUserInfo())
            .headers("Authorization", InfoManager.getToken())
            .upObject(any)
            .execute(object : MyCallBack<String>(context) {
                override fun onSuccess(string: String) {
                    requestUserInfo(context)
                }
            })
    }

    fun requestUserInfo(context: Context) {
        MyEasyHttp.get(CommonApi.getUserInfo())
            .headers("Authorization", InfoManager.getToken())
            .execute(object : MyCallBack<UserInfoDto>(context) {
                // The user is saved first, then the refresh event is posted, so listeners read the
                // new user.
                override fun onSuccess(userInfoDto: UserInfoDto) {
                    InfoManager.saveLoginUser(userInfoDto)
                    LiveEventBus.get("EKEY_REFRESH_UI_BY_USERINFO", Boolean::class.java)
                        .post(true)
                }
            })
    }

    /**
     * Posts a record whose fields are all set here except enforceUpdate, which stays false.
     */
    fun updateApk(context: Context) {
        val dto = UpdateApkDto()
        dto.versionCode = 14
        dto.versionName = "1.1.3"
        dto.updateUrl =
            "https://files.example/files/storagegroup/M00/00/00/wKgBCl8fhZ-AQkueAgLzYGFE9h4238.apk"
        dto.updateContent = "完善社区功能"

        MyEasyHttp.post(CommonApi.updateApk())
            .headers("Authorization", InfoManager.getToken())
            .upObject(dto)
            .execute(object : MyCallBack<Boolean>(context) {
                override fun onSuccess(b: Boolean) {

                }
            })
    }

    /**
     * Sends one file under the dropFile field and posts the parsed reply to EKEY_UPLOAD_FILE, the
     * same event the multi-file upload uses.
     */
    fun uploadSingleFile(context: Context, file: File) {
        MyEasyHttp.post(CommonApi.uploadFiles())
            .params("dropFile", file, null)
            .execute(object : MyCallBack<UploadFileDto>(context) {
                override fun onSuccess(uploadFileDto: UploadFileDto) {
                    LiveEventBus.get<Any>("EKEY_UPLOAD_FILE").post(uploadFileDto)
                }
            })
    }

    /**
     * Calls params once per file under editorFiles on one request, then executes a single POST; an
     * empty list still sends it. Listeners cannot tell this result from a single upload.
     */
    fun uploadMultiFile(context: Context, files: List<File>) {
        val request = MyEasyHttp.post(CommonApi.uploadFiles())
        files.forEach {
            request.params("editorFiles", it, null)
        }
        request.execute(object : MyCallBack<UploadFileDto>(context) {
            override fun onSuccess(uploadFileDto: UploadFileDto) {
                LiveEventBus.get<Any>("EKEY_UPLOAD_FILE").post(uploadFileDto)
            }
        })

    }
}
