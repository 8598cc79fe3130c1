/*
 * Shows the paged comments of one travel note passed in through the intent, and lets the user post
 * a comment or delete one of their own. The base list activity does the paging through
 * getGetRequest and getBasePageDto, while this class supplies the adapter, the header and footer
 * views and the two write requests. Posting and deleting both reset pageNo to 1 and call
 * request(), so the list reloads from the first page. The comment chosen for deletion is passed
 * from its row's more icon into moreSelectPop.itemData, and the confirm dialog's delete request
 * reads it back from there.
 */
package com.zenmetec.motorhome.community.view

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.common.api.MyProgressDialogCallBack
import com.zenmetec.motorhome.common.customview.Avatar
import com.zenmetec.motorhome.common.customview.BaseListPop
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.util.DateUtil
import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.api.CommunityApi
import com.zenmetec.motorhome.community.dto.CommentDto
import com.zenmetec.motorhome.community.dto.TravelNoteDto
import com.zenmetec.motorhome.community.myenum.MoreEnum
import com.zenmetec.motorhome.community.qo.CreateCommentQo
import com.zenmetec.motorhome.community.qo.DeleteCommentQo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalrivio.mvvmframex.base.customview.Header
import com.jalrivio.mvvmframex.base.customview.dialog.SureCancelDialog
import com.jalrivio.mvvmframex.base.dto.BasePageDto
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.utils.GsonUtil
import com.jalrivio.mvvmframex.base.view.BaseListActivity
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter
import com.jalrivio.mvvmframex.base.recyclerview.OnItemClickListener
import com.tamsiree.rxkit.RxKeyboardTool
import com.zhouyou.http.request.GetRequest
import com.google.gson.reflect.TypeToken

class CommentListActivity : BaseListActivity<CommentDto>() {

    private lateinit var mHeader: Header
    private val createCommentQo = CreateCommentQo()
    private val deleteCommentQo = DeleteCommentQo()
    private lateinit var itemData: TravelNoteDto
    private lateinit var commentAdapter: BaseQuickAdapter<CommentDto, BaseViewHolder>
    private lateinit var moreSelectPop: BaseListPop
    val moreList = ArrayList<MoreEnum>()
    private lateinit var mDeleteCommentDialog: SureCancelDialog
    override fun onCreate(savedInstanceState: Bundle?) {

        // Read before super.onCreate so the note is already set if the base class builds the
        // request, which reads itemData.id, while it is being created.
        itemData = intent.getSerializableExtra("itemData") as TravelNoteDto
        super.onCreate(savedInstanceState)
        mHeader = findViewById(R.id.header)
        mHeader.setTitle(R.string.comment)
        // commentAdapter is only assigned inside getAdapter, so this call relies on super.onCreate
        // having already called getAdapter; otherwise the lateinit access throws.
        initTravelDetailHeader()
        initFooter()
        // The note id and author are filled in once here; each send only replaces content.
        createCommentQo.ownerId = itemData.id
        createCommentQo.toUsername = itemData.username

        // ownerId stays fixed, and commentUserId is set again for each delete.
        deleteCommentQo.ownerId = itemData.id

        initMorePop()

        // Built once and reused for every delete; confirming runs requestDeleteComment, and
        // onDestroy dismisses it if it is still open.
        mDeleteCommentDialog = SureCancelDialog(mContext).title(R.string.delete_comment_hint)
            .onSureListener {
                requestDeleteComment()
            }
    }

    private fun initFooter() {
        val parent = findViewById<FrameLayout>(R.id.nested_footer)
        val inflater = LayoutInflater.from(mContext)
        // Inflated with a null root, so the footer's own root layout params are dropped and
        // addView gives it the FrameLayout defaults.
        val footerView = inflater.inflate(R.layout.layout_comments_footer, null)
        parent.addView(footerView)
        // tv_send and et_content are looked up on the whole activity, so they are found only after
        // the footer has been added.
        val tvSend = findViewById<TextView>(R.id.tv_send)
        tvSend.setOnClickListener { requestSendComment() }
        val edContent = findViewById<EditText>(R.id.et_content)

        RxKeyboardTool.showSoftInput(mContext, edContent)
    }

    private fun initMorePop() {
        // Clearing first means a repeated call still leaves DELETE as the only option.
        moreList.clear()
        moreList.add(MoreEnum.DELETE)
        moreSelectPop = object : BaseListPop(mContext) {
            override fun getAdapter(): RecyclerView.Adapter<*> {
                val adapter =
                    object : BaseAdapter<MoreEnum>(moreList, R.layout.item_single_choice_pop) {
                        override fun onBindViewHolder(itemView: View, model: MoreEnum, position: Int) {
                            val tvText = itemView.findViewById<TextView>(R.id.tv_apk)
                            tvText.text = model.text
                        }
                    }.setOnItemClickListener(object : OnItemClickListener<MoreEnum> {
                        override fun onItemClick(view: View, position: Int, model: MoreEnum) {
                            if (MoreEnum.DELETE == model) {

                                // The check stops a second show call while the dialog is already
                                // open.
                                if (!mDeleteCommentDialog.isShowing) {
                                    mDeleteCommentDialog.show()
                                }

                            }

                            // The popup closes after any option is tapped, whether or not it was
                            // DELETE.
                            moreSelectPop.dismiss()
                        }

                    })
                return adapter
            }
        }
    }

    private fun requestDeleteComment() {
        // This cast relies on the row click having stored a CommentDto in the popup before the
        // popup was opened.
        val deleteCommentDto = moreSelectPop.itemData as CommentDto
        deleteCommentQo.commentUserId = deleteCommentDto.commentUserId
        MyEasyHttp.delete(CommunityApi.deleteComment())
            .upObject(deleteCommentQo)
            .headers("Authorization", InfoManager.getToken())
            .execute(object : MyProgressDialogCallBack<Boolean>(mContext, mIProgressDialog) {
                override fun onSuccess(t: Boolean) {
                    // A successful delete reloads from the first page rather than removing the row
                    // locally.
                    pageNo = 1
                    request()
                }
            })
    }

    private fun requestSendComment() {

        val edContent = findViewById<EditText>(R.id.et_content)
        // TextUtils.isEmpty is true only for empty text, so input made only of spaces is still
        // sent.
        if (TextUtils.isEmpty(edContent.text)) {
            Toast.makeText(this, "请填写评论内容", Toast.LENGTH_SHORT).show()
            return
        }

        createCommentQo.content = findViewById<EditText>(R.id.et_content).text.toString()
        MyEasyHttp.post(CommunityApi.createComment())
            .upObject(createCommentQo)
            .headers("Authorization", InfoManager.getToken())
            .execute(object : MyProgressDialogCallBack<Long>(mContext, mIProgressDialog) {
                override fun onSuccess(t: Long) {
                    // On success the input is cleared, the keyboard is hidden and the list reloads
                    // from page 1.
                    val edContent = findViewById<EditText>(R.id.et_content)
                    edContent.setText("")
                    RxKeyboardTool.hideSoftInput(this@CommentListActivity)
                    pageNo = 1
                    request()
                }
            })
    }

    private fun initTravelDetailHeader() {
        val inflater = LayoutInflater.from(mContext)
        val headerView = inflater.inflate(R.layout.layout_comments_header, null)
        commentAdapter.addHeaderView(headerView)

        // The note is posted under this key each time the screen opens, for any subscriber of that
        // key.
        LiveEventBus.get(
            "EKEY_REFRESH_TRAVELNOTESDETAIL",
            TravelNoteDto::class.java
        ).post(itemData)
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {

        val adapter = object : BaseQuickAdapter<CommentDto, BaseViewHolder>(
            R.layout.item_comment_list, mList
        ) {
            override fun convert(holder: BaseViewHolder, item: CommentDto) {
                val itemView = holder.itemView
                val ivAvatar = itemView.findViewById<Avatar>(R.id.iv_avatar)
                ivAvatar.setAvatar(item.avatarUrl, InfoManager.isCompanyRole(item.roles))
                val tvName = itemView.findViewById<TextView>(R.id.tv_name)

                // The nickname is used when it is present. For example, an empty nickName with
                // fromUsername "amy" shows "amy".
                tvName.text = if (!TextUtils.isEmpty(item.nickName))
                    item.nickName
                else
                    item.fromUsername

                val tvDate = itemView.findViewById<TextView>(R.id.tv_date)
                tvDate.text = DateUtil.toYearOfMinute(item.commentDate)
                val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
                tvContent.text = item.content

                val ivMore = itemView.findViewById<ImageView>(R.id.iv_more)
                // The more icon appears only on comments whose fromUsername equals the logged-in
                // user's name, so delete can only be reached for the user's own comments.
                ivMore.visibility = if(item.fromUsername == InfoManager.getLoginUser().name) View.VISIBLE else View.GONE
                ivMore.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        // The item is stored before the popup is shown so that
                        // requestDeleteComment can read it after confirmation.
                        moreSelectPop.itemData = item

                        if (!moreSelectPop.isShowing) {
                            moreSelectPop.show(mHeader, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                        }
                    }
                })
            }
        }
        // Kept as the concrete adapter type so initTravelDetailHeader can call addHeaderView on
        // it.
        commentAdapter = adapter
        return adapter
    }

    override fun getBasePageDto(result: String): BasePageDto<CommentDto> {
        // The anonymous TypeToken keeps the generic page type, so each item is parsed as a
        // CommentDto.
        return GsonUtil.fromJson(result, object : TypeToken<BasePageDto<CommentDto?>?>() {}.type)
    }

    override fun getGetRequest(): GetRequest? {
        // The request is rebuilt on every call from the current pageNo, which is why setting
        // pageNo to 1 before request() fetches the first page.
        return MyEasyHttp.get(
            CommunityApi.getComments(
                pageNo,
                pageSize,
                itemData.id
            )
        ).headers(
            "Authorization",
            InfoManager.getToken()
        )

    }

    override fun go2Login() {
        CcCallManager.go2Login()
    }

    override fun onDestroy() {
        // The dialog is dismissed here so its window does not stay attached to the destroyed
        // activity.
        if (mDeleteCommentDialog.isShowing) {
            mDeleteCommentDialog.dismiss()
        }
        super.onDestroy()
    }

    /**
     * Returning true declares a header to the base list activity, and onCreate looks up
     * R.id.header after super.onCreate.
     */
    override fun hasHeader(): Boolean {
        return true
    }
}
