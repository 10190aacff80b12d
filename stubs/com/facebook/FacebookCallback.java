// Stand-in for the Facebook SDK (facebook-core; signs in through Facebook's service, absent here):
// what a Facebook operation such as login reports: success, cancel or error.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
