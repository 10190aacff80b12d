/*
 * Exposes methods to JavaScript running in a ZkWebView, and every @JavascriptInterface method can
 * be called from page script. The bridge acts through the web view's context, and several methods
 * need that context to be an Activity. Some methods return Gson JSON built from SDK entities.
 * Others trigger SDK actions such as sign-out, logout and account binding, and binding results go
 * back to the page by evaluating its loginOauthCallback function.
 */
package com.welrilio.outersdk.ui.widget.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.welrilio.main.ZkWebView;
import com.welrilio.outersdk.core.CoreSdk;
import com.welrilio.outersdk.network.params.ClientInfoParams;
import com.welrilio.outersdk.entity.WebUserInfo;
import com.welrilio.outersdk.entity.ZkError;
import com.welrilio.outersdk.login.ILogin;
import com.welrilio.outersdk.network.params.BindParams;
import com.welrilio.outersdk.sdk.callback.ApiCallback;
import com.welrilio.outersdk.utils.GsonUtils;
import com.welrilio.outersdk.utils.Logger;

public class WebJsBridge {

    private ZkWebView webView;

    public WebJsBridge(ZkWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void CallApp(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            ((Activity)webView.getContext()).startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.INSTANCE.error("JS-CallApp fail: " + url);
        }
    }

    @JavascriptInterface
    public void ClearOauthCache(String type) {
        Logger.INSTANCE.info("JS-ClearOauthCache: " + type);
        // Signs out only when the SDK has a login set up; the type argument is only logged.
        ILogin login = CoreSdk.Companion.getInstance().getLogin();
        if (login != null) login.signOut(webView.getContext());
    }

    @JavascriptInterface
    public void CloseWindow() {
        Logger.INSTANCE.info("JS-CloseWindow");
        // Only an Activity context can be finished; any other context is left as is.
        if (webView.getContext() instanceof Activity) {
            ((Activity)webView.getContext()).finish();
        }
    }

    @JavascriptInterface
    public String GetClientInfo() {
        // Builds a new ClientInfoParams on each call and returns its Gson JSON to the page as a
        // string.
        ClientInfoParams entity = new ClientInfoParams();
        String json = GsonUtils.Companion.getInstance().toJson(entity);
        Logger.INSTANCE.info("JS-GetClientInfo"+json);
        return json;
    }

    @JavascriptInterface
    public String GetUserInfo() {
        // Builds a new WebUserInfo on each call and returns it as JSON in the same way.
        WebUserInfo userInfo = new WebUserInfo();
        String json = GsonUtils.Companion.getInstance().toJson(userInfo);
        Logger.INSTANCE.info("JS-GetUserInfo==>"+json);
        return json;
    }

    @JavascriptInterface
    public void KylinSdkExit() {
        Logger.INSTANCE.info("JS-KylinSdkExit");
        // finish only schedules the close, so runOnUiThread still works afterwards; logout is
        // posted to the UI thread because JavaScript interface calls arrive on a background
        // thread.
        if (webView.getContext() instanceof Activity) {
            ((Activity) webView.getContext())
                    .finish();
            ((Activity) webView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CoreSdk.Companion.getInstance().logout();
                }
            });
        }
    }

    @JavascriptInterface
    public void LoginByOauth(String type) {
        Logger.INSTANCE.info("JS-LoginByOauth:" + type);
        // Binding starts only for an Activity context; otherwise the page gets no callback at all.
        if (webView.getContext() instanceof Activity) {
            CoreSdk.Companion.getInstance().bindAccount(webView.getContext(), type, new ApiCallback<BindParams>() {
                @Override
                public void onSuccess(BindParams bindParams) {
                    String json = GsonUtils.Companion.getInstance().toJson(bindParams);
                    // The JSON goes inside single quotes in the script, so the page function gets
                    // it as a string to parse.
                    webView.evaluateJavascript("loginOauthCallback('" + json + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Logger.INSTANCE.info("JS-BindOauth-onReceiveValue" + s);
                        }
                    });
                }

                @Override
                public void onFail(ZkError error) {
                    // Failure calls the same page function with an empty string; the ZkError
                    // itself is not passed on.
                    webView.evaluateJavascript("loginOauthCallback('')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Logger.INSTANCE.info("JS-BindOauth-onReceiveValue" + s);
                        }
                    });
                }
            });
        }
    }
}
