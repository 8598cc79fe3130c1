/*
 * Base activity that fills a list from a GET request, either once or with pull-to-refresh and
 * page-by-page load-more. The subclass supplies the adapter, the request and the parsing of the
 * response JSON. Results land in mList, the adapter is notified, and the loading layout switches
 * between loading, content, empty and error. pageNo is the shared state: refresh and retry reset
 * it to 1, load-more raises it, and a failed load-more lowers it again.
 */
package com.jalrivio.mvvmframex.base.view

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrivio.mvvmframex.base.R
import com.jalrivio.mvvmframex.base.customview.Header
import com.jalrivio.mvvmframex.base.dto.BasePageDto
import com.jalrivio.mvvmframex.base.utils.GsonUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.request.GetRequest
import ezy.ui.layout.LoadingLayout

@Suppress("UNCHECKED_CAST")
abstract class BaseListActivity<T> : BaseActivity() {

    private lateinit var mAdapter: RecyclerView.Adapter<*>
    /**
     * The page to request next; page 1 replaces the list instead of appending to it.
     */
    protected var pageNo = 1
    /**
     * Rows expected per page; a first page shorter than this ends paging.
     */
    protected val pageSize = 15
    /**
     * Holds the last parsed result; the default getBasePageDto and getUnPageDto return these
     * unchanged.
     */
    private var basePageDto = BasePageDto<T>()
    private var unPageDto = arrayListOf<T>()
    var mList = arrayListOf<T>()
        protected set

    override fun getLayout(): Int {
        return R.layout.activity_base_list
    }

    override fun init() {
        findViewById<Header>(R.id.header).visibility = View.VISIBLE

        initRecyclerView()
        configLoadingLayout()

        // Without refresh, both gestures are disabled and the data is fetched once straight away.
        if (isRefresh()) {
            configRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(false)
            findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(false)

            request()
        }
    }

    private fun initRecyclerView() {
        mAdapter = getAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
    }

    private fun configLoadingLayout() {
        findViewById<LoadingLayout>(R.id.loading_layout)?.showContent()
        // Retry always restarts from the first page.
        findViewById<LoadingLayout>(R.id.loading_layout)?.setRetryListener {
            pageNo = 1
            request()
        }
    }

    protected abstract fun getAdapter(): RecyclerView.Adapter<*>

    private fun configRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener(OnRefreshListener { _: RefreshLayout ->
            pageNo = 1
            request()
        })
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnLoadMoreListener(OnLoadMoreListener { _: RefreshLayout ->
            pageNo++
            request()
        })
    }

    protected fun request() {
        // With no request supplied, nothing is fetched and the layout keeps showing content.
        if (this.getGetRequest() == null) return

        // In refresh mode the loading view is not shown, and progress is left to the refresh
        // layout.
        if (!isRefresh()) {
            findViewById<LoadingLayout>(R.id.loading_layout)?.showLoading()
        }

        this.getGetRequest()?.execute(object : SimpleCallBack<Any>() {
            override fun onSuccess(any: Any) {
                // The response is serialized back to JSON so subclasses can parse it into their
                // own types.
                val result = GsonUtil.toJson(any)
                Log.i("MyEasyHttp", result)

                if (isRefresh()) {
                    basePageDto = this@BaseListActivity.getBasePageDto(result)
                    updatePageData()
                } else {
                    unPageDto = this@BaseListActivity.getUnPageDto(result)
                    mList.clear()
                    mList.addAll(unPageDto)
                    mAdapter.notifyDataSetChanged()
                }

                // With a header, content is shown even when the list is empty.
                if (hasHeader()) {
                    findViewById<LoadingLayout>(R.id.loading_layout)?.showContent()
                } else if (mList.isEmpty()) {
                    findViewById<LoadingLayout>(R.id.loading_layout)?.showEmpty()
                } else {
                    findViewById<LoadingLayout>(R.id.loading_layout)?.showContent()
                }
            }

            override fun onError(e: ApiException) {
                if (isRefresh()) {
                    // A failed load-more steps pageNo back so that the next load-more asks for the
                    // same page again, and the rows already shown stay visible.
                    if (pageNo > 1) {
                        pageNo--
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore(false)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh(false)
                        findViewById<LoadingLayout>(R.id.loading_layout)?.setErrorText(e.message)
                        findViewById<LoadingLayout>(R.id.loading_layout)?.showError()
                    }
                } else {
                    findViewById<LoadingLayout>(R.id.loading_layout)?.setErrorText(e.message)
                    findViewById<LoadingLayout>(R.id.loading_layout)?.showError()
                }

                // A 401 code also sends the user to login, after the error has been handled.
                if (401 == e.code) {
                    go2Login()
                }
            }
        })
    }

    private fun updatePageData() {
        // Page 1 replaces the list; later pages append to it.
        if (pageNo == 1) {
            mList.clear()
        }
        mList.addAll(basePageDto.content)
        mAdapter.notifyDataSetChanged()

        // Example with pageSize 15 and totalElements 40: page 1 gives 15 rows, which is not below
        // 15, so the refresh finishes normally. Page 2 brings the list to 30, which is below 40,
        // so more can load. Page 3 brings it to 40, so load-more ends with no more data.
        if (pageNo == 1) {
            if (mList.size < pageSize) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefreshWithNoMoreData()
            } else {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            }
        } else {
            // Later pages compare the accumulated row count with the server's total, not with
            // pageSize.
            if (mList.size < basePageDto.totalElements) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
            } else {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMoreWithNoMoreData()
            }
        }
    }

    open fun isRefresh(): Boolean {
        return true
    }

    protected abstract fun getGetRequest(): GetRequest?

    open fun getBasePageDto(result: String): BasePageDto<T> {
        return basePageDto
    }

    /**
     * The default returns the previous list, so unpaged mode needs an override to show new data.
     */
    open fun getUnPageDto(result: String): ArrayList<T> {
        return unPageDto
    }

    protected abstract fun go2Login()

    /**
     * When true, an empty result still shows content instead of the empty view.
     */
    open fun hasHeader(): Boolean {
        return false
    }
}
