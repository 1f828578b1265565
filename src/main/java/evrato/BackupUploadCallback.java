/*
 * Carries the context of a backup push to the end of its upload. It then hands the upload result,
 * together with what is to be deleted, to the matching CloudUtils handler. Each constructor sets
 * exactly one of source and files, and run picks the handler by which one is set.
 */
package evrato;

import android.app.Activity;

import com.dorderix.evrato.utils.CloudUtils;
import com.dorderix.evrato.utils.PayUtils;

import java.io.File;

/** The upload result of a push, handed on to CloudUtils with what the push is to delete. */
public final class BackupUploadCallback implements PayUtils.RunnableObject {
    public final Activity activity;
    public final boolean deleteOnSuccess;
    public final File source;
    public final File[] files;
    public final boolean deleteSource;
    public final File target;

    public BackupUploadCallback(Activity activity, boolean deleteOnSuccess, File source, boolean deleteSource, File target) {
        this.activity = activity;
        this.deleteOnSuccess = deleteOnSuccess;
        this.source = source;
        this.files = null;
        this.deleteSource = deleteSource;
        this.target = target;
    }

    public BackupUploadCallback(Activity activity, boolean deleteOnSuccess, File[] files, boolean deleteSource, File target) {
        this.activity = activity;
        this.deleteOnSuccess = deleteOnSuccess;
        this.source = null;
        this.files = files;
        this.deleteSource = deleteSource;
        this.target = target;
    }

    @Override
    public final void run(Object uploaded) {
        // files is non-null only when the array constructor built this object, which selects the
        // zip handler. The single-file constructor leaves files null and goes to onFilePushResult.
        // uploaded is passed on unchanged in both cases.
        if (files != null) {
            CloudUtils.onZipPushResult(activity, deleteOnSuccess, files, deleteSource, target, uploaded);
        } else {
            CloudUtils.onFilePushResult(activity, deleteOnSuccess, source, deleteSource, target, uploaded);
        }
    }
}
