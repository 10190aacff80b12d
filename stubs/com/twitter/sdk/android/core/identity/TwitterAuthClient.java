// Stand-in for Twitter Kit (twitter-core; signs in through Twitter's service, absent here):
// authorizes the user: starts the sign-in screen (identity.OAuthActivity) for a result and turns the result
// into a TwitterSession for the callback.
//
// Request: startActivityForResult(Intent{OAuthActivity}, 140), extra "consumer_key" (String, from
//   TwitterAuthConfig).
// Result contract (onActivityResult(140, resultCode, data)):
//   RESULT_OK with "token" (String), "secret" (String), "user_id" (long), "user_name" (String)
//     -> callback.success(Result<TwitterSession>);
//   RESULT_CANCELED -> callback.failure(TwitterException "Sign-in screen closed without signing in.");
//   RESULT_OK without "token"/"secret"/"user_name" -> callback.failure(TwitterException "Authorize failed.").
// cancelAuthorize drops a pending authorization, so a later result reaches no callback.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;

    private final TwitterAuthConfig authConfig;
    private Callback<TwitterSession> pendingCallback;

    public TwitterAuthClient() {
        this.authConfig = TwitterCore.getInstance().getAuthConfig();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pendingCallback = callback;
        Intent intent = new Intent(activity, OAuthActivity.class);
        intent.putExtra("consumer_key", authConfig == null ? null : authConfig.getConsumerKey());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void cancelAuthorize() {
        pendingCallback = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> callback = pendingCallback;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        pendingCallback = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            fail(callback, "Sign-in screen closed without signing in.");
            return;
        }
        String token = data == null ? null : data.getStringExtra("token");
        String secret = data == null ? null : data.getStringExtra("secret");
        String userName = data == null ? null : data.getStringExtra("user_name");
        if (resultCode != Activity.RESULT_OK || token == null || secret == null || userName == null) {
            fail(callback, "Authorize failed.");
            return;
        }
        TwitterSession session = new TwitterSession(new TwitterAuthToken(token, secret),
                data.getLongExtra("user_id", 0L), userName);
        Twitter.getLogger().d("Twitter", "Authorization completed successfully");
        callback.success(new Result<>(session));
    }

    private void fail(Callback<TwitterSession> callback, String message) {
        TwitterException exception = new TwitterException(message);
        Twitter.getLogger().e("Twitter", message, exception);
        callback.failure(exception);
    }
}
