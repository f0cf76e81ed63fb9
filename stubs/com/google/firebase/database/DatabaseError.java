// Part of the in-memory replacement for the Firebase Realtime Database: only named by onCancelled.
package com.google.firebase.database;

public class DatabaseError {
}
