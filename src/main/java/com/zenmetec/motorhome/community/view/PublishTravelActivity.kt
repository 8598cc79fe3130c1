/*
 * Collects a travel post made of optional text, either one video or up to nine images, and a
 * picked location, then publishes it in two network steps. init sets up the media grid, the
 * location event and the publish button; the location event fills part of publishTravelQo, and
 * publish() adds the user's name, avatar and text. Publishing first uploads the picked files as
 * attachments and stores the returned list in publishTravelQo. Only after that does it post the
 * whole object. A loading dialog shown before the upload is dismissed on an error in either step,
 * and the screen finishes on success.
 */
package com.zenmetec.motorhome.community.view

import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.common.api.CommonApi
import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.customview.BaseListPop
import com.zenmetec.motorhome.common.dto.AttachmentDto
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.myenum.AttachmentEnum
import com.zenmetec.motorhome.common.util.LocalMediaUtil
import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.api.CommunityApi
import com.zenmetec.motorhome.community.dto.PoiDto
import com.zenmetec.motorhome.community.qo.PublishTravelQo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.pictureselector.FullyGridLayoutManager
import com.jalrivio.mvvmframex.base.pictureselector.GridImageAdapter
import com.jalrivio.mvvmframex.base.pictureselector.MediaManager
import com.jalrivio.mvvmframex.base.pictureselector.MultiResultCallback
import com.jalrivio.mvvmframex.base.view.BaseActivity
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter
import com.jalrivio.mvvmframex.base.recyclerview.OnItemClickListener
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.tools.ScreenUtils
import com.zhouyou.http.exception.ApiException

import java.io.File

import kotlinx.android.synthetic.main.activity_publish_travel.*
import kotlinx.android.synthetic.main.item_single_choice_pop.view.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class PublishTravelActivity : BaseActivity() {

    override fun getLayout() = R.layout.activity_publish_travel

    /**
     * initImage runs first because it creates adapter and selectAttachmentPop, which the click
     * handlers and onDestroy use as lateinit properties.
     */
    override fun init() {
        initImage()
        // The observer is tied to this activity's lifecycle. Each event overwrites the name,
        // latitude and longitude together, so picking a new place replaces the old one.
        LiveEventBus.get("EKEY_ADD_LOCATION", PoiDto::class.java).observe(this, androidx.lifecycle.Observer {
            tv_location.text = it.name
            publishTravelQo.latitude = it.latitude
            publishTravelQo.longitude = it.longitude
            publishTravelQo.location = it.name
        })
        ll_location.setOnClickListener {
            startActivity<AddLocationActivity>()
        }
        tv_publish.setOnClickListener {
            publish()
        }
    }

    private fun publish() {
        // Both checks are needed because the type and the grid contents can each be missing on
        // their own.
        if (mAttachmentType == null || adapter.data.isEmpty()) {
            toast("请上传视频或图片")
            return
        }
        // Text is required only for image posts, so a video post may go out with empty content.
        if (mAttachmentType == AttachmentEnum.IMAGE && TextUtils.isEmpty(et_content.text)) {
            toast("请填写动态")
            return
        }
        // The location text is set only by the location event in init, so a non-empty label means
        // latitude and longitude were filled in too.
        if (TextUtils.isEmpty(tv_location.text)) {
            toast("请添加位置")
            return
        }
        // The name and avatar are read from the logged-in user when publishing, not when the
        // screen opens.
        publishTravelQo.nickname = InfoManager.getLoginUser().nickName
        publishTravelQo.avatar = InfoManager.getLoginUser().avatarUrl
        publishTravelQo.content = et_content.text.toString()
        requestUploadFiles()
    }

    /**
     * This request object is filled in stages: the location from the event, the user and text in
     * publish(), and the attachments after the upload. It is reused if a publish is retried.
     */
    private val publishTravelQo = PublishTravelQo()
    /**
     * The list is rebuilt from the grid on every upload, so a retry after an error does not send
     * the same files twice.
     */
    private val files = mutableListOf<File>()
    private fun requestUploadFiles() {
        files.clear()
        for (localMedia in adapter.data) {
            files.add(File(LocalMediaUtil.getPath(localMedia)))
        }
        // The dialog stays open through requestPublish. Only the two error handlers dismiss it,
        // and on success the activity finishes.
        mLoadingDialog.show()
        // publish() has already checked that mAttachmentType is not null, so type carries the
        // chosen enum's type value.
        MyEasyHttp.post(CommonApi.uploadMultiAttachment())
                .params("type", mAttachmentType?.type.toString())
                .addFileParams("files", files, null)
                .execute(object : MyCallBack<ArrayList<AttachmentDto>>(mContext){
                    override fun onSuccess(t: ArrayList<AttachmentDto>) {
                        // The server's attachment records go into the request in place of the
                        // local files. The publish request starts only after the upload succeeds.
                        publishTravelQo.attachmentQoList = t
                        requestPublish()
                    }
                    override fun onError(e: ApiException) {
                        // The dialog is dismissed before delegating to the base callback so the
                        // user can try publishing again.
                        mLoadingDialog.dismiss()
                        super.onError(e)
                    }
                })
    }

    private fun requestPublish() {
        // Unlike the upload, this request sends the login token in an Authorization header and
        // sends publishTravelQo as the body.
        MyEasyHttp.post(CommunityApi.publishTravelNote())
                .headers("Authorization", InfoManager.getToken())
                .upObject(publishTravelQo)
                .execute(object : MyCallBack<Boolean>(mContext) {
                    override fun onSuccess(b: Boolean) {
                        toast("发布成功")
                        finish()
                    }

                    override fun onError(e: ApiException) {
                        mLoadingDialog.dismiss()
                        super.onError(e)
                    }
                })

    }

    /**
     * Holds the picked media; its size drives the checks in publish() and the add-button logic.
     */
    lateinit var adapter: GridImageAdapter
    /**
     * This is null until a popup option is tapped. After that, VIDEO or IMAGE sets the grid's
     * limit and whether text is required.
     */
    var mAttachmentType: AttachmentEnum? = null
    private fun initImage() {
        initPop()
        // The grid has four columns with 8 dp gaps; the false flag leaves out spacing at the outer
        // edges.
        rv_image.layoutManager = FullyGridLayoutManager(
                this, 4, GridLayoutManager.VERTICAL, false)
        rv_image.addItemDecoration(
                GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 8f), false))
        adapter =
                GridImageAdapter(this, object : GridImageAdapter.OnAddClickListener {
                    override fun onAddPicClick() {
                        // With an empty grid, the user first picks a media type. With images
                        // present, the picker opens only below nine: at 8 images it opens, at 9
                        // nothing happens. Once a video is present the button does nothing.
                        if (adapter.data.isEmpty()) {
                            selectAttachmentPop.show(ll_content, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                        } else if (AttachmentEnum.IMAGE == mAttachmentType
                                && adapter.data.size < 9) {
                            MediaManager.addActivityMultiImage(this@PublishTravelActivity,
                                    MultiResultCallback(adapter))
                        }
                    }
                })
        rv_image.adapter = adapter
    }

    /**
     * The popup options, in display order with video first.
     */
    val mList = mutableListOf<AttachmentEnum>()
    lateinit var selectAttachmentPop: BaseListPop
    /**
     * Each call appends VIDEO and IMAGE to mList again, so this should run only once, from
     * initImage.
     */
    private fun initPop() {
        mList.add(AttachmentEnum.VIDEO)
        mList.add(AttachmentEnum.IMAGE)
        selectAttachmentPop = object : BaseListPop(mContext) {
            override fun getAdapter(): RecyclerView.Adapter<*> {
                return object : BaseAdapter<AttachmentEnum>(mList,
                        R.layout.item_single_choice_pop) {
                    override fun onBindViewHolder(view: View, model: AttachmentEnum, position: Int) {
                        view.tv_apk.text = model.text
                    }
                }
                        .setOnItemClickListener(object: OnItemClickListener<AttachmentEnum>{
                            override fun onItemClick(view: View, position: Int, model: AttachmentEnum) {
                                if (AttachmentEnum.VIDEO == model) {
                                    // The limit is set on the adapter before the picker opens, so
                                    // a video post holds a single file.
                                    adapter.setSelectMax(1)
                                    MediaManager.addActivitySingleVideo(this@PublishTravelActivity,
                                            MultiResultCallback(adapter))
                                }
                                if (AttachmentEnum.IMAGE == model) {
                                    // The limit of nine matches the size check in onAddPicClick.
                                    adapter.setSelectMax(9)
                                    MediaManager.addActivityMultiImage(this@PublishTravelActivity,
                                            MultiResultCallback(adapter))
                                }
                                // The type is recorded as soon as an option is tapped, before the
                                // picker returns anything; publish() also checks that media was
                                // actually picked.
                                mAttachmentType = model
                                selectAttachmentPop.dismiss()
                            }
                        })
            }
        }
    }

    override fun onDestroy() {
        // Closes the popup if it is still open so it does not outlive the activity's window.
        if (selectAttachmentPop.isShowing) {
            selectAttachmentPop.dismiss()
        }
        super.onDestroy()
    }
}
