/*
 * Retrofit GET endpoint whose whole URL is passed in each call.
 */
package com.welrilio.outersdk.network.result

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface GetRequest {
    @GET
    fun getUrl(@Url url: String?): Call<ResponseBody>
}
