package com.welrilio.outersdk.ui.fragment

import com.welrilio.outersdk.ui.activity.ZkAccountLoginActivity

/**
 * Shows zk_fragment_service and passes index 2 to changeRootView. It has no views or listeners of
 * its own.
 */
class ServiceFragment : BaseFragment() {


    override fun initViews() {
        (mActivity as ZkAccountLoginActivity).changeRootView(rootView, 2)
    }

    override fun getLayoutId(): Int {
       return getLayoutResourceId("zk_fragment_service")
    }

    override fun initData() {
    }


}
