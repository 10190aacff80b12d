/*
 * CoreSdk is a lazily created singleton that runs SDK startup, device activation, login, account
 * binding, payment, role reporting and analytics. initApplication sets up the subsystems, starts
 * attribution tracking and tracks activities through lifecycle callbacks. init then schedules the
 * activation request, which fires at once when an ad id is already stored, otherwise when
 * attribution returns one or after a 10-second fallback. login either exchanges a stored session
 * key for a login code or opens the login screen, and onUserLogin later saves the user and starts
 * a purchase query. The login callback, login provider and activation and pending flags live in
 * the companion object, so every caller shares them.
 */
package com.welrilio.outersdk.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import com.welrilio.outersdk.callback.DoneCallback
import com.welrilio.outersdk.config.AppConfig
import com.welrilio.outersdk.configuration.LoginClsConfiguration
import com.welrilio.outersdk.configuration.PayClsConfiguration
import com.welrilio.outersdk.database.RealmManager
import com.welrilio.outersdk.database.model.AccountRealmObject
import com.welrilio.outersdk.entity.LoginModel
import com.welrilio.outersdk.http.api.ApiClient
import com.welrilio.outersdk.login.LoginFactory
import com.welrilio.outersdk.network.params.AcTokenLoginParams
import com.welrilio.outersdk.sdk.callback.AgreementResult
import com.welrilio.outersdk.sdk.callback.ApiCallback
import com.welrilio.outersdk.sdk.callback.InitResult
import com.welrilio.outersdk.sdk.callback.LoginResult
import com.welrilio.outersdk.ui.activity.ZkLoginActivity
import com.welrilio.outersdk.ui.widget.DialogUtils
import com.welrilio.outersdk.ui.widget.TopLoadingView
import io.realm.RealmQuery
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The constructor is private; the single instance comes from getInstance.
 */
class CoreSdk private constructor() {
    /**
     * Host activity, set by init when it is given an Activity or by the first resumed activity;
     * login screens, the loading view and provider sign-out all use it.
     */
    private var activity: Activity? = null
    /**
     * init sets this only while it is still null, but initApplication overwrites it with whatever
     * context it receives.
     */
    private var appContext: Context? = null
    /**
     * Activation task built by initWithDelay. It nulls itself before posting, so of the immediate
     * run, the attribution callback and the delayed timer, only the first to fire sends
     * activation; the rest call run on null.
     */
    private var pendingAction: Runnable? = null
    var agreementListener: ApiCallback<AgreementResult>? = null
        private set
    /**
     * Created on the first showLoading that finds a host activity, then reused.
     */
    private var loadingView: TopLoadingView? = null
    /**
     * Created lazily by pay or initPayQuery and kept for later payments and for destroyPay.
     */
    private var payAction: com.welrilio.outersdk.pay.IPayAction? = null

    /**
     * Returns the companion's loginCallback, which login() replaces each time it is called.
     */
    val loginListener: com.welrilio.outersdk.sdk.callback.ApiCallback<LoginResult>?
        get() = loginCallback

    val login: com.welrilio.outersdk.login.ILogin?
        get() = currentLogin

    /**
     * Prefers the stored application context and falls back to the host activity; null until init,
     * initApplication or a resumed activity supplies one.
     */
    val context: Context?
        get() = appContext ?: activity

    /**
     * activationSent becomes true as soon as the activation request is posted, before any
     * response, so this does not mean activation succeeded.
     */
    fun isReady(): Boolean = activationSent && appContext != null

    fun currentActivity(): Activity? = activity
    /**
     * Keeps the first application context but updates the host activity on every call with an
     * Activity, then schedules activation and restores the last logged-in account.
     */
    fun init(context: Context, callback: ApiCallback<InitResult>?) {
        if (appContext == null) appContext = context.applicationContext
        if (context is Activity) activity = context
        initWithDelay(context, callback)
        com.welrilio.outersdk.account.ZkAccountManager.instance.initLastLoginAccount(context)
    }

    /**
     * Clears the pending flag first. Activity tracking is registered only when the context is an
     * Application; any other context skips it.
     */
    fun initApplication(context: Context) {
        appContext = context
        initPending = false
        initSdks(context)
        // Attribution results feed AttributionCallback, which can obtain the ad id that releases
        // the waiting activation request.
        com.welrilio.outersdk.analytics.AppsFlyerTracker.init(context, AttributionCallback(context, this))
        if (context is Application) {
            context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                    com.welrilio.outersdk.utils.Logger.info("onActivityCreated:${activity.javaClass.simpleName}")
                    // The activity stack lets logout find and close the platform web view.
                    com.welrilio.outersdk.utils.ActivityStack.instance.push(activity)
                }

                override fun onActivityDestroyed(activity: Activity) {
                    com.welrilio.outersdk.utils.Logger.info("onActivityDestroyed:${activity.javaClass.simpleName}")
                    com.welrilio.outersdk.utils.ActivityStack.instance.pop(activity)
                }

                override fun onActivityResumed(activity: Activity) {
                    // The first resumed activity becomes the host when none was given at init
                    if (this@CoreSdk.activity == null) {
                        this@CoreSdk.activity = activity
                    }
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {
                }
            })
        }
    }

    /**
     * The listener is stored before any check so that the actoken result and a later logout reach
     * it. With a stored logged-in account, its session key is posted as an "actoken"
     * authorization; success reports a LoginResult and failure opens the login screen instead of
     * reporting an error.
     */
    fun login(loginListener: ApiCallback<LoginResult>) {
        loginCallback = loginListener
        val isLogin = com.welrilio.outersdk.account.ZkAccountManager.instance.isLoggedIn
        if (isLogin) {
            val account = com.welrilio.outersdk.account.ZkAccountManager.instance.getAccount()
            // With no host activity this returns and the listener is never called.
            val ctx = this.currentActivity() ?: return
            if (account == null) {
                ZkLoginActivity.start(ctx)
                return
            }
            val model = com.welrilio.outersdk.entity.LoginModel(account)
            // A null session key is sent as an empty string.
            loginWithAuth("actoken", AcTokenLoginParams(account.sessionKey ?: ""), model, ctx, object : com.welrilio.outersdk.sdk.callback.ApiCallback<LoginModel> {
                override fun onSuccess(result: LoginModel) {
                    this@CoreSdk.loginListener?.onSuccess(com.welrilio.outersdk.sdk.callback.LoginResult(result.account, result.code))
                }

                override fun onFail(error: com.welrilio.outersdk.entity.ZkError) {
                    val ctx = currentActivity()
                    if (ctx != null) {
                        ZkLoginActivity.start(ctx)
                    }
                }
            })
        } else {
            val ctx = this.currentActivity()
            if (ctx != null) {
                ZkLoginActivity.start(ctx)
            }
        }
    }

    fun setLogin(login: com.welrilio.outersdk.login.ILogin?) {
        currentLogin = login
    }

    fun logout() {
        com.welrilio.outersdk.utils.Logger.debug("coreSdk loginOut")
        // The web view is closed before the provider signs out and the account is cleared.
        val webViewActivity = com.welrilio.outersdk.utils.ActivityStack.instance.findByClass(com.welrilio.outersdk.ui.activity.PlatformWebViewActivity::class.java)
        webViewActivity?.finish()
        activity?.let {
            currentLogin?.signOut(it)
        }
        // The account manager is cleared on the host activity's UI thread.
        activity?.runOnUiThread { clearSession() }
        // Logout reaches the game as a failure on the login listener, carrying the loginOut error.
        loginCallback?.onFail(com.welrilio.outersdk.impl.ZkErrorImpl.loginOut)
    }

    /**
     * Shows a loading banner with the user id and, when an application context exists, writes the
     * new session into the current account inside a Realm transaction. It then logs that account
     * in again, saves both user ids, sets the user and tracks the login. initPayQuery runs even
     * when there is no context.
     */
    fun onUserLogin(user: com.welrilio.outersdk.entity.ZkUser) {
        showLoading(user.userId)
        com.welrilio.outersdk.utils.Logger.info("User ==> $user")
        val context: Context? = this.appContext
        if (context != null) {
            val account: com.welrilio.outersdk.impl.AccountImpl? = com.welrilio.outersdk.account.ZkAccountManager.instance.getAccount()
            RealmManager.getRealm().executeTransaction { realm: io.realm.Realm -> updateUserRecord(user, account, realm) }
            if (account != null) {
                com.welrilio.outersdk.account.ZkAccountManager.instance.login(account)
            }
            // The int user_id is derived from the access token, while login_user_id stores the
            // user id string.
            com.welrilio.outersdk.utils.Preferences.getInstance(context).putInt("user_id", com.welrilio.outersdk.utils.SdkUtils.getUserId(user.accessToken))
            com.welrilio.outersdk.utils.Preferences.getInstance(context).putString("login_user_id", user.userId)
            com.welrilio.outersdk.account.ZkAccountManager.instance.setUser(user)
            com.welrilio.outersdk.analytics.AppsFlyerTracker.trackLogin(context)
            com.welrilio.outersdk.analytics.FirebaseTracker.trackLogin(context)
        }
        initPayQuery()
    }

    /**
     * Uses the URL saved from the activation response; when it is missing or empty, nothing opens.
     */
    fun openCustomerService() {
        val context = this.context
        var url: String? = null
        if (context != null) {
            url = com.welrilio.outersdk.utils.Preferences.getInstance(context).getString("customer_service_url")
        }
        if (url == null || url.isEmpty()) return
        val ctx = this.currentActivity()
        com.welrilio.outersdk.ui.activity.PlatformWebViewActivity.start(ctx, url)
    }

    /**
     * A single PayAction is reused for all payments and is created on first use.
     */
    fun pay(payInfo: com.welrilio.outersdk.entity.PayInfo, payListener: com.welrilio.outersdk.sdk.callback.ApiCallback<com.welrilio.outersdk.sdk.callback.PayResult>) {
        if (payAction == null) {
            payAction = com.welrilio.outersdk.pay.PayAction()
        }
        payAction?.invokePayUI(payInfo, payListener)
    }

    /**
     * Only the "eventName" entry is used. It goes to both trackers, and all other entries are
     * ignored.
     */
    fun trackEvent(eventMap: Map<String, String>) {
        val eventName: String? = eventMap.get("eventName")
        if (eventName != null) {
            com.welrilio.outersdk.analytics.AppsFlyerTracker.trackEvent(eventName, context)
            com.welrilio.outersdk.analytics.FirebaseTracker.trackEvent(eventName, context)
        }
    }

    /**
     * Role info is stored locally and posted to the roles endpoint, whose reply is only logged.
     * For a "levelup" action at level 12, both trackers receive "LEVEL12".
     */
    fun uploadRole(roleInfo: com.welrilio.outersdk.entity.RoleInfo) {
        com.welrilio.outersdk.account.ZkAccountManager.instance.setRoleInfo(roleInfo)
        val params = com.welrilio.outersdk.network.params.RoleParams(roleInfo)
        ApiClient.post<Any>("users/v1.0/roles", params, Any::class.java, RoleUploadCallback(roleInfo, context))
        if (roleInfo.getActionType() == "levelup") {
            com.welrilio.outersdk.analytics.AppsFlyerTracker.trackEvent("LEVEL" + roleInfo.getRoleLevel(), context)
            com.welrilio.outersdk.analytics.FirebaseTracker.trackEvent("LEVEL" + roleInfo.getRoleLevel(), context)
        }
    }

    /**
     * Replaces the shared login provider with the factory's one for this type. If the factory
     * returns null, nothing runs and bindCallback is never called.
     */
    fun bindAccount(context: Context, type: String, bindCallback: ApiCallback<com.welrilio.outersdk.network.params.BindParams>) {
        val login = LoginFactory.getLoginInstance(type)
        currentLogin = login
        login?.login(context, LoginBindCallback(type, bindCallback, context))
    }

    fun destroyPay() {
        payAction?.onDestroy()
    }

    /**
     * An unsupported configured pay type shows an error dialog and a log entry but does not stop
     * the query step. Purchases are queried only with a non-empty access token and only when no
     * PayAction exists yet. A PayAction that pay() created first therefore stops this query, and
     * so does one from an earlier call.
     */
    private fun initPayQuery() {
        val isSupport = com.welrilio.outersdk.pay.PayAction().hasPayType(AppConfig.getConfig().getPayType())
        if (!isSupport) {
            val message = "payType支付配置错误，没有匹配的支付类型: ${AppConfig.getConfig().getPayType()}"
            DialogUtils.showPayResult(currentActivity(), com.welrilio.outersdk.impl.ZkErrorImpl.payTypeError.getErrorCode(), message, DialogUtils.FinishCallback { doNothing() })
            com.welrilio.outersdk.utils.Logger.error(message)
        }
        val isLogin = !com.welrilio.outersdk.account.ZkAccountManager.instance.accessToken.isNullOrEmpty()
        if (isLogin && payAction == null) {
            payAction = com.welrilio.outersdk.pay.PayAction()
            // An empty PayInfo is passed, and PayCallback ignores the results.
            payAction?.queryPurchases(com.welrilio.outersdk.entity.PayInfo(), PayCallback())
        }
    }

    private fun doNothing() {}

    /**
     * Returns early while the banner is showing. The view is built once and bound to the host
     * activity at that moment; without one it stays null and a later call retries. When the view
     * reports done, the SDK logs out.
     */
    private fun showLoading(userName: String?) {
        if (loadingView?.isShowing() == true) return
        if (loadingView == null) {
            loadingView = activity?.let { TopLoadingView(it) }
            loadingView?.setTopLoadingListener(DoneCallback {
                this@CoreSdk.logout()
            })
        }
        loadingView?.setUserName(userName)
        loadingView?.show()
    }

    private fun clearSession() {
        com.welrilio.outersdk.account.ZkAccountManager.instance.logout()
    }

    /**
     * Day count is the whole days since local midnight of the registration date, plus one.
     * Registered today gives 1. Registered yesterday, with 34 hours elapsed, gives 34/24 = 1, plus
     * 1 = 2. The two trackers get differently ordered names, for example "2days_retention" and
     * "days_retention2".
     */
    private fun recordRetention(regDate: String?) {
        if (regDate == null) {
            return
        }
        @SuppressLint("SimpleDateFormat")
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = dateFormat.parse(regDate)
        if (date != null) {
            val days = (System.currentTimeMillis() - date.time) / DateUtils.DAY_IN_MILLIS + 1L
            com.welrilio.outersdk.analytics.AppsFlyerTracker.trackEvent(days.toString() + "days_retention", context)
            com.welrilio.outersdk.analytics.FirebaseTracker.trackEvent("days_retention" + days, context)
            com.welrilio.outersdk.utils.Logger.debug("$regDate >> $days")
        }
    }

    /**
     * Looks up the stored record by uid. The account takes the user's id only when no record
     * exists or its own id is null. Session key and expiry time are always overwritten with the
     * new access token and the current time.
     */
    private fun updateUserRecord(user: com.welrilio.outersdk.entity.ZkUser, account: com.welrilio.outersdk.impl.AccountImpl?, realm: io.realm.Realm?) {
        val query: RealmQuery<AccountRealmObject> = RealmManager.getRealm().where(AccountRealmObject::class.java)
        query.equalTo("uid", user.userId)
        val accountRealmObject: AccountRealmObject? = query.findFirst()
        if (accountRealmObject == null || account?.userId == null) {
            account?.userId = user.userId
        }
        account?.sessionKey = user.accessToken
        account?.expireTime = Date()
    }

    /**
     * Must run before login work: RealmManager.init has to precede the Realm transaction in
     * onUserLogin, and the login and pay class properties are loaded here.
     */
    private fun initSdks(context: Context) {
        AppConfig.getConfig(context)
        RealmManager.init(context)
        com.welrilio.outersdk.entity.DeviceManager.getInstance().initData(context)
        com.welrilio.outersdk.analytics.FirebaseTracker.init(context)
        LoginClsConfiguration.instance.loadProperties(context)
        PayClsConfiguration.instance.loadProperties(context)
    }

    /**
     * isFirst is true only on the first call after install, because app_opened is set at once. The
     * activation runnable is then started now or deferred, depending on whether an ad id was saved
     * earlier.
     */
    private fun initWithDelay(context: Context, callback: ApiCallback<InitResult>?) {
        val appOpened = com.welrilio.outersdk.utils.Preferences.getInstance(context).getBoolean("app_opened")
        val isFirst = !appOpened
        if (!appOpened) {
            com.welrilio.outersdk.utils.Preferences.getInstance(context).putBoolean("app_opened", true)
        }
        val lastAdId = com.welrilio.outersdk.utils.Preferences.getInstance(context).getIntValue("last_adid")
        pendingAction = Runnable { pendingAction = null; requestActivation(isFirst, this@CoreSdk, callback) }
        // An ad id saved in an earlier session means attribution is already done, so activation
        // goes out immediately.
        if (lastAdId > 0) {
            pendingAction?.run()
        } else {
            // Without an ad id, AdIdCallback runs the task when attribution succeeds. Otherwise
            // this timer sends activation after 10 s, but only if last_adid is still 0, so a
            // stored ad id suppresses it.
            Handler(Looper.getMainLooper()).postDelayed({
                if (com.welrilio.outersdk.utils.Preferences.getInstance(context).getIntValue("last_adid") == 0) {
                    pendingAction?.run()
                }
            }, 10000L)
        }
    }

    /**
     * Posts the first-run flag. On success it saves a non-empty customer service URL, reports
     * InitResult and then runs initPayQuery; on failure it reports sdkInitFail.
     */
    private fun requestActivation(isFirst: Boolean, sdk: CoreSdk, callback: ApiCallback<InitResult>?) {
        val params = com.welrilio.outersdk.network.params.ActivationParams(isFirst)
        ApiClient.post("games/v1.0/activation", params, com.welrilio.outersdk.network.bean.ActivateBean::class.java, object : ApiClient.ResponseHandler<com.welrilio.outersdk.network.bean.ActivateBean>(currentActivity()) {
            override fun onSuccess(bean: com.welrilio.outersdk.network.bean.ActivateBean?) {
                val customerServiceUrl = bean?.customer_service_url
                if (customerServiceUrl != null && customerServiceUrl.length != 0) {
                    val context = sdk.context
                    if (context != null) {
                        com.welrilio.outersdk.utils.Preferences.getInstance(context).putString("customer_service_url", customerServiceUrl)
                    }
                }
                com.welrilio.outersdk.utils.Logger.info("customer_service_url = $customerServiceUrl")
                callback?.onSuccess(InitResult())
                sdk.initPayQuery()
            }

            override fun onFailure(error: com.welrilio.outersdk.entity.ZkError) {
                callback?.onFail(com.welrilio.outersdk.impl.ZkErrorImpl.sdkInitFail)
            }
        })
        activationSent = true
    }

    /**
     * Failures are only logged. Attribution data is posted only while no ad id is stored, so a
     * saved ad id stops further attribution posts.
     */
    private class AttributionCallback(private val context: Context, private val sdk: CoreSdk) : com.welrilio.outersdk.callback.ResultCallback {
        override fun onResult(success: Boolean, data: Any?) {
            if (!success) {
                com.welrilio.outersdk.utils.Logger.error("af errorMsg = $data")
                return
            }
            com.welrilio.outersdk.utils.Logger.debug("af success")
            if (com.welrilio.outersdk.utils.Preferences.getInstance(context).getIntValue("last_adid") == 0) {
                val params = com.welrilio.outersdk.network.params.AttributionsParams("appsflyer", data)
                ApiClient.post("ads/v1.0/attributions", params, com.welrilio.outersdk.network.bean.AdIdBean::class.java, AdIdCallback(sdk, context, sdk.context))
            }
        }

        /**
         * Saves the returned ad id, tracks app_opened and runs the waiting activation task.
         * Because last_adid is then non-zero, the 10 s timer skips its run. On failure nothing
         * happens, and activation waits for that timer.
         */
        private class AdIdCallback(private val sdk: CoreSdk, private val adContext: Context, responseContext: Context?) : ApiClient.ResponseHandler<com.welrilio.outersdk.network.bean.AdIdBean>(responseContext) {
            override fun onSuccess(bean: com.welrilio.outersdk.network.bean.AdIdBean?) {
                if (bean != null) {
                    val adId = bean.ad_id
                    com.welrilio.outersdk.utils.Preferences.getInstance(adContext).putInt("last_adid", adId)
                }
                com.welrilio.outersdk.analytics.AppsFlyerTracker.trackEvent("app_opened", sdk.context)
                com.welrilio.outersdk.analytics.FirebaseTracker.trackEvent("app_opened", sdk.context)
                sdk.pendingAction?.run()
            }

            override fun onFailure(error: com.welrilio.outersdk.entity.ZkError) {
            }
        }
    }

    /**
     * The "visitor" type is sent as "base", while any other type, such as "actoken", is sent
     * unchanged.
     */
    fun <T> loginWithAuth(type: String, params: T, loginModel: com.welrilio.outersdk.entity.LoginModel, context: Context, loginListener: com.welrilio.outersdk.sdk.callback.ApiCallback<com.welrilio.outersdk.entity.LoginModel>) {
        val authType = if (type == "visitor") "base" else type
        ApiClient.post("users/v1.0/authorizations", com.welrilio.outersdk.network.params.LoginParams(authType, params), com.welrilio.outersdk.network.bean.LoginCodeBean::class.java, LoginCodeCallback(loginModel, context, this@CoreSdk, loginListener))
    }

    /**
     * Copies the returned code into the caller's model and tracks a registration when the account
     * is new. It records retention from reg_date and only then reports success with the same
     * model.
     */
    private class LoginCodeCallback(private val model: LoginModel, private val loginContext: Context, private val sdk: CoreSdk, private val callback: ApiCallback<com.welrilio.outersdk.entity.LoginModel>) : ApiClient.ResponseHandler<com.welrilio.outersdk.network.bean.LoginCodeBean>(loginContext) {
        override fun onSuccess(bean: com.welrilio.outersdk.network.bean.LoginCodeBean?) {
            model.code = bean?.code
            com.welrilio.outersdk.utils.Logger.info("code = ${bean?.code}")
            if (bean != null && bean.is_new()) {
                com.welrilio.outersdk.analytics.AppsFlyerTracker.trackRegistration(loginContext)
                com.welrilio.outersdk.analytics.FirebaseTracker.trackRegistration(loginContext)
            }
            sdk.recordRetention(bean?.reg_date)
            callback.onSuccess(model)
        }

        override fun onFailure(error: com.welrilio.outersdk.entity.ZkError) {
            callback.onFail(error)
        }
    }

    /**
     * Both outcomes dismiss the progress dialog. Only "google" and "facebook" produce BindParams,
     * built from the account's user type, the matching configured app id and the platform id, with
     * null read as an empty string. Any other type fails with the generic error.
     */
    private class LoginBindCallback(private val authType: String, private val bindCallback: ApiCallback<com.welrilio.outersdk.network.params.BindParams>, private val context: Context) : com.welrilio.outersdk.sdk.callback.ApiCallback<com.welrilio.outersdk.entity.LoginModel> {
        override fun onSuccess(result: com.welrilio.outersdk.entity.LoginModel) {
            DialogUtils.dismissProgress()
            val bindingParams: com.welrilio.outersdk.network.params.BindParams?
            when (authType) {
                "google" -> {
                    bindingParams = com.welrilio.outersdk.network.params.BindParams(
                        result.account.getUserType(),
                        AppConfig.getConfig().getGoogleGameAppId(),
                        result.account.platformId ?: ""
                    )
                }
                "facebook" -> {
                    bindingParams = com.welrilio.outersdk.network.params.BindParams(
                        result.account.getUserType(),
                        AppConfig.getConfig().getFacebookAppId(),
                        result.account.platformId ?: ""
                    )
                }
                else -> {
                    bindingParams = null
                }
            }
            if (bindingParams != null) {
                bindCallback.onSuccess(bindingParams)
            } else {
                bindCallback.onFail(com.welrilio.outersdk.impl.ZkErrorImpl.fail)
            }
        }

        override fun onFail(error: com.welrilio.outersdk.entity.ZkError) {
            DialogUtils.dismissProgress()
            bindCallback.onFail(com.welrilio.outersdk.impl.ZkErrorImpl.fail)
            // Signs out the shared provider that bindAccount set, so a failed bind leaves no
            // provider session.
            currentLogin?.signOut(context)
        }
    }

    /**
     * Purchase query results from initPayQuery are discarded.
     */
    private class PayCallback : com.welrilio.outersdk.sdk.callback.ApiCallback<com.welrilio.outersdk.sdk.callback.PayResult> {
        override fun onSuccess(result: com.welrilio.outersdk.sdk.callback.PayResult) {}
        override fun onFail(error: com.welrilio.outersdk.entity.ZkError) {}
    }

    /**
     * Only a successful upload is logged; failures are dropped.
     */
    private class RoleUploadCallback(private val roleInfo: com.welrilio.outersdk.entity.RoleInfo, context: Context?) : ApiClient.ResponseHandler<Any>(context) {
        override fun onSuccess(bean: Any?) {
            com.welrilio.outersdk.utils.Logger.info("数据上报 ==> $roleInfo")
        }

        override fun onFailure(error: com.welrilio.outersdk.entity.ZkError) {}
    }

    /**
     * Shared state read and written by every CoreSdk method and nested callback.
     */
    companion object {
        private var activationSent: Boolean = false
        private var loginCallback: com.welrilio.outersdk.sdk.callback.ApiCallback<com.welrilio.outersdk.sdk.callback.LoginResult>? = null
        private var currentLogin: com.welrilio.outersdk.login.ILogin? = null
        /**
         * Stays true until initApplication runs; isPending reports it.
         */
        private var initPending: Boolean = true
        val isDebug: Boolean = true
        /**
         * Synchronized lazy init means concurrent first calls to getInstance get the same
         * instance.
         */
        private val instanceHolder: Lazy<CoreSdk> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CoreSdk() }

        fun getInstance(): CoreSdk {
            return instanceHolder.value
        }

        fun isPending(): Boolean {
            return initPending
        }
    }
}
