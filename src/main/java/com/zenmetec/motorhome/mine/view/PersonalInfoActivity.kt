/*
 * Shows the logged-in user's profile and lets them change avatar, nickname and gender, with each
 * change sending an update request through RequestManager. mUpdateUserQo is filled from the login
 * user first and then changed in place, so every request carries all four fields with only the
 * edited one changed. Avatar changes take two steps: the picked file is uploaded, and the update
 * is sent only when the upload result arrives on the event bus.
 */
package com.zenmetec.motorhome.mine.view

import android.view.View

import androidx.lifecycle.Observer

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zenmetec.motorhome.common.dto.UploadFileDto
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.manager.RequestManager
import com.zenmetec.motorhome.common.util.LocalMediaUtil
import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.myenum.GenderEnum
import com.zenmetec.motorhome.mine.qo.UpdateUserQo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalrivio.mvvmframex.base.customview.dialog.EditDialog
import com.jalrivio.mvvmframex.base.customview.dialog.OnSureClickListener
import com.jalrivio.mvvmframex.base.pictureselector.MediaManager
import com.jalrivio.mvvmframex.base.view.BaseActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import kotlinx.android.synthetic.main.activity_personal_info.*

import java.io.File

class PersonalInfoActivity : BaseActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_personal_info
    }

    /**
     * One query object serves all three edit paths, so edits build up in it for the life of the
     * screen.
     */
    private val mUpdateUserQo = UpdateUserQo()
    private var mGenderData: List<GenderEnum> = listOf()

    override fun init() {

        mUpdateUserQo.id = InfoManager.getLoginUser().id
        mUpdateUserQo.avatarUrl = InfoManager.getLoginUser().avatarUrl
        mUpdateUserQo.nickName = InfoManager.getLoginUser().nickName
        mUpdateUserQo.gender = InfoManager.getLoginUser().gender

        iv_avatar.setAvatar(
            InfoManager.getLoginUser().avatarUrl,
            InfoManager.isCompanyRole(InfoManager.getLoginUser().roles)
        )
        tv_nickname.text = InfoManager.getLoginUser().nickName
        // Gender "1" is shown as male; any other value, including null, is shown as female.
        tv_gender.text = if (InfoManager.getLoginUser().gender == "1") "男" else "女"
        tv_mobile.text = InfoManager.getLoginUser().mobile
        tv_member.text = InfoManager.getUserRole().description
        LiveEventBus.get("EKEY_UPLOAD_FILE", UploadFileDto::class.java)
            .observe(this, Observer {
                mUpdateUserQo.avatarUrl = it.fileUrl
                RequestManager.requestUpdateUserInfo(mContext, mUpdateUserQo)
            })
        iv_avatar.setOnClickListener {
            MediaManager.addActivitySingleImage(this,
                object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>) {
                        // The picker returns one image, and the local file is shown at once,
                        // before the upload finishes.
                        iv_avatar.setAvatar(
                            LocalMediaUtil.getPath(result[0]),
                            InfoManager.isCompanyRole(InfoManager.getLoginUser().roles)
                        )
                        RequestManager.uploadSingleFile(mContext, File(LocalMediaUtil.getPath(result[0])))
                    }

                    override fun onCancel() {
                    }
                })
        }

        val dialog = EditDialog(mContext)
            .title("修改昵称")
            .hint("请输入昵称")
            .onSureListener(object : OnSureClickListener {
                override fun onSureClick(view: View, content: String) {
                    tv_nickname.text = content
                    mUpdateUserQo.nickName = content
                    RequestManager.requestUpdateUserInfo(mContext, mUpdateUserQo)
                }
            })

        cl_nickname.setOnClickListener {
            // Each time the dialog opens, it is prefilled from InfoManager's login user, not from
            // mUpdateUserQo.
            dialog.content(InfoManager.getLoginUser().nickName)
            dialog.show()
        }

        mGenderData = GenderEnum.values().toList()


        val genderPvOptions = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1, options2, options3, v ->
                tv_gender.text = mGenderData[options1].text
                // options1 is the row picked in the single column given to setPicker, so it
                // indexes mGenderData; the other two indices are unused.
                mUpdateUserQo.gender = mGenderData[options1].type
                RequestManager.requestUpdateUserInfo(mContext, mUpdateUserQo)
            }).build<GenderEnum>()

        genderPvOptions.setPicker(mGenderData)

        cl_gender.setOnClickListener {
            genderPvOptions.show() //弹出选择器
        }
    }
}
