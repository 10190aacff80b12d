// Stand-in for the Facebook SDK (facebook-login; signs in through Facebook's service, absent here):
// how the login screen may sign in (only the behaviour the app asks for).
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
