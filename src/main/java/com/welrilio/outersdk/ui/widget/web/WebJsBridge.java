package com.welrilio.outersdk.ui.widget.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.welrilio.outersdk.core.CoreSdk;
import com.welrilio.outersdk.entity.WebClientInfo;
import com.welrilio.outersdk.entity.WebUserInfo;
import com.welrilio.outersdk.entity.ZkError;
import com.welrilio.outersdk.login.ILogin;
import com.welrilio.outersdk.network.params.BindParams;
import com.welrilio.outersdk.sdk.callback.ApiCallback;
import com.welrilio.outersdk.utils.GsonUtils;
import com.welrilio.outersdk.utils.Logger;

public class WebJsBridge {

    private ZkDefaultWebView webView;

    public WebJsBridge(ZkDefaultWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void CallApp(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        ((Activity)webView.getContext()).startActivity(intent);
    }

    @JavascriptInterface
    public void ClearOauthCache(String type) {
        Logger.Companion.info("JS-ClearOauthCache: " + type);
        ILogin login = CoreSdk.Companion.getInstanceHolder().getLogin();
        if (login != null) login.signOut(webView.getContext());
    }

    @JavascriptInterface
    public void CloseWindow() {
        Logger.Companion.info("JS-CloseWindow");
        if (webView.getContext() instanceof Activity) {
            ((Activity)webView.getContext()).finish();
        }
    }

    @JavascriptInterface
    public String GetClientInfo() {
        WebClientInfo entity = new WebClientInfo();
        String json = GsonUtils.Companion.getLazyInstance().toJson(entity);
        Logger.Companion.info("JS-GetClientInfo"+json);
        return json;
    }

    @JavascriptInterface
    public String GetUserInfo() {
        WebUserInfo userInfo = new WebUserInfo();
        String s = GsonUtils.Companion.getLazyInstance().toJson(userInfo);
        Logger.Companion.info("JS-GetUserInfo==>"+s);
        return s;
    }

    @JavascriptInterface
    public void KylinSdkExit() {
        Logger.Companion.info("JS-KylinSdkExit");
        if (webView.getContext() instanceof Activity) {
            ((Activity) webView.getContext())
                    .finish();
            ((Activity) webView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CoreSdk.Companion.getInstanceHolder().logout();
                }
            });
        }
    }

    @JavascriptInterface
    public void LoginByOauth(String type) {
        Logger.Companion.info("JS-LoginByOauth:" + type);
        if (webView.getContext() instanceof Activity) {
            CoreSdk.Companion.getInstanceHolder().bindAccount(webView.getContext(), type, new ApiCallback<BindParams>() {
                @Override
                public void onSuccess(BindParams bindParams) {
                    String json = GsonUtils.Companion.getLazyInstance().toJson(bindParams);
                    webView.evaluateJavascript("loginOauthCallback('" + json + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Logger.Companion.info("JS-BindOauth-onReceiveValue" + s);
                        }
                    });
                }

                @Override
                public void onFail(ZkError error) {
                    webView.evaluateJavascript("loginOauthCallback('')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Logger.Companion.info("JS-BindOauth-onReceiveValue" + s);
                        }
                    });
                }
            });
        }
    }
}
