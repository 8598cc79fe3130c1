package com.zenmetec.motorhome.mine.api

import com.jalrivio.mvvmframex.base.network.MyApiResult
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Retrofit service for the token request; the fields go as a form body.
 */
interface MineService {

    @FormUrlEncoded
    @POST
    fun login(@Url url: String, @FieldMap params: Map<String, String>): Observable<MyApiResult<Any>>
}
