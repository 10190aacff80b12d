// Stand-in for Twitter Kit (twitter-core; signs in through Twitter's service, absent here):
// the sign-in screen TwitterAuthClient.authorize starts for a result. Twitter can't be reached here, so when
// it runs it ends at once as cancelled; tests hand the caller a result Intent instead (contract: see
// TwitterAuthClient).
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.os.Bundle;

public class OAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
