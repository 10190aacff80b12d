/*
 * Registration screen: two password fields with their own visibility toggles, checks that account
 * and both passwords are filled and that the passwords match, then calls accountRegister on the
 * host activity. Views are looked up in initViews before initListeners attaches the click
 * handlers, and only the account and first password are passed on.
 */
package com.welrilio.outersdk.ui.fragment

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.welrilio.outersdk.ui.activity.ZkAccountLoginActivity
import com.welrilio.outersdk.utils.SdkUtils
import com.welrilio.outersdk.utils.ToastUtils

/**
 * Register page. It passes index 1 to changeRootView and needs a ZkAccountLoginActivity host.
 */
class RegisterFragment : BaseFragment() {

    // UI Elements
     private var accountEditText: EditText? = null
      /**
       * Filled in initViews by id name; a field left null turns the safe calls on it into no-ops.
       */
      private var passwordEditText: EditText? = null
      private var passwordAgainEditText: EditText? = null
      private var passwordToggleIcon: ImageView? = null
      private var passwordAgainToggleIcon: ImageView? = null
      private var registerButton: TextView? = null
    // State
    private var passwordVisible = false
    /**
     * Kept apart from passwordVisible, so each field can be masked or shown on its own.
     */
    private var passwordAgainVisible = false

    /**
     * true shows plain text through HideReturnsTransformationMethod; false masks with
     * PasswordTransformationMethod, and the eye icon is swapped to match.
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

    private fun togglePasswordAgainVisibility(view: View) {
        if (passwordAgainVisible) {
            passwordAgainEditText?.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordAgainToggleIcon?.setImageResource(SdkUtils.getResourceId(mActivity, "zk_ic_eye_close", "mipmap" ))
            passwordAgainVisible = false
        } else {
            passwordAgainEditText?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            passwordAgainToggleIcon?.setImageResource(SdkUtils.getResourceId(mActivity, "zk_ic_eye_open", "mipmap" ))
            passwordAgainVisible = true
        }
    }

    /**
     * Checks run in the order account, password, repeat, match, and the first one that fails shows
     * its toast and stops; whitespace-only text passes isEmpty.
     */
    private fun attemptRegister(view: View) {
        val account = accountEditText?.text.toString()
        val password = passwordEditText?.text.toString()
        val passwordAgain = passwordAgainEditText?.text.toString()

        // Validate inputs
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(mActivity, getString(SdkUtils.getResourceId(mActivity, "zk_login_account_empty", "string" )))
            return
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(mActivity, getString(SdkUtils.getResourceId(mActivity, "zk_login_password_empty", "string" )))
            return
        }
        if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtils.showToast(mActivity, getString(SdkUtils.getResourceId(mActivity, "zk_register_password_again_empty", "string" )))
            return
        }
        // The match is exact, so "abc" against "abc " fails; only the account and first password
        // are sent, since both passwords are equal once this passes.
        if (password != passwordAgain) {
            ToastUtils.showToast(mActivity, getString(SdkUtils.getResourceId(mActivity, "zk_register_password_different", "string" )))
            return
        }



        // Trigger registration through activity
        (mActivity as ZkAccountLoginActivity).accountRegister(account, password)

    }

    override fun initListeners() {

        // Initialize listeners
        passwordToggleIcon?.setOnClickListener { togglePasswordVisibility(it) }
        passwordAgainToggleIcon?.setOnClickListener { togglePasswordAgainVisibility(it) }
        registerButton?.setOnClickListener { attemptRegister(it) }

    }

    /**
     * Ids such as account_et and password_et share names with the login layout but are looked up
     * in this fragment's own rootView.
     */
    override fun initViews() {
        (mActivity as ZkAccountLoginActivity).changeRootView(rootView, 1)

        // Find views
        accountEditText = rootView?.findViewById(getResourceId("account_et"))
        passwordEditText = rootView?.findViewById(getResourceId("password_et"))
        passwordAgainEditText = rootView?.findViewById(getResourceId("password_again_et"))
        passwordToggleIcon = rootView?.findViewById(getResourceId("pwd_eye_iv"))
        passwordAgainToggleIcon = rootView?.findViewById(getResourceId("pwd_eye_again_iv"))
        registerButton = rootView?.findViewById(getResourceId("register_tv"))
    }

    /**
     * Resolved by name at runtime, so a missing layout gives id 0.
     */
    override fun getLayoutId(): Int {
       return getLayoutResourceId("zk_fragment_register")
    }

    override fun initData() {
    }
}
