// Stand-in for Twitter Kit (twitter-core; signs in through Twitter's service, absent here):
// the app's consumer key (the secret is taken but not needed here).
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    private final String consumerKey;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerKey() {
        return consumerKey;
    }
}
