// Stand-in for the Facebook SDK (facebook-login; signs in through Facebook's service, absent here):
// starts the login screen (com.facebook.FacebookActivity) for a result and turns the result into the
// login callback, the current AccessToken and the current Profile; logOut clears both.
//
// Request: startActivityForResult(Intent{FacebookActivity}, 0xface = 64206), extras "permissions"
//   (ArrayList<String>), "default_audience", "login_behavior" (enum names).
// Result contract (the activity result passed to CallbackManager.onActivityResult(64206, resultCode, data)):
//   RESULT_OK with "user_id" (String) and "token" (String), optional "name" (String, the profile name)
//     -> onSuccess(LoginResult); AccessToken.getCurrentAccessToken() and Profile.getCurrentProfile() set
//        (no "name" -> no current Profile);
//   RESULT_CANCELED -> onCancel();
//   RESULT_OK without "user_id"/"token", or with "error" (String) -> onError(FacebookException).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static LoginManager instance;

    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public LoginManager setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
        return this;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        intent.putExtra("default_audience", defaultAudience.name());
        intent.putExtra("login_behavior", loginBehavior.name());
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> onActivityResult(resultCode, data, callback));
    }

    private boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        String error = data == null ? null : data.getStringExtra("error");
        String userId = data == null ? null : data.getStringExtra("user_id");
        String token = data == null ? null : data.getStringExtra("token");
        if (resultCode != Activity.RESULT_OK || error != null || userId == null || token == null) {
            callback.onError(new FacebookException(error != null ? error : "Login failed: no access token in the result"));
            return true;
        }
        AccessToken accessToken = new AccessToken(token, userId);
        AccessToken.setCurrentAccessToken(accessToken);
        String name = data.getStringExtra("name");
        Profile.setCurrentProfile(name == null ? null : new Profile(userId, name));
        callback.onSuccess(new LoginResult(accessToken));
        return true;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
