// Stand-in for Twitter Kit (twitter-core; signs in through Twitter's service, absent here):
// what a successful call hands its Callback.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
