/*
 * Lists every MemberEnum value as a selectable card and forwards the chosen type to
 * MemberRechargeActivity. The selection is kept both in mMemberType and in each constant's
 * isChecked flag, which the adapter reads to pick the card background. A click updates both and
 * redraws the list.
 */
package com.zenmetec.motorhome.mine.view

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.myenum.MemberEnum
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter
import com.jalrivio.mvvmframex.base.recyclerview.OnItemClickListener
import com.jalrivio.mvvmframex.base.view.BaseActivity
import kotlinx.android.synthetic.main.activity_member_type.*
import kotlinx.android.synthetic.main.item_member_type.view.*

import org.jetbrains.anko.startActivity

class MemberTypeActivity : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_member_type
    }

    private lateinit var mTypeAdapter: BaseAdapter<MemberEnum>
    private var mTypes: List<MemberEnum> = listOf()
    /**
     * Starts as SENIOR, so that card is checked and is the type sent if the user taps OK without
     * choosing.
     */
    private var mMemberType: MemberEnum = MemberEnum.SENIOR

    override fun init() {
        registerCloseEvent()

        mTypes = MemberEnum.values().toList()
        // The checked flag lives on the shared constants; each visit starts from the type sent.
        mTypes.forEach { it.isChecked = it == mMemberType }
        rv_type.layoutManager = LinearLayoutManager(mContext)
        mTypeAdapter = object : BaseAdapter<MemberEnum>(mTypes, R.layout.item_member_type) {
            override fun onBindViewHolder(itemView: View, model: MemberEnum, position: Int) {
                itemView.tv_type.text = model.text
                itemView.tv_note.text = model.note
                // Only the SENIOR card shows iv_recommend.
                itemView.iv_recommend.visibility =
                    if (MemberEnum.SENIOR == model) View.VISIBLE else View.GONE
                itemView.background =
                    mContext.resources.getDrawable(
                        if (model.isChecked) R.drawable.all_line_primary_bg_blue_f5f9fe_5radius else R.drawable.bg_white_5radius
                    )
            }
        }.setOnItemClickListener(object : OnItemClickListener<MemberEnum> {
            override fun onItemClick(view: View, position: Int, model: MemberEnum) {
                // isChecked is stored on the shared enum constants. Clearing every item first keeps
                // exactly one item checked.
                mTypes.forEach {
                    it.isChecked = false
                }
                model.isChecked = true
                // Rebinds all rows, since both the previously checked card and the new one change
                // background.
                mTypeAdapter.notifyDataSetChanged()
                // The button label follows the choice: SENIOR opens a membership, and the other
                // types pay a deposit.
                tv_ok.text = if (MemberEnum.SENIOR == model) "开通会员" else "缴纳押金"
                mMemberType = model
            }

        })
        rv_type.adapter = mTypeAdapter

        tv_ok.setOnClickListener {
            // MemberRechargeActivity reads this extra by the same key and casts it back to
            // MemberEnum.
            startActivity<MemberRechargeActivity>(
                "mMemberType" to mMemberType
            )
        }
    }


}
