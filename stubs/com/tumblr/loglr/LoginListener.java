/*
 * Stand-in for the Tumblr sign-in library's success listener (com.tumblr.loglr).
 */
package com.tumblr.loglr;

public interface LoginListener {

    void onLoginSuccessful(LoginResult loginResult);
}
