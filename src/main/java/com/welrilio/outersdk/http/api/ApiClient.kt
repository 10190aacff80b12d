/*
 * Sends JSON POST requests through Retrofit and turns each reply into a callback on a
 * caller-supplied ResponseHandler. post serializes the params, adds a Bearer Authorization header
 * when the account manager holds a token, and hands the call to enqueue, which checks connectivity
 * before queuing it with a ResponseCallback. ResponseCallback drops a reply whose handler fails
 * its lifecycle check, then reads the ret/msg/data envelope. A ret of 0 goes to onSuccess with
 * data parsed into the requested class, and any other value goes to onFailure. Every failure that
 * reaches a handler passes through onFailureToLog, so it is logged first.
 */
package com.welrilio.outersdk.http.api

import android.content.Context
import android.widget.Toast

import com.welrilio.outersdk.account.ZkAccountManager
import com.welrilio.outersdk.entity.ZkError
import com.welrilio.outersdk.http.manager.NetworkManager
import com.welrilio.outersdk.impl.ZkErrorImpl
import com.welrilio.outersdk.network.params.BaseParams
import com.welrilio.outersdk.network.result.PostRequest
import com.welrilio.outersdk.utils.ActivityUtils
import com.welrilio.outersdk.utils.ClickFilter
import com.welrilio.outersdk.utils.GsonUtils
import com.welrilio.outersdk.utils.JsonUtils
import com.welrilio.outersdk.utils.Logger
import com.welrilio.outersdk.utils.NetworkUtils

import java.text.ParseException

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ApiClient {

    /**
     * Callbacks for one request; the context drives both the lifecycle check and the toasts.
     */
    abstract class ResponseHandler<T>(context: Context?) {
        var context: Context? = null
        /**
         * Read by checkLifeCycle only when context is null; such a handler counts as alive until
         * this is set to true.
         */
        var isCleared: Boolean = false

        init {
            this.context = context
        }

        /**
         * ResponseCallback calls this before delivering anything, so false means the reply is
         * dropped with only a log line; with a context the answer comes from
         * ActivityUtils.isContextAlive alone.
         */
        fun checkLifeCycle(): Boolean {
            if (context != null) {
                return ActivityUtils.isContextAlive(context!!)
            }
            return !isCleared
        }

        //是否没有网络连接
        val isNetDisconnected: Boolean
            get() = !NetworkUtils.isNetworkConnected(context)


        fun onServerError() {
            showConnectErrorToast("服务器处理请求失败，请稍后重试")
        }

        private fun showConnectErrorToast(error: String) {
            if (ClickFilter.isRapidClick) return
            Toast.makeText(context, error, Toast.LENGTH_LONG).show()
        }

        //显示为什么错误
        private fun checkThrowable(throwable: Throwable, errorMsg: String?) {
            if (ClickFilter.isRapidClick) return
            // A non-empty errorMsg is shown only for an Exception; otherwise the throwable's own
            // message is shown, or nothing if it is null, and the stack trace prints either way.
            if ((throwable is Exception) && (errorMsg != null && errorMsg.isNotEmpty())) {
                //如果有错误提示，即提示给用户
                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show()
                throwable.printStackTrace()
            } else {
                if (throwable.message != null) {
                    Toast.makeText(context, throwable.message, Toast.LENGTH_LONG).show()
                }
                throwable.printStackTrace()
            }
        }

        /**
         * Callers in this file report failures here rather than through onFailure, so each one is
         * logged first.
         */
        fun onFailureToLog(error: ZkError) {
            Logger.errorWithTag("请求失败 ==> $error", "OuterSdkTag_network")
            onFailure(error)
        }

        /**
         * A ParseException or JSONException thrown here is caught in ResponseCallback.onResponse
         * and reported to onFailure under the responseBadBody code.
         */
        @Throws(ParseException::class, JSONException::class)
        abstract fun onSuccess(data: T?)

        abstract fun onFailure(error: ZkError)

    }

    //Post方式
    fun <T> post(url: String, params: Any, dataType: Class<T>, resultHandler: ResponseHandler<T>) {
        Logger.infoWithTag("url=${NetworkManager.instance.retrofit.baseUrl()}${url}", "OuterSdkTag_network")
        var postRequest = NetworkManager.instance.retrofit.create(PostRequest::class.java)
        val requestParams = BaseParams(params).params
        Logger.infoWithTag("请求参数 ==> $requestParams", "OuterSdkTag_network")
        val body = RequestBody.create(MediaType.parse("application/json"), requestParams)
        val accessToken = ZkAccountManager.instance.accessToken
        // A null or empty token sends no Authorization header; otherwise the header is "Bearer "
        // plus the token, and the log line masks it.
        val call = if (accessToken.isNullOrEmpty()) {
            postRequest.postData(url, body)
        } else {
            Logger.infoWithTag("headers{Authorization=Bearer ***", "OuterSdkTag_network")
            postRequest.postTokenData("Bearer $accessToken", url, body)
        }
        enqueue(call, dataType, resultHandler);
    }

    /**
     * With no network, onFailure runs synchronously on the caller's thread with internalError, the
     * call is never queued, and the lifecycle check is skipped.
     */
    private fun <T> enqueue(call: Call<ResponseBody>, clazz: Class<T>, resultHandler: ResponseHandler<T>) {
        //判断网络是否连接
        if (resultHandler.isNetDisconnected) {
            resultHandler.onFailureToLog(ZkErrorImpl.internalError)
            return
        }
        call.enqueue(ResponseCallback(resultHandler, clazz))
    }

    class ResponseCallback<T>(private val mHandler: ResponseHandler<T>, private val clazz: Class<T>) : Callback<ResponseBody> {

        /**
         * Every transport failure with no HTTP reply maps to requestFail; the throwable's message
         * goes only to the log.
         */
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            Logger.errorWithTag(t.message ?: t.localizedMessage, "OuterSdkTag_network")
            if (!mHandler.checkLifeCycle()) {
                Logger.errorWithTag("onFailure, but context or fragment is not active", "OuterSdkTag_network")
                return
            }
            mHandler.onFailureToLog(ZkErrorImpl.requestFail)
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (!mHandler.checkLifeCycle()) {
                Logger.errorWithTag("onResponse, but context is not active", "OuterSdkTag_network");
                return;
            }
            try {
                val body = response.body()
                // A null body means a non-2xx reply. Its error body is read as JSON, and its msg
                // is reported under the empty-body code (-4002).
                if (body == null) {
                    val responseErrorMsg = response.errorBody()?.string()
                    if (responseErrorMsg.isNullOrEmpty()) {
                        mHandler.onFailureToLog(ZkErrorImpl.responseEmptyBody)
                    } else {
                        // An error body that is not JSON makes JSONObject throw, so the catch
                        // below reports it under the responseBadBody code.
                        val jsonObject = JSONObject(responseErrorMsg)
                        val msg = JsonUtils.getString(jsonObject, "msg")
                        mHandler.onFailureToLog(ZkErrorImpl(ZkError.ERROR_CODE_RESPONSE_EMPTY_BODY, msg))
                    }
                    return
                }
                val result = body.string()
                val jsonObject = JSONObject(result)
                val json = JsonUtils.getString(jsonObject, "data")
                // The data field is parsed before ret is checked, so a malformed data field on a
                // failing reply also ends in the catch.
                val data = GsonUtils.instance.fromJson(json, clazz)
                val ret = JsonUtils.getInt(jsonObject, "ret")
                val msg = JsonUtils.getString(jsonObject, "msg")
                // Only ret 0 counts as success; a reply with ret 5 and msg "x" reaches onFailure
                // as ZkErrorImpl(5, "x").
                if (ret == 0) {
                    Logger.infoWithTag("请求成功 ==> $result $data", "OuterSdkTag_network")
                    mHandler.onSuccess(data)
                } else {
                    Logger.errorWithTag("请求失败 ==> $result", "OuterSdkTag_network")
                    mHandler.onFailureToLog(ZkErrorImpl(ret, msg))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mHandler.onFailureToLog(ZkErrorImpl(ZkErrorImpl.responseBadBody.getErrorCode(), e.message
                        ?: e.localizedMessage))
            }
        }
    }
}
