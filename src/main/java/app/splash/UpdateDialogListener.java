/*
 * Handles the buttons of the upgrade dialog shown from the splash screen, using the update info
 * stored on the activity. Cancel closes the dialog and goes to the main screen. Upgrade chooses a
 * route from the url. An http url ending in "apk" is downloaded through OkGo into the path
 * ApkFileHelper gives. Any other url is opened with a VIEW intent, and a forcible non-apk http
 * update then closes every activity and exits the process.
 */
package app.splash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.finance.dialog.UpgradeDialog;

import app.manager.ApkDownloadCallback;
import app.manager.ApkFileHelper;

import com.blankj.utilcode.util.ActivityUtils;
import com.lzy.okgo.OkGo;
import com.u8.peranyo.SplashActivity;
import com.u8.peranyo.data.UpdateAppBean;

import java.io.File;
import java.util.Iterator;

import kotlin.Unit;

import logging.Logger;

import kotlin.text.StringsKt;

import v4.NullChecks;

public final class UpdateDialogListener implements UpgradeDialog.UpgradeListener {
    public final SplashActivity activity;

    public UpdateDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(UpgradeDialog updateDialog) {
        updateDialog.dismiss();
        this.activity.navigateToMain();
    }

    @Override
    public void onUpgrade(UpgradeDialog updateDialog) {

        // mInfo must already have been set by the update check; a null value fails here.
        UpdateAppBean updateAppBean = activity.mInfo;
        NullChecks.checkNotNull(updateAppBean);

        String url = updateAppBean.getUrl();

        // An empty url skips every route, but the dialog is still dismissed and mHasLogin is still
        // set below.
        if (!TextUtils.isEmpty(url)) {
            NullChecks.checkNotNull(url);
            // A case-sensitive prefix test, so "https" urls also pass while "HTTP" urls do not.
            if (StringsKt.startsWith(url, "http", false)) {
                if (url.endsWith("apk")) {
                    // Double-checked creation of the shared ApkFileHelper under its class lock, so
                    // concurrent callers build only one.
                    if (ApkFileHelper.instance == null) {
                        synchronized (ApkFileHelper.class) {
                            if (ApkFileHelper.instance == null) {
                                ApkFileHelper.instance = new ApkFileHelper(null);
                            }
                            Unit unit = Unit.INSTANCE;
                        }
                    }
                    ApkFileHelper apkFileHelper = ApkFileHelper.instance;
                    NullChecks.checkNotNull(apkFileHelper);

                    if (!TextUtils.isEmpty(url)) {
                        // The url is stored on the helper before getApkPath is called and is read
                        // back from there for the download request.
                        apkFileHelper.apkUrl = url;
                        String apkPath = apkFileHelper.getApkPath();

                        File file = new File(apkPath);

                        // Creates a missing parent directory so the download callback is given an
                        // existing folder.
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        Logger.logWithTag("eeee",
                                new StringBuilder("fileDir=").append(file.getParentFile().getPath())
                                .append(" fileName=").append(file.getName()).toString());
                        OkGo.get(apkFileHelper.apkUrl)
                                .execute(new ApkDownloadCallback(apkFileHelper, file.getParentFile().getPath(), file.getName()));
                    }


                } else {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.activity.startActivity(intent);
                    UpdateAppBean updateAppBean2 = this.activity.mInfo;
                    NullChecks.checkNotNull(updateAppBean2);
                    // Only for forcible updates: after the url is handed to another app, every
                    // tracked activity is finished without animation and the process ends.
                    if (updateAppBean2.isForcible()) {
                        Iterator iterator = ActivityUtils.getActivityList().iterator();
                        while (iterator.hasNext()) {
                            Activity activity = (Activity) iterator.next();
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                        System.exit(0);
                    }
                }
            } else {
                // Non-http urls are opened as they are, and a forcible update does not exit here.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(intent);
            }
        }
        updateDialog.dismiss();
        this.activity.mHasLogin = true;

    }
}
