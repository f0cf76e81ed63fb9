// Part of the local replacement for Firebase Storage: a transfer whose outcome reaches the
// listeners on the main thread, through the real play-services Task.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class StorageTask<ResultT> {
    final TaskCompletionSource<ResultT> source = new TaskCompletionSource<>();

    public boolean isInProgress() {
        return !source.getTask().isComplete();
    }

    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }
}
