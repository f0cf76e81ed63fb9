// Stand-in for Firebase Auth (a sign-in service, not served here): e-mail and password accounts
// kept in memory for as long as the app runs, with one signed-in user at a time.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    /** Only named by the app, never registered. */
    public interface AuthStateListener {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** Fails when the e-mail has an account already; else creates one and signs it in. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            return Tasks.forException(new IllegalStateException("The e-mail " + email + " is already in use"));
        }
        users.put(email, new FirebaseUser(email, UUID.randomUUID().toString().replace("-", "")));
        passwords.put(email, password);
        return signInWithEmailAndPassword(email, password);
    }

    /** Signs the account in only when the password is the one it was created with. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!password.equals(passwords.get(email))) {
            return Tasks.forException(new IllegalArgumentException("Wrong e-mail or password"));
        }
        currentUser = users.get(email);
        return Tasks.forResult(new AuthResult() {
        });
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.uid;
    }

    public void signOut() {
        currentUser = null;
    }
}
