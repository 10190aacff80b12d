// Stand-in for Google Play services base (play-services-basement; needs Google Play services, absent here):
// the exception a failed Google API call (such as a sign-in) ends with, carrying its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": ");
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
