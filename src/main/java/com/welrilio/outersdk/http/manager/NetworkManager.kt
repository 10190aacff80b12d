package com.welrilio.outersdk.http.manager

import android.os.Handler
import android.os.Looper
import com.welrilio.outersdk.core.CoreSdk
import com.welrilio.outersdk.utils.SdkUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The one Retrofit the SDK talks to its server with. The base URL is the string resource
 * "zk_base_url", read through CoreSdk's context, so it is built on first use after the SDK has a
 * context. Replies are delivered on the main thread.
 */
class NetworkManager private constructor() {
    val retrofit: Retrofit

    init {
        val context = requireNotNull(CoreSdk.getInstance().context) { "CoreSdk has no context yet" }
        val baseUrl = context.getString(SdkUtils.getResourceId(context, "zk_base_url", "string"))
        val mainHandler = Handler(Looper.getMainLooper())
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().build())
            .callbackExecutor { command -> mainHandler.post(command) }
            .build()
    }

    companion object {
        val instance: NetworkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkManager() }
    }
}
