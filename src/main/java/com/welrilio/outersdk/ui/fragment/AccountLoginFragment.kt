/*
 * Login screen: it binds the account and password views, switches password masking, checks that
 * both fields are filled and hands a LoginModel plus BaseLoginParams to the host activity.
 * BaseFragment runs initViews before initListeners, so the view fields are filled before any click
 * listener is attached. The register and forgot-password links switch the host to modes 1 and 2.
 */
package com.welrilio.outersdk.ui.fragment

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.welrilio.outersdk.impl.AccountImpl
import com.welrilio.outersdk.entity.LoginModel
import com.welrilio.outersdk.network.params.BaseLoginParams
import com.welrilio.outersdk.ui.activity.ZkAccountLoginActivity
import com.welrilio.outersdk.utils.SdkUtils
import com.welrilio.outersdk.utils.ToastUtils

/**
 * Login page. It passes index 0 to changeRootView and needs a ZkAccountLoginActivity host.
 */
class AccountLoginFragment : BaseFragment() {

    // UI Elements
    private var accountEditText: EditText? = null
    /**
     * Filled in initViews; a field left null turns the safe calls on it into no-ops.
     */
    private var passwordEditText: EditText? = null
    private var passwordToggleIcon: ImageView? = null
    private var loginButton: TextView? = null
    private var registerTextView: TextView? = null
    private var forgetPasswordTextView: TextView? = null

    // State
    private var passwordVisible = false


    private fun onRegisterClick(view: View) {
        (mActivity as ZkAccountLoginActivity).toggleMode(1)
    }

    private fun onForgetPasswordClick(view: View) {
        (mActivity as ZkAccountLoginActivity).toggleMode(2)
    }

    /**
     * passwordVisible records what the field shows: true swaps in HideReturnsTransformationMethod
     * for plain text, false restores PasswordTransformationMethod masking, and the eye icon is
     * looked up by name in mipmap to match.
     */
    private fun togglePasswordVisibility(view: View) {
        if (passwordVisible) {
            passwordEditText?.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordToggleIcon?.setImageResource(SdkUtils.getResourceId(mActivity, "zk_ic_eye_close", "mipmap" ))
            passwordVisible = false
        } else {
            passwordEditText?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            passwordToggleIcon?.setImageResource(SdkUtils.getResourceId(mActivity, "zk_ic_eye_open", "mipmap" ))
            passwordVisible = true
        }
    }

    private fun attemptLogin(view: View) {
        // TextUtils.isEmpty only checks length, so whitespace-only input passes; the account is
        // checked first, so with both fields empty only the account message appears.
        val account = accountEditText?.text.toString()
        val password = passwordEditText?.text.toString()

        // Validate inputs
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(mActivity, getString(SdkUtils.getResourceId(mActivity, "zk_login_account_empty", "string" )))
            return
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(mActivity,getString(SdkUtils.getResourceId(mActivity, "zk_login_password_empty", "string" )))
            return
        }

        // Create login objects
        val loginAccount = AccountImpl().apply {
            // The typed account fills both phone and rawUserName, with user type "base".
            rawUserType = "base"
            phone = account
            rawUserName = account
        }

        val loginModel = LoginModel(loginAccount)
        // The password goes only into BaseLoginParams; the LoginModel carries just the account.
        val params = BaseLoginParams(account, password)

        // Trigger login through activity
        (mActivity as ZkAccountLoginActivity).login(loginModel, params)
    }

    override fun initListeners() {
        // Initialize listeners
        registerTextView?.setOnClickListener { onRegisterClick(it) }
        forgetPasswordTextView?.setOnClickListener { onForgetPasswordClick(it) }
        passwordToggleIcon?.setOnClickListener { togglePasswordVisibility(it) }
        loginButton?.setOnClickListener { attemptLogin(it) }
    }

    /**
     * changeRootView runs before the lookups, and each id is found by name through getResourceId.
     */
    override fun initViews() {
        (mActivity as ZkAccountLoginActivity).changeRootView(rootView, 0)

        // Find views
        accountEditText = rootView?.findViewById(getResourceId("account_et"))
        passwordEditText = rootView?.findViewById(getResourceId("password_et"))
        passwordToggleIcon = rootView?.findViewById(getResourceId("pwd_eye_iv"))
        loginButton = rootView?.findViewById(getResourceId("login_tv"))
        registerTextView = rootView?.findViewById(getResourceId("register_tv"))
        forgetPasswordTextView = rootView?.findViewById(getResourceId("forget_password_tv"))
    }

    /**
     * The layout is found by name at runtime, so a renamed layout file yields id 0 rather than a
     * build error.
     */
    override fun getLayoutId(): Int {
        return getLayoutResourceId("zk_fragment_login_account")
    }

    override fun initData() {

    }
}
