/*
 * Drives a RecyclerView that is filled from one GET or POST request, either page by page through
 * pull-to-refresh and load-more or whole in one call. init wires up the recycler, the
 * LoadingLayout retry and, in paged mode, the refresh listeners; each of these paths sets pageNo
 * and calls request. The request callback parses the reply through getBasePageDto or getUnPageDto,
 * fills mList and notifies the adapter. updatePageData then tells the refresh layout whether more
 * pages remain. On failure the callback rolls back a failed load-more page or shows the error
 * screen, and a 401 also calls go2Login.
 */
package com.jalrivio.mvvmframex.base.view

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrivio.mvvmframex.base.R
import com.jalrivio.mvvmframex.base.dto.BasePageDto
import com.jalrivio.mvvmframex.base.utils.GsonUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.request.GetRequest
import com.zhouyou.http.request.PostRequest
import ezy.ui.layout.LoadingLayout

/**
 * The fragment twin of BaseListActivity. The header stays hidden; a fragment that wants it shows
 * it itself. Views are looked up through view, which is null once the fragment's view is gone.
 */
abstract class BaseListFragment<T> : BaseFragment() {

    /**
     * Kept from getAdapter so request can notify it after mList changes; when getAdapter gives
     * null, nothing is notified.
     */
    private var mAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Page numbers start at 1; refresh and retry reset to 1, and load more increments before
     * requesting. Public, like request, so that other classes can reload from page 1.
     */
    var pageNo = 1
    protected val pageSize = 15
    /**
     * Holds the last parsed page; the default getBasePageDto returns it unchanged, so a paged
     * subclass overrides that method to parse result.
     */
    private var basePageDto = BasePageDto<T>()
    /**
     * Plays the same role for whole-list mode, through getUnPageDto.
     */
    private var unPageDto = arrayListOf<T>()
    var mList = arrayListOf<T>()
        protected set

    override fun getLayout(): Int {
        return R.layout.activity_base_list
    }

    override fun init() {
        initRecyclerView()
        configLoadingLayout()

        // Paged mode starts loading through autoRefresh and the refresh listener; whole-list mode
        // turns pulling off and requests at once.
        if (isRefresh()) {
            configRefresh()
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(false)
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(false)

            request()
        }
    }

    private fun initRecyclerView() {
        mAdapter = getAdapter()
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = LinearLayoutManager(mContext)
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = mAdapter
    }

    private fun configLoadingLayout() {
        view?.findViewById<LoadingLayout>(R.id.loading_layout)?.showContent()
        view?.findViewById<LoadingLayout>(R.id.loading_layout)?.setRetryListener {
            // Retry starts over from page 1 in both modes.
            pageNo = 1
            request()
        }
    }

    protected abstract fun getAdapter(): RecyclerView.Adapter<*>?

    private fun configRefresh() {
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(true)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener(OnRefreshListener { _: RefreshLayout ->
            pageNo = 1
            request()
        })
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnLoadMoreListener(OnLoadMoreListener { _: RefreshLayout ->
            pageNo++
            request()
        })
    }

    fun request() {
        // The GET request wins; the POST request is used only when there is no GET request, and
        // with neither there is nothing to load.
        val getRequest = getGetRequest()
        val postRequest = getPostRequest()
        if (getRequest == null && postRequest == null) return

        // In paged mode the refresh header or footer marks loading, so the LoadingLayout spinner
        // appears only in whole-list mode.
        if (!isRefresh()) {
            view?.findViewById<LoadingLayout>(R.id.loading_layout)?.showLoading()
        }

        val callBack = object : SimpleCallBack<Any>() {
            override fun onSuccess(any: Any) {
                // The reply arrives as a generic object and is turned back into JSON text, which
                // getBasePageDto or getUnPageDto parse into T items.
                val result = GsonUtil.toJson(any)
                Log.i("MyEasyHttp", result)

                if (isRefresh()) {
                    basePageDto = this@BaseListFragment.getBasePageDto(result)
                    updatePageData()
                } else {
                    unPageDto = this@BaseListFragment.getUnPageDto(result)
                    mList.clear()
                    mList.addAll(unPageDto)
                    mAdapter?.notifyDataSetChanged()
                }

                // With a header the content view stays visible, even when the list is empty.
                if (hasHeader()) {
                    view?.findViewById<LoadingLayout>(R.id.loading_layout)?.showContent()
                } else if (mList.isEmpty()) {
                    view?.findViewById<LoadingLayout>(R.id.loading_layout)?.showEmpty()
                } else {
                    view?.findViewById<LoadingLayout>(R.id.loading_layout)?.showContent()
                }
            }

            override fun onError(e: ApiException) {
                if (isRefresh()) {
                    // Steps back past the page that failed, so the next load more asks for it
                    // again; for example, if page 3 fails, pageNo returns to 2 and the next pull
                    // increments it to 3.
                    if (pageNo > 1) {
                        pageNo--
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore(false)
                    } else {
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh(false)
                        view?.findViewById<LoadingLayout>(R.id.loading_layout)?.setErrorText(e.message)
                        view?.findViewById<LoadingLayout>(R.id.loading_layout)?.showError()
                    }
                } else {
                    view?.findViewById<LoadingLayout>(R.id.loading_layout)?.setErrorText(e.message)
                    view?.findViewById<LoadingLayout>(R.id.loading_layout)?.showError()
                }

                // Runs after the error state is shown, in either mode.
                if (401 == e.code) {
                    go2Login()
                }
            }
        }

        if (getRequest != null) {
            getRequest.execute(callBack)
        } else {
            postRequest?.execute(callBack)
        }
    }

    private fun updatePageData() {
        // Page 1 replaces the list; later pages append to it.
        if (pageNo == 1) {
            mList.clear()
        }
        mList.addAll(basePageDto.content)
        mAdapter?.notifyDataSetChanged()

        if (pageNo == 1) {
            // A first page shorter than pageSize means there is nothing more; with 15 per page, a
            // first page of 12 items ends loading at once.
            if (mList.size < pageSize) {
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefreshWithNoMoreData()
            } else {
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            }
        } else {
            // Loading continues while the items shown number fewer than totalElements.
            if (mList.size < basePageDto.totalElements) {
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
            } else {
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * Chooses the mode for every branch above; override it to return false for a list loaded in
     * one request.
     */
    open fun isRefresh(): Boolean {
        return true
    }

    /**
     * Return null to use getPostRequest instead.
     */
    protected abstract fun getGetRequest(): GetRequest?

    protected open fun getPostRequest(): PostRequest? {
        return null
    }

    open fun getBasePageDto(result: String): BasePageDto<T> {
        return basePageDto
    }

    open fun getUnPageDto(result: String): ArrayList<T> {
        return unPageDto
    }

    protected abstract fun go2Login()

    open fun hasHeader(): Boolean {
        return false
    }
}
