/*
 * Shows three fragments in an AutoHeightViewPager and turns credentials into a signed-in account.
 * accountRegister creates the account through BaseLogin and, on success, logs in with the same
 * name and password. login authorizes through CoreSdk, saves the account, notifies CoreSdk's
 * loginListener and closes with RESULT_OK. Failures only show a toast and leave the screen open.
 */
package com.welrilio.outersdk.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.welrilio.outersdk.account.ZkAccountManager
import com.welrilio.outersdk.core.CoreSdk
import com.welrilio.outersdk.entity.LoginModel
import com.welrilio.outersdk.entity.ZkError
import com.welrilio.outersdk.login.BaseLogin
import com.welrilio.outersdk.network.bean.AccountBean
import com.welrilio.outersdk.network.params.BaseLoginParams
import com.welrilio.outersdk.sdk.callback.ApiCallback
import com.welrilio.outersdk.sdk.callback.LoginResult
import com.welrilio.outersdk.ui.fragment.AccountLoginFragment
import com.welrilio.outersdk.ui.fragment.RegisterFragment
import com.welrilio.outersdk.ui.fragment.ServiceFragment
import com.welrilio.outersdk.ui.widget.FragmentListAdapter
import com.welrilio.outersdk.ui.widget.view.AutoHeightViewPager
import com.welrilio.outersdk.utils.ToastUtils

/**
 * @description 账号登录界面：登录(0)、注册(1)、客服(2)
 */
class ZkAccountLoginActivity : BaseZkActivity() {
  private var viewPager: AutoHeightViewPager? = null

  companion object Launcher {
    /**
     * 以请求码 2 启动，登录成功后以 RESULT_OK 返回
     */
    fun start(activity: Activity) {
      activity.startActivityForResult(Intent(activity, ZkAccountLoginActivity::class.java), 2)
    }
  }

  /**
   * Changes the page and resizes the pager to that page's height; valid indexes are 0 to 2, one
   * per adapter page.
   */
  fun toggleMode(index: Int) {
    viewPager?.currentItem = index
    viewPager?.updateHeight(index)
  }

  /**
   * A null view is ignored.
   */
  fun changeRootView(view: View?, index: Int) {
    if (view != null) {
      viewPager?.addPageView(view, index)
    }
  }

  fun login(loginModel: LoginModel, params: BaseLoginParams) {
    // Type "base" selects name-and-password authorization. The success branch reads the loginModel
    // passed in, not the data argument.
    CoreSdk.getInstance().loginWithAuth("base", params, loginModel, this, object : ApiCallback<LoginModel> {
      override fun onSuccess(data: LoginModel) {
        // 记录登录帐号
        ZkAccountManager.instance.setAccount(loginModel.account)

        // code may still be null here; LoginResult passes it on unchanged.
        val loginResult = LoginResult(loginModel.account, loginModel.code)
        CoreSdk.getInstance().loginListener?.onSuccess(loginResult)
        setResult(Activity.RESULT_OK)
        finish()
      }

      override fun onFail(error: ZkError) {
        ToastUtils.showToast(this@ZkAccountLoginActivity, error.getErrorMsg())
      }
    })
  }

  fun accountRegister(account: String, password: String) {
    // A successful registration goes straight into a normal login with the same credentials, so a
    // new account ends up signed in.
    BaseLogin().register(this, AccountBean(account, password), object : ApiCallback<LoginModel> {
      override fun onSuccess(data: LoginModel) {
        login(data, BaseLoginParams(account, password))
      }

      override fun onFail(error: ZkError) {
        ToastUtils.showToast(this@ZkAccountLoginActivity, error.getErrorMsg())
      }
    })
  }

  override fun getLayoutId(): Int {
    return layoutId("zk_activity_account_login")
  }

  override fun initViews() {
    viewPager = findViewById(viewId("view_pager"))
    // The page order here fixes the indexes used by toggleMode and changeRootView.
    viewPager?.adapter = FragmentListAdapter(
      supportFragmentManager, listOf(AccountLoginFragment(), RegisterFragment(), ServiceFragment())
    )
  }

  override fun initListeners() {
  }

  override fun initData() {
  }
}
