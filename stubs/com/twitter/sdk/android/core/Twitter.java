// Stand-in for Twitter Kit (twitter-core; signs in through Twitter's service, absent here):
// holds the kit's configuration once initialize has been called.
package com.twitter.sdk.android.core;

public class Twitter {
    private static final Logger DEFAULT_LOGGER = new DefaultLogger(android.util.Log.INFO);
    private static volatile Twitter instance;

    final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static void initialize(TwitterConfig config) {
        instance = new Twitter(config);
    }

    public static Twitter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Twitter.getInstance() called before Twitter.initialize(...)");
        }
        return instance;
    }

    public static Logger getLogger() {
        return instance == null || instance.config.logger == null ? DEFAULT_LOGGER : instance.config.logger;
    }
}
