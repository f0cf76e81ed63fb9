// Part of the stand-in for Firebase Auth: the result of a sign-up or sign-in, which the app only
// checks for success.
package com.google.firebase.auth;

public interface AuthResult {
}
