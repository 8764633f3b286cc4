/*
 * Handles the splash screen's update-check response. Failures are only logged. A successful result
 * whose code is "18000" is stored on the activity as its update info, and the installed version
 * name is compared with the offered version. When the offered version is newer, the activity is
 * marked as navigated and an UpgradeDialog is shown. The dialog shows the update text, is wired to
 * UpdateDialogListener, and has no cancel button when the update is forcible.
 */
package app.splash;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.u8.peranyo.net.ApiCallback;

import app.finance.dialog.UpgradeDialog;

import com.u8.peranyo.SplashActivity;
import com.u8.peranyo.common.DeviceInfo;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.UpdateAppBean;

import logging.Logger;

import java.util.List;

import kotlin.text.Regex;

import v4.NullChecks;

public final class UpdateCheckCallback implements ApiCallback<UpdateAppBean> {
    public final SplashActivity activity;

    public UpdateCheckCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable e, String errorCode) {
        NullChecks.checkParameterNotNull(e, "e");
        Logger.log(Log.ERROR, "errorCode=" + errorCode + " e=" + e.getMessage());
    }

    @Override
    public void onSuccess(Object data, String msg) {

        SplashActivity splashActivity = this.activity;
        boolean needsUpdate = false;
        // An unchecked cast, so a data object of another type throws ClassCastException.
        ApiResult apiResult = (ApiResult) data;

        if (apiResult != null && NullChecks.areEqual(apiResult.getCode(), "18000")) {
            splashActivity.mInfo = (UpdateAppBean) apiResult.getData();
            SplashActivity currentActivity = this.activity;

            if (currentActivity.mInfo != null) {
                DeviceInfo deviceInfo = DeviceInfo.instance;
                // A missing DeviceInfo leaves curVersion null, which skips the comparison, so no
                // dialog is shown.
                String curVersion = deviceInfo != null ? deviceInfo.getVersionName(currentActivity) : null;

                UpdateAppBean updateAppBean = this.activity.mInfo;
                NullChecks.checkNotNull(updateAppBean);
                String version = updateAppBean.getVersion();

                if (!TextUtils.isEmpty(curVersion) && !TextUtils.isEmpty(version)) {
                    // Splits on literal dots, so "1.10.2" gives [1, 10, 2]; because the parts are
                    // compared as numbers, 1.10 counts as newer than 1.9.
                    List<String> curParts = new Regex("\\.").split(curVersion, 0);
                    List<String> parts = new Regex("\\.").split(version, 0);
                    try {
                        // Compared part by part, a missing part counting as 0: 1.0.0 is older than 1.1.
                        for (int i = 0; i < Math.max(curParts.size(), parts.size()); i++) {
                            int curPart = i < curParts.size() ? Integer.parseInt(curParts.get(i)) : 0;
                            int part = i < parts.size() ? Integer.parseInt(parts.get(i)) : 0;
                            // For example, current 1.2.9 against offered 1.3: index 0 is equal,
                            // and at index 1, 2 != 3, so needsUpdate becomes 2 < 3, which is true.
                            // Equal versions leave it false.
                            if (curPart != part) {
                                needsUpdate = curPart < part;
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        // A non-numeric part such as "0-beta" makes parseInt throw, and any such
                        // failure means no update prompt.
                        needsUpdate = false;
                    }
                }
                if (needsUpdate) {
                    SplashActivity dialogOwner = this.activity;
                    // Set before the null check below, so the flag is set even when no dialog ends
                    // up being shown.
                    dialogOwner.navigated = true;
                    if (dialogOwner.mInfo != null) {
                        UpgradeDialog updateDialog = new UpgradeDialog(dialogOwner, 0, 2);
                        updateDialog.upgradeListener = new UpdateDialogListener(dialogOwner);
                        UpdateAppBean updateAppBean2 = dialogOwner.mInfo;
                        NullChecks.checkNotNull(updateAppBean2);
                        updateDialog.updateInfo = updateAppBean2;
                        TextView contentText = updateDialog.contentText;
                        NullChecks.checkNotNull(contentText);
                        contentText.setText(updateAppBean2.getContent());
                        // 强制更新时不允许取消
                        if (updateAppBean2.isForcible()) {
                            View cancelView = updateDialog.cancelButton;
                            NullChecks.checkNotNull(cancelView);
                            cancelView.setVisibility(View.GONE);
                        }
                        updateDialog.show();
                    }
                }
            }
        }
    }

}
