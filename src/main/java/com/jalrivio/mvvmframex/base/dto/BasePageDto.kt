package com.jalrivio.mvvmframex.base.dto

/**
 * One page of a paged list: the items of this page and the count of items over all pages.
 */
class BasePageDto<T> {

    var content: ArrayList<T> = arrayListOf()

    /**
     * BaseListFragment compares the rows shown so far with this count to stop loading more.
     */
    var totalElements = 0
}
