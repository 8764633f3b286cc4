/*
 * Stages files in the app cache directory for sharing and upload. createCacheUri clears a named
 * cache file and returns a URI for it: a FileProvider content URI on API 24 and later, a file URI
 * before that. copyUriToCache streams a content URI's bytes into a named cache file.
 * getPathFromUri turns a URI back into a path, falling back to a cache file named after the URI's
 * last segment. All three use the directory from Context.getCacheDir.
 */
package ui.dialog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.u8.peranyo.common.UserSession;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import logging.Logger;

import kotlin.text.StringsKt;

import v4.NullChecks;

public final class CacheFileUtils {

  /**
   * Returns null only when the cache directory is missing and cannot be created; any exception
   * while preparing the file is printed, and building the URI is still attempted.
   */
  public static final Uri createCacheUri(Context context, String name) {
    File mediaFile = null;
    try {
      File mediaDir = context.getCacheDir();
      if (!mediaDir.exists()) {
        if (!mediaDir.mkdirs()) {
          return null;
        }
      }
      mediaFile = new File(mediaDir, name);
      // An existing file is deleted so the returned URI points at an empty slot for whatever
      // writes to it next.
      if (mediaFile.exists()) {
        mediaFile.delete();
      }
      String cameraPath = mediaFile.getAbsolutePath();
      Logger.log("eeee","cameraPath=" + cameraPath);
    } catch (Exception e) {
      e.printStackTrace();
    }

    Uri photoURI;

    // From API 24 a content URI is built instead of a file URI; FileProvider.getUriForFile throws
    // IllegalArgumentException unless the cache directory is a configured root for this authority.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      String authority = UserSession.Companion.getInstance().getPackageName() + ".provider";
      NullChecks.checkNotNull(mediaFile);
      photoURI = FileProvider.getUriForFile(context, authority, mediaFile);
    } else {
      photoURI = Uri.fromFile(mediaFile);
    }
    return photoURI;
  }

  public static final String getPathFromUri(Context context, Uri uri) {
    if (uri == null) {
      return null;
    }

    String filePath = null;

    String scheme = uri.getScheme();
    // A missing scheme is handled like a file URI, so a bare path string passes through unchanged.
    if (scheme == null
        || NullChecks.areEqual("file", scheme)) {
      filePath = uri.getPath();
    } else if (NullChecks.areEqual("content", scheme)) {
      Cursor cursor = context.getContentResolver().query(uri,
          new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
          if (index > -1) {
            filePath = cursor.getString(index);
          }
        }
        cursor.close();
      }
    }

    if (TextUtils.isEmpty(filePath)) {
      String uriString = uri.toString();
      int index = StringsKt.lastIndexOf(uriString, "/", StringsKt.getLastIndex(uriString), false);
      String fileName = uriString.substring(index);
      File directory = context.getCacheDir();
      File file = new File(directory, fileName);
      if (file.exists()) {
        filePath = file.getAbsolutePath() ;
      } else {
        directory = context.getCacheDir();
        filePath = new File(directory, fileName).getAbsolutePath();
      }
    }

    return filePath;
  }


  public static final String copyUriToCache(Uri uri, Context context, String fileName) {
    if (uri == null || fileName == null) {
      return null;
    }
    File directory = context.getCacheDir();
    NullChecks.checkNotNull(directory);
    if (!directory.exists()) {
      directory.mkdirs();
    }
    File file = new File(directory, fileName);
    InputStream inputStream = null;
    BufferedOutputStream bufferedOutputStream = null;
    try {
      // The output file is created or truncated before the source opens, so a failed or null input
      // still leaves an empty file whose path is returned.
      bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
      inputStream = context.getContentResolver().openInputStream(uri);
      if (inputStream != null) {
        byte[] buffer = new byte[4 * 1024];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
          bufferedOutputStream.write(buffer, 0, read);
        }
        bufferedOutputStream.flush();
      }
    } catch (IOException e) {
      Logger.log("saveTempPicSrc", Log.getStackTraceString(e));
    } finally {
      // Each stream closes in its own try, so a failure closing one still lets the other close.
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (IOException e) {
        Logger.log("saveTempPicSrc", Log.getStackTraceString(e));
      }
      try {
        if (bufferedOutputStream != null) {
          bufferedOutputStream.close();
        }
      } catch (IOException e) {
        Logger.log("saveTempPicSrc", Log.getStackTraceString(e));
      }
    }

    return file.getPath();
  }
}
