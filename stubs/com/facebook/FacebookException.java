// Stand-in for the Facebook SDK (facebook-core; signs in through Facebook's service, absent here):
// the error a failed Facebook operation reports.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
