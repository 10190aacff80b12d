/*
 * Routes calls from page JavaScript to the SDK manager and reports results back to the page.
 * dispatch reads a JsBean, switches on its func name and runs the matching handler. Handlers that
 * reply build a JSON object with a state code (1 success, 0 failure, 2 logout in login) and pass
 * it to evaluateCallback, which calls the JavaScript function named in the bean's cb field.
 * Payload data is turned into SDK entities by a Gson round trip. One shared instance, bound to a
 * single web view, is kept in the companion object.
 */
package com.welrilio.main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.welrilio.main.bean.JsBean
import com.welrilio.main.floatview.FloatBallHelper
import com.welrilio.outersdk.manager.SdkManager
import com.welrilio.outersdk.entity.PayInfo
import com.welrilio.outersdk.entity.RoleInfo
import com.welrilio.outersdk.entity.ZkError
import com.welrilio.outersdk.entity.ZkUser
import com.welrilio.outersdk.impl.ZkErrorImpl
import com.welrilio.outersdk.network.params.ClientInfoParams
import com.welrilio.outersdk.sdk.callback.ApiCallback
import com.welrilio.outersdk.sdk.callback.InitResult
import com.welrilio.outersdk.sdk.callback.LoginResult
import com.welrilio.outersdk.sdk.callback.PayResult
import com.welrilio.outersdk.utils.GsonUtils
import com.welrilio.outersdk.utils.JsonUtils
import com.welrilio.outersdk.utils.Logger
import org.json.JSONObject

class JsBridge(private val webView: ZkWebView?) {
    /**
     * Function names the page sends in JsBean.func; dispatch matches them exactly and ignores
     * unknown names.
     */
    private val JS_INITIALIZE = "initialize"
    private val JS_LOGIN = "login"
    private val JS_IN_FU = "inFu"
    private val JS_CALL_APP = "callApp"
    private val JS_CALL_APP_RATE = "callAppRate"
    private val JS_OnLoginRsp = "onLoginRsp"
    private val JS_LOGIN_OUT = "loginOut"
    private val JS_GET_DEVICE_INFO = "getDeviceInfo"
    private val JS_REPORT_INFO = "reportInfo"
    private val JS_SET_EVENT = "setEvent"
    private val JS_OPEN_SERVICE="openService"
    private val JS_EXIT = "exit"

    companion object {

        private var instance: JsBridge? = null

        fun getInstance(webView: ZkWebView?): JsBridge {
            // Rebuilds the cached bridge whenever a different web view instance is passed,
            // compared by identity, so the result is always bound to that exact view.
            if (instance == null || instance!!.webView !== webView) instance = JsBridge(webView)
            return instance!!
        }
    }

    fun dispatch(jsBean: JsBean) {
        Logger.debug("js-" + jsBean.func)
        // Without a web view or context, the call is dropped and no callback fires.
        if (webView == null || webView.context == null) {
            return
        }
        when (jsBean.func) {
            JS_INITIALIZE -> initialize(jsBean)
            JS_LOGIN -> login(jsBean)
            JS_OnLoginRsp -> handleLoginRsp(jsBean)
            JS_GET_DEVICE_INFO -> getDeviceInfo(jsBean)
            JS_REPORT_INFO -> reportRoleInfo(jsBean)
            JS_CALL_APP_RATE -> rateApp(jsBean)
            JS_CALL_APP -> callApp(jsBean)
            JS_IN_FU -> pay(jsBean)
            JS_EXIT -> exit(jsBean)
            JS_OPEN_SERVICE -> openService(jsBean)
            JS_SET_EVENT -> reportEvent(jsBean)
            JS_LOGIN_OUT -> loginOut(jsBean)
        }
    }

    private fun initialize(jsBean: JsBean) {
        val jsObj = JSONObject()

        SdkManager.getInstance().initialize(getContext(), object : ApiCallback<InitResult> {
            override fun onSuccess(result: InitResult) {
                Logger.debug("js-初始化成功")
                // The float ball is attached only on success, and the web view's context is cast
                // to Activity here, so the view must be created with an activity context.
                FloatBallHelper.INSTANCE
                    .attach(getContext() as Activity)
                // The ball is attached but hidden right away.
                FloatBallHelper.INSTANCE.hideBall()
                jsObj.put("state", 1)
                evaluateCallback(jsBean, jsObj.toString())
            }

            override fun onFail(error: ZkError) {
                Logger.error("js-" + error.getErrorMsg())
                jsObj.put("state", 0)
                evaluateCallback(jsBean, jsObj.toString())
            }
        })
    }

    private fun login(jsBean: JsBean) {
        val jsonObject: JSONObject = JSONObject()

        // msg is set before the SDK call, so every login reply carries it.
        jsonObject.put("msg", "回调完成")
        SdkManager.getInstance().login(object : ApiCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                val data = JSONObject()
                data.put("code", result.getCode())
                jsonObject.put("state", 1)
                jsonObject.put("data", data)
                evaluateCallback(jsBean, jsonObject.toString())
            }

            override fun onFail(error: ZkError) {
                // A logout error is reported as state 2 rather than as a failure; the comparison
                // uses equals against the SDK's loginOut value.
                if (error == ZkErrorImpl.loginOut) {
                    Logger.debug("登出")
                    jsonObject.put("state", 2)
                    evaluateCallback(jsBean, jsonObject.toString())
                    return
                }
                Logger.error(error.getErrorMsg())

                jsonObject.put("state", 0)
                evaluateCallback(jsBean, jsonObject.toString())
            }
        })
    }

    private fun loginOut(jsBean: JsBean) {
        SdkManager.getInstance().loginOut()
    }

    private fun handleLoginRsp(jsBean: JsBean) {
        if (jsBean.data != null) {
            // Serializing data to JSON and parsing it back converts the loosely typed payload into
            // a ZkUser; null data skips the call without a reply.
            val json = GsonUtils.instance.toJson(jsBean.data)
            val user = GsonUtils.instance.fromJson(json, ZkUser::class.java)
            SdkManager.getInstance().onLoginResponse(user)
        }
    }

    private fun openService(jsBean: JsBean) {
        SdkManager.getInstance().openService()
    }

    /**
     * 上报游戏角色信息
     * @param jsBean JsBean
     */
    private fun reportRoleInfo(jsBean: JsBean) {
        if (jsBean.data != null) {
            val json = GsonUtils.instance.toJson(jsBean.data)
            val roleInfo = GsonUtils.instance.fromJson(json, RoleInfo::class.java)
            SdkManager.getInstance().setRoleInfo(roleInfo)
        }
    }

    private fun reportEvent(jsBean: JsBean) {
        if (jsBean.data != null) {
            // Uses the payload's toString as JSON text and converts it with jsonToStringMap before
            // handing it to the SDK.
            val map = GsonUtils.jsonToStringMap(jsBean.data!!.toString())
            SdkManager.getInstance().setEvent(map)
        }
    }

    private fun exit(jsBean: JsBean) {
        SdkManager.getInstance().exit()
    }

    /**
     * app评分跳转应用商店
     */
    private fun rateApp(jsBean: JsBean) {
        // The context must be an Activity, or the cast fails; a null view gives null and returns
        // early.
        val currentContext = webView?.getContext() as Activity?
        if (currentContext == null) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        // Tries the store app's market scheme first; if no activity resolves it, falls back to the
        // store's web page, and only logs if neither resolves.
        intent.setData(Uri.parse("market://details?id=" + currentContext.getPackageName()))
        if (intent.resolveActivity(currentContext.getPackageManager()) != null) {
            currentContext.startActivity(intent)
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + currentContext.getPackageName()))
            if (intent.resolveActivity(currentContext.getPackageManager()) != null) {
                currentContext.startActivity(intent)
            } else {
                Logger.error("callAppRate fail")
            }
        }
    }

    /**
     * 跳转外部链接
     */
    private fun callApp(jsBean: JsBean) {
        if (jsBean.data != null) {
            val json = GsonUtils.instance.toJson(jsBean.data)
            val jsonObject = JSONObject(json)
            val url = JsonUtils.getString(jsonObject, "url");
            // url comes from the payload's url field. Adding the browsable category and clearing
            // component and selector leaves only activities that accept browsable links as
            // targets; if none exists, the failure is only logged.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.setComponent(null)
            intent.setSelector(null)
            try {
                getContext().startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.error("callApp fail")
            }
        }
    }

    private fun pay(jsBean: JsBean) {
        if (jsBean.data != null) {
            val json = GsonUtils.instance.toJson(jsBean.data)
            val payInfo = GsonUtils.instance.fromJson(json, PayInfo::class.java)
            // The pay result only reaches the log through PayCallback; no reply is sent to the
            // page.
            SdkManager.getInstance().pay(payInfo, PayCallback())
        }
    }

    private class PayCallback : ApiCallback<PayResult> {
        override fun onSuccess(result: PayResult) {
            Logger.debug("支付成功,返回支付信息：$result")
        }

        override fun onFail(error: ZkError) {
            Logger.debug("支付失败,返回支付信息：" + error.getErrorMsg())
        }
    }

    private fun getDeviceInfo(jsBean: JsBean) {
        // The device details are whatever fields ClientInfoParams holds when constructed; this
        // reply always has state 1.
        val clientInfo = ClientInfoParams()
        val json = GsonUtils.instance.toJson(clientInfo)
        val jsonObject = JSONObject(json)
        val response = JSONObject()
        response.put("msg", "")
        response.put("state", 1)
        response.put("data", jsonObject)

        evaluateCallback(jsBean, response.toString())
    }

    private fun evaluateCallback(jsBean: JsBean, json: String?) {
        Logger.debug("JS-" + jsBean.func + "-json-" + json)
        Logger.debug("JS-" + jsBean.cb)
        // Without a cb, the result is dropped after logging.
        if (jsBean.cb != null) {
            // 转义反斜杠和单引号，保证json作为JS字符串原样传入
            val escaped = json?.replace("\\", "\\\\")?.replace("'", "\\'")
            // Example: cb onInit and json {"state":1} produce javascript:onInit('{"state":1}').
            // The script runs asynchronously, and logCallbackResult only logs the function's
            // return value.
            webView?.evaluateJavascript(
                "javascript:" +
                        jsBean.cb +
                        "('" + escaped + "')"
            ) { value -> logCallbackResult(jsBean, value) }
        }
    }

    private fun logCallbackResult(jsBean: JsBean, value: String?) {
        Logger.debug("JS-" + jsBean.cb + "-onReceiveValue" + value)
    }

    private fun getContext(): Context {
        // Throws if the web view is null; dispatch checks for that before any handler runs.
        return webView?.getContext()!!
    }
}
