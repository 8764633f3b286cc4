/*
 * Links an OkGo download to ApkFileHelper. A finished file goes straight to installApk, and a
 * failed download shows a toast instead.
 */
package app.manager;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * Saves the downloaded APK as destDir/destName, then installs it.
 */
public final class ApkDownloadCallback extends FileCallback {
    public final ApkFileHelper apkFileHelper;

    public ApkDownloadCallback(ApkFileHelper apkFileHelper, String destDir, String destName) {
        super(destDir, destName);
        this.apkFileHelper = apkFileHelper;
    }

    @Override
    public void onSuccess(Response<File> response) {
        apkFileHelper.installApk(response.body());
    }

    @Override
    public void onError(Response<File> response) {
        Throwable e = response.getException();
        // Uses the exception's message when there is one, and otherwise the response's own
        // message.
        ToastUtils.showShort(e == null ? response.message() : e.getMessage());
    }
}
