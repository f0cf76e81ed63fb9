// A small local replacement for Firebase Storage (a server, not served here): files kept in the
// running app's files folder, under storage/ and the reference's path.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference(String path) {
        return new StorageReference(path);
    }
}
