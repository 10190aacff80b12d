/*
 * Retrofit POST endpoints that send a JSON body to a URL given per call and return the raw
 * response body; postTokenData also puts its token argument in the Authorization header.
 */
package com.welrilio.outersdk.network.result

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface PostRequest {
    @Headers("content-type: application/json; charset=utf-8")
    @POST
    fun postData(@Url url: String?, @Body body: RequestBody?): Call<ResponseBody>

    @Headers("content-type: application/json; charset=utf-8")
    @POST
    fun postTokenData(@Header("Authorization") token:String, @Url url: String?, @Body body: RequestBody?): Call<ResponseBody>
}
