/*
 * Lists nearby motorhome rental locations in a paged list built on BaseListFragment. One
 * MotorHomeQo holds the query: onViewCreated fills it, getPostRequest sends it with the login
 * token, and getBasePageDto parses the reply into pages of MotorHomeDto. Each row shows the
 * operator and serial number, and its navigate button opens LocationActivity at that location.
 */
package com.zenmetec.motorhome.motorhome.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.view.LocationActivity
import com.zenmetec.motorhome.motorhome.R
import com.zenmetec.motorhome.motorhome.api.MotorHomeApi
import com.zenmetec.motorhome.motorhome.dto.MotorHomeDto
import com.zenmetec.motorhome.motorhome.qo.MotorHomeQo
import com.google.gson.reflect.TypeToken
import com.jalrivio.mvvmframex.base.dto.BasePageDto
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter
import com.jalrivio.mvvmframex.base.recyclerview.OnItemClickListener
import com.jalrivio.mvvmframex.base.utils.GsonUtil
import com.jalrivio.mvvmframex.base.view.BaseListFragment
import com.tamsiree.rxkit.RxTextTool
import com.zhouyou.http.request.GetRequest
import com.zhouyou.http.request.PostRequest
import org.jetbrains.anko.startActivity

/**
 * 房车租赁
 */
class TabMotorHomeFragment2 : BaseListFragment<MotorHomeDto>() {
    /**
     * Shared query state, filled in onViewCreated and read each time getPostRequest builds a
     * request.
     */
    private val mMotorHomeQo = MotorHomeQo()
    override fun getAdapter(): RecyclerView.Adapter<*> {
        return object : BaseAdapter<MotorHomeDto>(mList, R.layout.item_motor_home_list) {
            override fun onBindViewHolder(itemView: View, model: MotorHomeDto, position: Int) {
                // Puts two lines in one TextView: the operator name, then the serial number, which
                // the following gray color and 0.6 size settings style.
                RxTextTool.getBuilder(model.operatorName).append("\n" + model.serialNum)
                    .setForegroundColor(mContext.resources.getColor(R.color.gray6))
                    .setProportion(0.6F)
                    .into(itemView.findViewById<TextView>(R.id.tv_motorhome))
                itemView.findViewById<TextView>(R.id.tv_navigate)
                        .setOnClickListener {
                            // Passes the location's coordinates, with the operator name as the
                            // place label.
                            mContext.startActivity<LocationActivity>(
                                    "longitude" to model.longitude,
                                    "latitude" to model.latitude,
                                    "location" to model.operatorName
                            )
                        }
            }
        }.setOnItemClickListener(object : OnItemClickListener<MotorHomeDto> {
            override fun onItemClick(view: View, position: Int, model: MotorHomeDto) {
            }
        })
    }

    /**
     * Only the POST request below is offered.
     */
    override fun getGetRequest(): GetRequest? = null


    /**
     * Uploads mMotorHomeQo as it stands at the moment of the call, with the stored token as the
     * Authorization header.
     */
    override fun getPostRequest(): PostRequest? = MyEasyHttp.post(MotorHomeApi.getMotorHomeList()).upObject(mMotorHomeQo).headers("Authorization", InfoManager.getToken())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fixed query: Zhejiang province, Hangzhou city, and the coordinates set below.
        mMotorHomeQo.province = "浙江省"
        mMotorHomeQo.city = "杭州市"
        mMotorHomeQo.longitude = 120.080452
        mMotorHomeQo.latitude = 30.129691
    }

    override fun getBasePageDto(result: String): BasePageDto<MotorHomeDto> {
        // The anonymous TypeToken keeps the full generic type, so Gson builds MotorHomeDto items
        // instead of plain maps.
        return GsonUtil.fromJson<BasePageDto<MotorHomeDto>>(result, object : TypeToken<BasePageDto<MotorHomeDto>>() {}.type)
    }

    override fun go2Login() {
        // Shows the authorization-expired message and redirects to login only when a login is
        // recorded; otherwise nothing happens.
        if (InfoManager.isLogin()) {
            Toast.makeText(mContext, "授权已过期，请重新登录", Toast.LENGTH_SHORT).show()
            CcCallManager.go2Login()
        }
    }
}
