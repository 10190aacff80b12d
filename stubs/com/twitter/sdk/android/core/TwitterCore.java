// Stand-in for Twitter Kit (twitter-core; signs in through Twitter's service, absent here):
// the kit's core, giving the auth config set with Twitter.initialize.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private final TwitterAuthConfig authConfig;

    private TwitterCore(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public static TwitterCore getInstance() {
        return new TwitterCore(Twitter.getInstance().config.twitterAuthConfig);
    }

    public TwitterAuthConfig getAuthConfig() {
        return authConfig;
    }
}
