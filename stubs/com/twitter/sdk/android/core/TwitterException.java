// Stand-in for Twitter Kit (twitter-core; signs in through Twitter's service, absent here):
// the failure of a kit call (such as an authorization).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
