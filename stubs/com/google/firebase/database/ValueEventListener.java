// Part of the in-memory replacement for the Firebase Realtime Database: what a read delivers to.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    /** Never called here: a local read can't be refused. */
    void onCancelled(DatabaseError databaseError);
}
