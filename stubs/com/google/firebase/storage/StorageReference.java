// Part of the local replacement for Firebase Storage: the path of one stored file.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path + "/" + name);
    }

    /** Copies what the Uri holds to this path. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(uri, file());
    }

    /** A file: Uri of the stored copy; fails when nothing was stored here. */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.forException(new FileNotFoundException("Nothing stored at " + path));
    }

    private File file() {
        return new File(ActivityThread.currentApplication().getFilesDir(), "storage/" + path);
    }
}
