/*
 * Process-wide wrapper around the CoreSdk singleton. getInstance creates one SdkManager under a
 * lock on first use, and every method logs and then forwards to CoreSdk. initialize must succeed
 * first: login and pay check isReady, and if it is false they report the not-initialized error
 * through the callback instead of throwing. The other calls forward without any check.
 */
package com.welrilio.outersdk.manager;

import android.content.Context;

import com.welrilio.outersdk.core.CoreSdk;
import com.welrilio.outersdk.impl.ZkErrorImpl;
import com.welrilio.outersdk.entity.PayInfo;
import com.welrilio.outersdk.entity.RoleInfo;
import com.welrilio.outersdk.entity.ZkUser;
import com.welrilio.outersdk.sdk.callback.ApiCallback;
import com.welrilio.outersdk.sdk.callback.InitResult;
import com.welrilio.outersdk.sdk.callback.LoginResult;
import com.welrilio.outersdk.sdk.callback.PayResult;
import com.welrilio.outersdk.utils.Logger;

import java.util.HashMap;

public class SdkManager {
    private static SdkManager instance;
    private final CoreSdk sdk;

    private SdkManager(CoreSdk sdk) {
        this.sdk = sdk;
    }

    /**
     * Every caller takes the lock, so two threads racing on the first call still share one
     * instance.
     */
    public static SdkManager getInstance() {
        synchronized (lock) {
            if (instance != null) {
                return instance;
            }
            CoreSdk sdk = CoreSdk.Companion.getInstance();
            instance = new SdkManager(sdk);
            return instance;
        }
    }

    /**
     * Set during class initialization, so it is ready before getInstance can run even though it is
     * declared below it.
     */
    private static Object lock = new Object();

    /**
     * The only work is destroyPay.
     */
    public void exit() {
        Logger.INSTANCE.debug("sdk exit");
        sdk.destroyPay();
    }

    /**
     * Any Context is accepted and passed on unchanged.
     */
    public void initialize(Context activity, ApiCallback<InitResult> cb) {
        Logger.INSTANCE.debug("sdk initialize");
        sdk.init(activity, cb);
    }

    public void login(ApiCallback<LoginResult> cb) {
        if (sdk.isReady()) {
            Logger.INSTANCE.debug("sdk login");
            sdk.login(cb);
        } else {
            Logger.INSTANCE.error("ZkSDK not init yet");
            // The failure reaches the callback at once, on the caller's thread.
            cb.onFail(ZkErrorImpl.FACTORY.getSdkNoInit());
        }
    }

    public void loginOut() {
        Logger.INSTANCE.debug("sdk loginOut");
        sdk.logout();
    }

    public void onLoginResponse(ZkUser respData) {
        Logger.INSTANCE.debug("sdk onLoginRsp");
        sdk.onUserLogin(respData);
    }

    public void openService() {
        Logger.INSTANCE.debug("sdk openService");
        sdk.openCustomerService();
    }

    public void pay(PayInfo payData, ApiCallback<PayResult> cb) {
        if (sdk.isReady()) {
            Logger.INSTANCE.debug("sdk pay");
            sdk.pay(payData, cb);
        } else {
            Logger.INSTANCE.error("ZkSDK not init yet");
            cb.onFail(ZkErrorImpl.FACTORY.getSdkNoInit());
        }
    }

    public void setEvent(HashMap<String, String> map) {
        Logger.INSTANCE.debug("sdk setEvent: " + map);
        sdk.trackEvent(map);
    }

    public void setRoleInfo(RoleInfo info) {
        Logger.INSTANCE.debug("sdk setRoleInfo");
        sdk.uploadRole(info);
    }
}
