// Part of the stand-in for Firebase Auth: one account of FirebaseAuth.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String email;
    final String uid;

    FirebaseUser(String email, String uid) {
        this.email = email;
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }
}
