/*
 * Shows the agent levels as a fixed list and sends a tap to the next step. onViewCreated sets up
 * the header, subscribes to the service-phone event, asks RequestManager for the phones and fills
 * mList with the AgentTypeEnum values. getAdapter binds rows and handles clicks over that same
 * mList. A city-agent tap opens the dialer with the stored phone; a platinum or gold tap opens
 * AgentProtocolActivity with the matching PdfTypeEnum under IKEY_LOAD_PDF_TYPE.
 */
package com.zenmetec.motorhome.agent.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zenmetec.motorhome.agent.R
import com.zenmetec.motorhome.agent.myenum.AgentTypeEnum
import com.zenmetec.motorhome.common.dto.ServicePhoneDto
import com.zenmetec.motorhome.common.manager.RequestManager
import com.zenmetec.motorhome.common.myenum.PdfTypeEnum
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalrivio.mvvmframex.base.customview.Header
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter
import com.jalrivio.mvvmframex.base.recyclerview.OnItemClickListener
import com.jalrivio.mvvmframex.base.view.BaseListFragment
import com.zhouyou.http.request.GetRequest
import org.jetbrains.anko.startActivity

class AgentTypeFragment: BaseListFragment<AgentTypeEnum>() {

    override fun go2Login() {

    }


    /**
     * Holds the phone number from the EKEY_GET_SERVICE_PHONES event; it stays empty until that
     * event arrives.
     */
    private var servicePhone: String = ""
    override fun isRefresh(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Header>(R.id.header).visibility = View.VISIBLE

        view.findViewById<Header>(R.id.header).setTitle(getString(R.string.agent_level_select))
        view.findViewById<Header>(R.id.header).setIvBackVisible(false)


        // The bus is typed as a raw List, so the element is cast to ServicePhoneDto; only the
        // first entry's number is kept, and each later event overwrites it.
        LiveEventBus.get("EKEY_GET_SERVICE_PHONES", List::class.java).observe(this, Observer {

            servicePhone = (it[0] as ServicePhoneDto).phoneNumber

        })

        RequestManager.requestServicePhone(mContext)


        // Values are added in declaration order; mAgentAdapter is lateinit, so getAdapter must
        // already have run before notifyDataSetChanged is reached.
        mList.addAll(AgentTypeEnum.values())
        mAgentAdapter.notifyDataSetChanged()
    }


    private lateinit var mAgentAdapter: BaseAdapter<AgentTypeEnum>

    override fun getAdapter(): RecyclerView.Adapter<*> {
        // The adapter reads mList directly, so later additions show up once it is notified.
        mAgentAdapter = object : BaseAdapter<AgentTypeEnum>(mList, R.layout.item_agent_level) {
            override fun onBindViewHolder(itemView: View, model: AgentTypeEnum, position: Int) {
                itemView.findViewById<TextView>(R.id.tv_level).text = model.text
            }
        }.setOnItemClickListener(object : OnItemClickListener<AgentTypeEnum> {

            override fun onItemClick(view: View, position: Int, model: AgentTypeEnum) {

                // The three checks are independent, but an enum value equals at most one constant,
                // so a tap starts at most one activity; ACTION_DIAL only fills in the dialer and
                // does not place the call.
                if (AgentTypeEnum.ROLE_CITY_AGENT == model) {

                    // City agents dial the service phone instead of opening a protocol
                    mContext.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$servicePhone")))
                }

                if (AgentTypeEnum.ROLE_PLATINUM_AGENT == model) {
                    mContext.startActivity<AgentProtocolActivity>("IKEY_LOAD_PDF_TYPE" to PdfTypeEnum.PLATINUM)

                }

                if (AgentTypeEnum.ROLE_GOLD_AGENT == model) {
                    mContext.startActivity<AgentProtocolActivity>("IKEY_LOAD_PDF_TYPE" to PdfTypeEnum.GOLD)
                }


            }

        })
        return mAgentAdapter
    }

    override fun getGetRequest(): GetRequest? {

        return null
    }
}
