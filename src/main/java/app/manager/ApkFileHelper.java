/*
 * Builds the local path of the update APK from apkUrl and opens the package installer through a
 * content URI. getApkPath needs apkUrl to be set first. installApk works on any file that the
 * FileProvider can share.
 */
package app.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The app update's APK file: apkUrl holds the download URL, getApkPath() the local file it is
 * saved to (in the app's cache, which the FileProvider shares), installApk() hands the file to the
 * system installer.
 * Callers create the one instance lazily with new ApkFileHelper(null).
 */
public final class ApkFileHelper {
    public static ApkFileHelper instance;

    public String apkUrl;

    public ApkFileHelper() {
    }

    public ApkFileHelper(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * The file is named after the last path segment of the URL.
     */
    public final String getApkPath() {
        String name = apkUrl.substring(apkUrl.lastIndexOf('/') + 1);
        // Under the app's cache directory, whose files the system may delete when storage runs
        // low.
        File dir = new File(Utils.getApp().getCacheDir(), "apk");
        return new File(dir, name).getPath();
    }

    public final void installApk(File apk) {
        Context context = Utils.getApp();
        // The authority is the package name plus ".provider". It must match a FileProvider
        // declared in the manifest, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the start comes from the application context, not an
        // activity; the read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
