// Stand-in for the Facebook SDK (facebook-common; signs in through Facebook's service, absent here):
// the login screen LoginManager.logInWithReadPermissions starts for a result. Facebook can't be reached
// here, so when it runs it ends at once as cancelled; tests hand the caller a result Intent instead
// (contract: see login/LoginManager).
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
