/*
 * Shows the signed-in user's saved routes as a paged list and lets them open or delete a route.
 * The inherited list machinery builds the authorized GET from getGetRequest, and getBasePageDto
 * turns each JSON response into a page of RouteDto. Each row shows the creation time and the
 * destinations joined by dashes. Tapping a row opens PlanRouteActivity with that route. The delete
 * icon hands its route to one shared confirmation dialog, whose confirm button sends a DELETE for
 * that id and then reloads from page 1.
 */
package com.zenmetec.motorhome.community.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.common.api.MyProgressDialogCallBack
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.util.DateUtil
import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.api.CommunityApi
import com.zenmetec.motorhome.community.dto.RouteDto
import com.jalrivio.mvvmframex.base.customview.dialog.SureCancelDialog
import com.jalrivio.mvvmframex.base.dto.BasePageDto
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter
import com.jalrivio.mvvmframex.base.recyclerview.OnItemClickListener
import com.jalrivio.mvvmframex.base.utils.GsonUtil
import com.jalrivio.mvvmframex.base.view.BaseListFragment
import com.google.gson.reflect.TypeToken
import com.zhouyou.http.request.GetRequest

import ezy.ui.layout.LoadingLayout

import org.jetbrains.anko.startActivity

class RouteListFragment : BaseListFragment<RouteDto>() {
    /**
     * Reused for every delete and cleared first, so the request body always holds exactly one id,
     * e.g. [42].
     */
    private val deleteIds = ArrayList<Long>()
    private lateinit var deleteDialog: SureCancelDialog
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One dialog serves all rows, and each row passes its route through itemData. Because the
        // field is lateinit, it must be built here before any delete icon can be tapped.
        deleteDialog = SureCancelDialog(mContext)
            .title("确认删除路线？")
            .onSureListener(View.OnClickListener {
                requestDeleteRoute()
            })
    }

    private fun requestDeleteRoute() {
        deleteIds.clear()
        // The cast relies on the row's delete click having stored a RouteDto in itemData before
        // the dialog was shown.
        deleteIds.add((deleteDialog.itemData as RouteDto).id)
        MyEasyHttp.delete(CommunityApi.deleteRoute())
            .upObject(deleteIds)
            .headers("Authorization", InfoManager.getToken())
            .execute(object : MyProgressDialogCallBack<Boolean>(mContext,
                mIProgressDialog) {
                override fun onSuccess(t: Boolean) {
                    Toast.makeText(mContext, "已删除路线", Toast.LENGTH_SHORT).show()
                    // Going back to the first page makes the refreshed list show the route as
                    // removed, instead of loading the next page onto stale rows.
                    pageNo = 1
                    request()
                }

            })
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        return object : BaseAdapter<RouteDto>(mList, R.layout.item_route) {
            override fun onBindViewHolder(itemView: View, model: RouteDto, position: Int) {
                val tvDate = itemView.findViewById<TextView>(R.id.tv_date)
                tvDate.text = DateUtil.toYearOfMinute(model.createAt)

                val tvRoute = itemView.findViewById<TextView>(R.id.tv_route)
                tvRoute.text = "规划目标点："
                // Every destination except the last gets a trailing dash, so A, B, C gives
                // "规划目标点：A—B—C". An empty list leaves only the label.
                model.routePlanDestinationsDtos.forEachIndexed { index, routePlanDestinationsDto ->
                    itemView.findViewById<TextView>(R.id.tv_route).append(
                        if (index == model.routePlanDestinationsDtos.size - 1)
                            routePlanDestinationsDto.location
                        else
                            routePlanDestinationsDto.location + "—"
                    )
                }
                val ivDelete = itemView.findViewById<ImageView>(R.id.iv_delete)
                ivDelete.setOnClickListener {
                    deleteDialog.itemData = model
                    // If the dialog is already open, itemData is still replaced, so a confirm
                    // deletes the most recently tapped route.
                    if (!deleteDialog.isShowing) {
                        deleteDialog.show()
                    }
                }
            }
        }.setOnItemClickListener(object : OnItemClickListener<RouteDto> {
            override fun onItemClick(view: View, position: Int, model: RouteDto) {
                mContext.startActivity<PlanRouteActivity>("routeDto" to model)
            }

        })
    }

    override fun getBasePageDto(result: String): BasePageDto<RouteDto> {
        // The view can be null when a response arrives after it is destroyed, so the empty text is
        // set only while a view exists.
        view?.let { it.findViewById<LoadingLayout>(R.id.loading_layout).setEmptyText("您还没有规划路线") }
        return GsonUtil.fromJson<BasePageDto<RouteDto>>(
        result,
        object : TypeToken<BasePageDto<RouteDto>>() {}.getType()
        )
    }

    override fun getGetRequest(): GetRequest {
        // pageNo and pageSize are read when the request is built, so a reset to 1 beforehand takes
        // effect on the next request.
        return MyEasyHttp.get(CommunityApi.getRoutes(pageNo, pageSize))
            .headers("Authorization", InfoManager.getToken())
    }

    override fun go2Login() {
        // The prompt and redirect happen only while the app still counts the user as logged in.
        // Otherwise nothing happens.
        if (InfoManager.isLogin()) {
            Toast.makeText(mContext, "授权已过期，请重新登录", Toast.LENGTH_SHORT).show()
            CcCallManager.go2Login()
        }
    }
}
