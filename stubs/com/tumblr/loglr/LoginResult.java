/*
 * Stand-in for the Tumblr sign-in library's result (com.tumblr.loglr): the OAuth1 token pair.
 */
package com.tumblr.loglr;

public class LoginResult {

    private final String oAuthToken;
    private final String oAuthTokenSecret;

    public LoginResult(String oAuthToken, String oAuthTokenSecret) {
        this.oAuthToken = oAuthToken;
        this.oAuthTokenSecret = oAuthTokenSecret;
    }

    public String getOAuthToken() {
        return oAuthToken;
    }

    public String getOAuthTokenSecret() {
        return oAuthTokenSecret;
    }
}
