// Stand-in for Google Play services base (play-services-basement; needs Google Play services, absent here):
// the status code a failed call reports.
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
