// Stand-in for Google Play services base (play-services-basement; needs Google Play services, absent here):
// the exception a failed Google API call (such as a sign-in) ends with, its status code in its message.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(Status status) {
        super(status.getStatusCode() + ": ");
    }
}
