// Part of the local replacement for Firebase Storage: copies the bytes of a Uri, read through the
// running app's ContentResolver, into the stored file.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    /** Only named by the app. */
    public class TaskSnapshot {
    }

    UploadTask(Uri uri, File target) {
        try (InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri)) {
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            source.setResult(new TaskSnapshot());
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
