// Stand-in for Google Sign-In (play-services-auth; the sign-in service needs Google Play services, absent here):
// the sign-in screen GoogleSignInClient.getSignInIntent starts for a result. No Google service can be reached
// here, so when it runs it ends at once as cancelled; tests hand the caller a result Intent instead
// (keys: see GoogleSignIn).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
