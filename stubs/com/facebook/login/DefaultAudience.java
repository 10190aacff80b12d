// Stand-in for the Facebook SDK (facebook-login; signs in through Facebook's service, absent here):
// who may see what the app posts (only the audience the app asks for).
package com.facebook.login;

public enum DefaultAudience {
    FRIENDS
}
