/*
 * Shows the login screen, where the user picks Google, Facebook, Twitter or account login after
 * accepting the terms. A third-party click goes to loginWith, which keeps a login object of the
 * matching type in CoreSdk and runs it. It then wraps the returned tokens in per-platform params
 * for submitLogin, which sends them through CoreSdk.loginWithAuth and reports the outcome to
 * CoreSdk's loginListener. The agreed flag, kept in step with the checkbox, gates every login path
 * through checkAgreed. Activity results are passed to the same CoreSdk login object so the
 * third-party flow can finish.
 */
package com.welrilio.outersdk.ui.activity

import android.app.Activity
import android.app.FragmentManager
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.welrilio.outersdk.account.ZkAccountManager
import com.welrilio.outersdk.config.AppConfig
import com.welrilio.outersdk.core.CoreSdk
import com.welrilio.outersdk.entity.LoginModel
import com.welrilio.outersdk.entity.ZkError
import com.welrilio.outersdk.login.LoginFactory
import com.welrilio.outersdk.network.params.FacebookLoginParams
import com.welrilio.outersdk.network.params.GoogleLoginParams
import com.welrilio.outersdk.network.params.TwitterLoginParams
import com.welrilio.outersdk.sdk.callback.ApiCallback
import com.welrilio.outersdk.sdk.callback.LoginResult
import com.welrilio.outersdk.ui.widget.DialogUtils
import com.welrilio.outersdk.ui.widget.ZkCommonAffirmDialog
import com.welrilio.outersdk.utils.SdkUtils
import com.welrilio.outersdk.utils.ToastUtils

/**
 * @description 登录界面
 */
class ZkLoginActivity : BaseZkActivity() {
  private var googleLayout: ViewGroup? = null
  private var facebookLayout: ViewGroup? = null
  private var twitterLayout: ViewGroup? = null
  private var accountLayout: ViewGroup? = null
  private var agreementCheckBox: CheckBox? = null
  private var agreementTextView: TextView? = null
  /**
   * Starts true, so login is allowed until the checkbox is unchecked; the checkbox listener in
   * initListeners overwrites it on every change.
   */
  private var agreed = true

  companion object Launcher {
    /**
     * 启动登录界面
     */
    fun start(context: Context) {
      context.startActivity(
        Intent(
          context, ZkLoginActivity::class.java
        )
      )
    }
  }

  private fun loginWith(loginType: String) {
    if (!checkAgreed()) {
      return
    }

    // 重新获取登录实例
    var login = CoreSdk.getInstance().login
    // A stored login is reused only when its type equals the requested one; otherwise a new
    // instance from LoginFactory replaces it in CoreSdk. That matters because onActivityResult
    // forwards results to whatever login CoreSdk holds.
    if (login == null || !TextUtils.equals(login.getLoginType(), loginType)) {
      login = LoginFactory.getLoginInstance(loginType)
      CoreSdk.getInstance().setLogin(login)
    }
    // 调用第三方登录实现类登录
    login?.login(this, object : ApiCallback<LoginModel> {
      // Builds the platform params from configured app keys and the tokens returned by the
      // third-party login, sending null tokens as empty strings; only Twitter also carries the
      // access token. Any login type other than the three listed gives null, and then nothing is
      // submitted and the listener is not called.
      override fun onSuccess(loginModel: LoginModel) {
        // 成功后调用平台登录
        val authData: Any? = when (loginType) {
          "facebook" -> FacebookLoginParams(
            AppConfig.getConfig().getFacebookAppId(), loginModel.account.refreshToken ?: ""
          )

          "twitter" -> TwitterLoginParams(
            AppConfig.getConfig().getTwitterConsumerKey(),
            loginModel.account.refreshToken ?: "",
            loginModel.account.accessToken ?: ""
          )

          "google" -> GoogleLoginParams(
            AppConfig.getConfig().getGoogleGameAppId(), loginModel.account.refreshToken ?: ""
          )

          else -> null
        }
        if (authData != null) {
          submitLogin(loginType, authData, loginModel)
        }
      }

      // A third-party failure is reported to the listener and any progress dialog is dismissed;
      // the screen stays open so another button can be tried.
      override fun onFail(error: ZkError) {
        CoreSdk.getInstance().loginListener?.onFail(error)
        DialogUtils.dismissProgress()
      }
    })
  }

  /**
   * 提交第三方登录信息给zk登录平台
   */
  private fun <T> submitLogin(loginType: String, authData: T, loginModel: LoginModel) {
    CoreSdk.getInstance().loginWithAuth(loginType, authData, loginModel, this, object : ApiCallback<LoginModel> {
      // The account that is saved and reported comes from the third-party loginModel passed in,
      // together with its code.
      override fun onSuccess(data: LoginModel) {
        // 记录登录帐号
        ZkAccountManager.instance.setAccount(loginModel.account)

        val loginResult = LoginResult(loginModel.account, loginModel.code)
        CoreSdk.getInstance().loginListener?.onSuccess(loginResult)
        finish()
      }

      override fun onFail(error: ZkError) {
        CoreSdk.getInstance().loginListener?.onFail(error)
        // On platform failure the current third-party session is signed out and the error message
        // is shown as a toast, while the screen stays open.
        CoreSdk.getInstance().login?.signOut(this@ZkLoginActivity)
        ToastUtils.showToast(this@ZkLoginActivity, error.getErrorMsg())
      }
    })
  }

  /**
   * 设置协议文本样式
   */
  private fun setupAgreementText() {
    // Builds the agreement text so that the first 《…》 pair opens the terms page and the second
    // opens the privacy page, each colored and not underlined. The string resource must contain
    // two such pairs in that order.
    val text = SpannableStringBuilder()
    val agreementText = getString(SdkUtils.getResourceId(this, "zk_agreement_tip", "string"))
    text.append(agreementText)
    text.append("\u200b")
    val termServiceClick: ClickableSpan = object : ClickableSpan() {
      override fun onClick(widget: View) {
        PlatformBrowseActivity.start(this@ZkLoginActivity, "https://static.sdk-host.example/us/mobile-terms-of-service.html")
      }

      override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
      }
    }
    val privacyPolicyClick: ClickableSpan = object : ClickableSpan() {
      override fun onClick(widget: View) {
        PlatformBrowseActivity.start(this@ZkLoginActivity, "https://static.sdk-host.example/us/privacy-policy.html")
      }

      override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
      }
    }
    // For a text like x《ab》y《cd》: start1 is 1, end1 is 4 + 1 = 5, start2 searches from 2 and finds
    // 6, and end2 searches from 5 and gives 9 + 1 = 10. That yields spans [1,5) and [6,10), each
    // including its brackets.
    val start1 = agreementText.indexOf("《", 0)
    val end1 = agreementText.indexOf("》", 0) + 1
    val start2 = agreementText.indexOf("《", start1 + 1)
    val end2 = agreementText.indexOf("》", end1) + 1
    text.setSpan(termServiceClick, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    text.setSpan(
      ForegroundColorSpan(resources.getColor(SdkUtils.getResourceId(this, "color_2784FF", "color"))), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    text.setSpan(privacyPolicyClick, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    text.setSpan(
      ForegroundColorSpan(resources.getColor(SdkUtils.getResourceId(this, "color_2784FF", "color"))), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    // LinkMovementMethod is what makes the ClickableSpans respond to taps, and the transparent
    // highlight color hides the background flash on tap.
    agreementTextView?.let {
      it.movementMethod = (LinkMovementMethod.getInstance())
      it.highlightColor =
        resources.getColor(SdkUtils.getResourceId(this, "transparent", "color"))
    }

    // 用零宽字符替换书名号，保持下标不变
    text.replace(start1, start1 + 1, "\u200b")
    text.replace(end1 - 1, end1, "\u200b")
    text.replace(start2, start2 + 1, "\u200b")
    text.replace(end2 - 1, end2, "\u200b")

    // The text is assigned only after all four bracket replacements, so the view shows the final
    // characters with the spans already in place.
    agreementTextView?.let {
      it.text = text
    }
  }

  /**
   * Shows a notice dialog when the terms are not accepted. Both dialog buttons do nothing, so the
   * caller simply receives false and stops.
   */
  private fun checkAgreed(): Boolean {
    if (!agreed) {
      val checkDialog = ZkCommonAffirmDialog.create()
      checkDialog.setTitle(
        getString(SdkUtils.getResourceId(this, "zk_dialog_tip", "string")))
      checkDialog.setListener(object : ZkCommonAffirmDialog.ConfirmListener {
        override fun onConfirm() {}

        override fun onCancel() {}

      })
      val fm: FragmentManager = fragmentManager
      checkDialog.show(fm, "")
    }
    return agreed
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Request code 2 with RESULT_OK closes this screen; every other result goes to the third-party
    // login object currently held by CoreSdk.
    if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
      finish()
    } else {
      // 第三方登录回调
      CoreSdk.getInstance().login?.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * 屏蔽返回键
   *
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    // Consumes the back key, so this screen cannot be left with it; it closes only through finish
    // after a login.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true
    }
    return super.onKeyDown(keyCode, event)
  }

  override fun getLayoutId(): Int {
    return layoutId("zk_activity_login")
  }

  override fun initData() {
  }

  override fun initListeners() {
    agreementCheckBox?.let {
      it.setOnCheckedChangeListener { buttonView, isChecked ->
        agreed = isChecked
      }
    }

    googleLayout?.let {
      it.setOnClickListener {
        loginWith("google")

      }
    }
    facebookLayout?.let {
      it.setOnClickListener {
        loginWith("facebook")
      }
    }
    twitterLayout?.let {
      it.setOnClickListener {
        loginWith("twitter")
      }
    }
    accountLayout?.let {
      it.setOnClickListener {
        // Account login passes through the same agreement check before opening the separate
        // account login screen.
        if (!checkAgreed()) {
          return@setOnClickListener
        }
        ZkAccountLoginActivity.start(this@ZkLoginActivity)
      }
    }
  }

  override fun initViews() {
    googleLayout = findViewById<ViewGroup>(viewId("google_ly"))
    facebookLayout = findViewById<ViewGroup>(viewId("facebook_ly"))
    twitterLayout = findViewById<ViewGroup>(viewId("twitter_ly"))
    accountLayout = findViewById<ViewGroup>(viewId("account_ly"))
    agreementTextView = findViewById<TextView>(viewId("agreement_tv"))
    agreementCheckBox = findViewById<CheckBox>(viewId("agreement_cb"))

    // Runs after the views are looked up, since it writes into agreementTextView; if that view is
    // missing, the text is built but never shown.
    setupAgreementText()
  }
}
