/*
 * Holds the path of the nearby motorhome rental location query.
 */
package com.zenmetec.motorhome.motorhome.api

object MotorHomeApi {

    //附近房车租赁据点查询
    fun getMotorHomeList() = "/community/web/motorhomes/locations/actions/query"

}
