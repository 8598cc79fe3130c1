package com.jalrivio.mvvmframex.base.network

/**
 * The server's envelope: code 0 is success, msg explains a failure, data is the payload.
 */
class MyApiResult<T> {

    /**
     * A response without a code keeps 0, the success value.
     */
    var code = 0

    var msg: String? = null

    var data: T? = null
}
