// Stand-in for Twitter Kit (twitter-core; signs in through Twitter's service, absent here):
// where the kit writes its log lines.
package com.twitter.sdk.android.core;

public interface Logger {
    void d(String tag, String text);

    void e(String tag, String text, Throwable throwable);
}
