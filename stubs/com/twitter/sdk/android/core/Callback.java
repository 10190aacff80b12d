// Stand-in for Twitter Kit (twitter-core; signs in through Twitter's service, absent here):
// receives the outcome of a kit call: success with a Result, or failure with a TwitterException.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
