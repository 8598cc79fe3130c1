/*
 * Runs a two-step company certification with one activity class launched twice. The licence
 * instance collects a licence image, then starts a letter instance that carries that file. The
 * letter instance seeds mFileList with the licence, adds the letter image and hands both files to
 * RequestManager.uploadMultiFile. It then waits on the EKEY_UPLOAD_FILE event for two URLs, which
 * fill mCertificateQo before requestCertificate posts it. On the letter page a clickable span
 * fetches the blank letter's URL and downloads it with Aria, whose task callbacks reach this class
 * as a DownloadTaskListener.
 */
package com.zenmetec.motorhome.mine.view

import android.annotation.SuppressLint
import android.os.Environment
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTaskListener
import com.arialyy.aria.core.task.DownloadTask
import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.api.MyProgressDialogCallBack
import com.zenmetec.motorhome.common.dto.UploadFileDto
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.manager.RequestManager
import com.zenmetec.motorhome.common.util.LocalMediaUtil
import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.api.MineApi
import com.zenmetec.motorhome.mine.dto.OfficialLetterDto
import com.zenmetec.motorhome.mine.qo.CertificateQo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.pictureselector.MediaManager
import com.jalrivio.mvvmframex.base.utils.GlideUtil
import com.jalrivio.mvvmframex.base.view.BaseActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.tamsiree.rxkit.RxFileTool
import com.tamsiree.rxkit.RxTextTool

import java.io.File

import org.jetbrains.anko.longToast
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class CertificateActivity : BaseActivity(), DownloadTaskListener {
    /**
     * Null on the licence page, where no such extra is sent; on the letter page it holds the image
     * picked on the previous page and becomes mFileList[0].
     */
    private var mLicenseFile: File? = null
    private var mIsLicense = true//true:营业执照页面 false：认证公函页面
    /**
     * Order matters here: index 0 is the licence and index 1 is the letter, and both the pick
     * handler and the submit checks rely on that.
     */
    val mFileList = arrayListOf<File>()//即将提交给后端的文件数组
    /**
     * The URLs stay empty until the upload event observer fills both of them, so the form is only
     * posted with two URLs set.
     */
    private val mCertificateQo = CertificateQo()

    override fun getLayout(): Int {
        return R.layout.activity_enterprise_certificate
    }

    override fun init() {
        // Defaults to true, so a launch without extras shows the licence step.
        mIsLicense = intent.getBooleanExtra("mIsLicense", true)
        // The cast to File? gives null when the extra is absent, as on the first page.
        mLicenseFile = intent.getSerializableExtra("mLicenseFile") as File?
        if (mIsLicense) {
            // Only the licence page registers for the close event; the letter page sends that
            // event after a successful save in requestCertificate.
            registerCloseEvent()
        } else {
            // Seeding the licence first keeps the letter at index 1.
            mLicenseFile?.let { mFileList.add(it) }
            LiveEventBus.get("EKEY_UPLOAD_FILE", UploadFileDto::class.java)
                .observe(this, Observer {
                    // Fewer than two URLs leaves the form unsent; otherwise data[0] is taken as
                    // the licence and data[1] as the letter, the same order in which mFileList was
                    // built.
                    if (it.data.size < 2) return@Observer
                    mCertificateQo.businessLicenseUrl = it.data[0]
                    mCertificateQo.officialLetterUrl = it.data[1]
                    requestCertificate()
                })
            // Only the letter page downloads, so only it registers with Aria; the listener
            // overrides below then receive its task events.
            Aria.download(this).register()
        }
        val topTip = if (mIsLicense) "上传企业工商营业执照\n" else "上传认证公函\n"
        val secondTip = if (mIsLicense) "为配合国家监管要求，请上传最新工商营业执照"
        else "为配合国家监管要求，请上传公函扫描件"
        val imageTitle = if (mIsLicense) "企业工商营业执照" else "认证公函"

        RxTextTool.getBuilder(topTip)
                .append(secondTip).setForegroundColor(mContext.resources.getColor(R.color.gray_858b9c))
                .setProportion(0.5f)
                .into(findViewById<TextView>(R.id.tv_image_note))

        findViewById<TextView>(R.id.tv_image_title).text = imageTitle
        findViewById<TextView>(R.id.tv_upload_note).text = if (mIsLicense) "上传营业执照" else "上传清晰的公函扫描件"

        RxTextTool.getBuilder("上传要求\n").apply {
            if (mIsLicense) {
                append("请上传中国大陆工商局或市场监督管理局颁发的最新工商营业执照。非中国大陆地区认证请参考海外认证。")
                        .setForegroundColor(mContext.resources.getColor(R.color.gray_858b9c)).setProportion(0.9f)
            } else {
                // Without LinkMovementMethod, the ClickableSpan below would be drawn but would
                // never receive taps.
                findViewById<TextView>(R.id.tv_upload_require).movementMethod = LinkMovementMethod.getInstance()
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        requestOfficialLetterUrl()
                    }

                    // Left empty so the span skips ClickableSpan's default link styling and keeps
                    // the colour set by setForegroundColor.
                    override fun updateDrawState(ds: TextPaint) {
                    }
                }
                append("请下载并填写")
                        .setForegroundColor(mContext.resources.getColor(R.color.gray_858b9c)).setProportion(0.9f)
                        .append("《官方认证通用公函》\n")
                        .setForegroundColor(mContext.resources.getColor(R.color.primary))
                        .setClickSpan(clickableSpan).setProportion(0.9f)
                        .append("填写完整后加盖红色公章，上传清晰的公函扫描件。")
                        .setForegroundColor(mContext.resources.getColor(R.color.gray_858b9c)).setProportion(0.9f)
            }
        }.into(findViewById<TextView>(R.id.tv_upload_require))

        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            MediaManager.addActivitySingleImage(this@CertificateActivity, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(selectList: MutableList<LocalMedia>) {
                    // The upload note is hidden once the first image is chosen, because the
                    // preview now fills iv_add.
                    if (findViewById<TextView>(R.id.tv_upload_note).visibility == View.VISIBLE) {
                        findViewById<TextView>(R.id.tv_upload_note).visibility = View.GONE
                    }
                    val uri = LocalMediaUtil.getPath(selectList[0])
                    GlideUtil.setActivityImage(this@CertificateActivity, uri, findViewById<ImageView>(R.id.iv_add), R.mipmap.certificate)
                    // Picking again replaces this page's file: index 0 on the licence page, the one
                    // after the carried-over licence on the letter page.
                    if (mFileList.size > (if (mLicenseFile == null) 0 else 1)) mFileList.removeAt(mFileList.lastIndex)
                    mFileList.add(File(LocalMediaUtil.getPath(selectList[0])))
                }

                override fun onCancel() {
                }
            })
        }

        findViewById<TextView>(R.id.tv_ok).text = if (mIsLicense) "下一步" else "提交认证"

        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            if (mIsLicense) {
                // The licence page needs only its single file; this page is not finished when the
                // letter page starts, so it stays beneath it.
                if (mFileList.isEmpty()) {
                    toast("请上传营业执照")
                    return@setOnClickListener
                }
                startActivity<CertificateActivity>("mIsLicense" to false, "mLicenseFile" to mFileList[0])
            } else {
                // Two files means the seeded licence plus a picked letter.
                if (mFileList.size < 2) {
                    toast("请上传公函")
                    return@setOnClickListener
                }
                // Nothing is posted here; requestCertificate runs only once the EKEY_UPLOAD_FILE
                // observer receives the two URLs.
                RequestManager.uploadMultiFile(mContext, mFileList)
            }
        }
    }

    /**
     * Asks the server for the blank letter's file URL using the stored token and passes it
     * straight to requestDownLoadLetter; only the success path is handled here.
     */
    private fun requestOfficialLetterUrl() {
        MyEasyHttp.get(MineApi.getOfficialLetterUrl())
                .headers("Authorization", InfoManager.getToken())
                .execute(object : MyCallBack<OfficialLetterDto>(mContext) {
                    override fun onSuccess(letterDto: OfficialLetterDto) {
                        requestDownLoadLetter(letterDto.officialLetterFileUrl)
                    }
                })
    }

    /**
     * Environment.getExternalStorageDirectory()表示sd的根目录
     */
    @SuppressLint("SdCardPath")
    private fun requestDownLoadLetter(officialLetterFileUrl: String) {
        // The target path is fixed, so every download aims at the same file in the Download
        // folder.
        val path = Environment.getExternalStorageDirectory().path + "/Download/official_letter.docx"
        // An existing file at that path stops the download, so a letter that was already saved is
        // never fetched again.
        if (RxFileTool.isFileExists(path)) {
            toast("$path" + "已存在该文件")
            return
        }
        // The created task reports back through the listener registered in init, where onTaskStart
        // shows the loading dialog.
        Aria.download(this@CertificateActivity)
                .load(officialLetterFileUrl)
                .setFilePath(path)//文件保存路径
                .create()
    }

    /**
     * Posts mCertificateQo with its type and both URLs; on success it sends the close event and
     * finishes this letter page.
     */
    private fun requestCertificate() {
        MyEasyHttp.post(MineApi.saveCertificationInfo())
                .headers("Authorization", InfoManager.getToken())
                .upObject(mCertificateQo)
                .execute(object : MyProgressDialogCallBack<Boolean>(mContext, mIProgressDialog) {
                    override fun onSuccess(t: Boolean) {
                        mContext.toast("保存成功")
                        //发送退出事件
                        sendCloseEvent()
                        finish()
                    }
                })
    }

    /**
     * The empty DownloadTaskListener callbacks leave the UI untouched; only start, complete and
     * fail change it.
     */
    override fun onNoSupportBreakPoint(task: DownloadTask?) {
    }

    override fun onTaskCancel(task: DownloadTask?) {
    }

    override fun onTaskComplete(task: DownloadTask?) {
        // Completion and failure both dismiss the dialog shown in onTaskStart.
        mLoadingDialog.dismiss()
        longToast("文件已保存在${task?.filePath}")
    }

    override fun onTaskFail(task: DownloadTask?, e: Exception?) {
        mLoadingDialog.dismiss()
        toast("下载失败，请重新下载")
    }

    override fun onTaskPre(task: DownloadTask?) {
    }

    override fun onTaskResume(task: DownloadTask?) {
    }

    override fun onTaskRunning(task: DownloadTask?) {
    }

    override fun onTaskStart(task: DownloadTask?) {
        mLoadingDialog.show()
    }

    override fun onTaskStop(task: DownloadTask?) {
    }

    override fun onWait(task: DownloadTask?) {
    }

    override fun onPre(task: DownloadTask?) {
    }
}
