/*
 * Stand-in for the Tumblr sign-in library's failure listener (com.tumblr.loglr).
 */
package com.tumblr.loglr;

public interface ExceptionHandler {

    void onLoginFailed(Exception exception);
}
