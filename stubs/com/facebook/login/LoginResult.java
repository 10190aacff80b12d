// Stand-in for the Facebook SDK (facebook-login; signs in through Facebook's service, absent here):
// what a successful login hands its callback: the new access token.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
