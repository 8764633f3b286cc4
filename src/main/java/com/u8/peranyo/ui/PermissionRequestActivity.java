/*
 * Shows a permission explanation screen, then requests the camera, network-state and phone-state
 * permissions. loadData builds a list of six title/content statements under a text header. It also
 * builds the agreement sentence with two clickable ranges. initSensors must find the views first,
 * because initViews and loadData read those fields. requestAppPermissions asks for the permissions
 * and opens MainActivity once all three are granted; while retryCount is below 3 it asks again,
 * and after that it opens the app's system settings. Denials that are not permanent are counted in
 * refuseCount and saved under the "RefusePermission" key.
 */
package com.u8.peranyo.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pera4u.peso.R;
import com.u8.peranyo.MainActivity;
import com.u8.peranyo.adapter.PermissionStatementAdapter;
import com.u8.peranyo.base.BaseActivity;
import com.u8.peranyo.data.PermissionStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import v4.NullChecks;

import app.callback.ClickHandler;
import app.callback.PermissionAgreementSpan;
import app.callback.PermissionPrivacySpan;

public final class PermissionRequestActivity extends BaseActivity {
  public static final int DEFAULT_VALUE;
  public CheckBox checkBox;
  public TextView agreeStatementView;
  public RecyclerView recyclerView;
  public TextView agreeView;
  public PermissionStatementAdapter adapter;
  /**
   * Preference key under which refuseCount is written on each counted denial and read back in
   * loadData.
   */
  public final String refusePermissionKey = "RefusePermission";
  /**
   * Starts at 1, so requestAppPermissions re-requests at most twice (1 to 2, then 2 to 3) before
   * it opens the settings screen.
   */
  public int retryCount = 1;
  /**
   * Number of non-permanent denials; loadData restores it from storage, or sets -1 when nothing
   * was saved yet.
   */
  public int refuseCount;

  @Override
  public int getLayoutId() {
    return R.layout.activity_permission_request;
  }

  @Override
  public void initViews() {
    // agreeView is assigned in initSensors, so the listener is attached only if that ran first;
    // while the field is null nothing is attached.
    TextView view = this.agreeView;
    if (view != null) {
      view.setOnClickListener(new ClickHandler(this, 7));
    }
  }

  @Override
  public void initSensors() {
    ImageView backView = this.findViewById(R.id.iv_back);
    this.recyclerView = this.findViewById(R.id.recyclerView);
    this.checkBox = this.findViewById(R.id.checkbox);
    this.agreeStatementView = this.findViewById(R.id.tv_agree_statement);
    this.agreeView = this.findViewById(R.id.tv_agree);
  }

  @Override
  public void loadData() {
    SPUtils preferences = SPUtils.getInstance("", Context.MODE_PRIVATE);
    String key = this.refusePermissionKey;
    Objects.requireNonNull(key, "Argument 'key' of type String (#0 out of 1, zero-based) is marked by @androidx.annotation.NonNull but got null for it");
    // With nothing stored this is -1, so the first counted denial saves 0, the next 1, and so on.
    this.refuseCount = preferences.getInt(key, -1);
    ArrayList list = new ArrayList();
    list.add(new PermissionStatement(this.getString(R.string.install_app_title), this.getString(R.string.install_app_content)));
    list.add(new PermissionStatement(this.getString(R.string.third_account_title), this.getString(R.string.third_account_content)));
    list.add(new PermissionStatement(this.getString(R.string.camera_title), this.getString(R.string.camera_content)));
    list.add(new PermissionStatement(this.getString(R.string.phone_title), this.getString(R.string.phone_content)));
    list.add(new PermissionStatement(this.getString(R.string.application_title), this.getString(R.string.application_content)));
    list.add(new PermissionStatement(this.getString(R.string.image_title), this.getString(R.string.image_content)));
    // The six statements are fixed, and the rows appear in the order they are added here.
    this.adapter = new PermissionStatementAdapter(list);
    RecyclerView listView = this.recyclerView;
    NullChecks.checkNotNull(listView);
    listView.setAdapter(this.adapter);
    // The header is built in code and added through addHeaderView rather than as one of the
    // statement rows.
    TextView header = new TextView(this);
    header.setText(this.getString(R.string.permission_statement_title));
    header.setTextSize(12.0F);
    header.setTextColor(ContextCompat.getColor(this, R.color.color_252a31));
    BaseQuickAdapter headerAdapter = this.adapter;
    NullChecks.checkNotNull(headerAdapter);
    headerAdapter.addHeaderView(header);
    SpannableString agreement = new SpannableString(this.getString(R.string.permission_request_agree));
    PermissionAgreementSpan agreementSpan = new PermissionAgreementSpan(this);
    PermissionPrivacySpan privacySpan = new PermissionPrivacySpan(this);
    int firstLength = this.getString(R.string.permission_request_agree1).length();
    int secondLength = this.getString(R.string.permission_request_agree2).length();
    int thirdLength = this.getString(R.string.permission_request_agree3).length();
    Objects.requireNonNull(this.getString(R.string.permission_request_agree4));
    // Worked example: if parts 1, 2 and 3 have lengths 10, 8 and 5, secondEnd is 18. The agreement
    // span then covers 10 to 19, and the privacy span runs from 25 to the end of the full text.
    int secondEnd = firstLength + secondLength;
    int agreementEnd = secondEnd + 1;

    // The second part of the text and the tail after the third part are links
    try {
      // setSpan throws when an offset lies beyond the text, and the empty catch swallows it. If
      // the first call throws, neither range becomes a link; if only the second throws, the
      // agreement link stays.
      agreement.setSpan(agreementSpan, firstLength, agreementEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      agreement.setSpan(privacySpan, secondEnd + thirdLength + 2, agreement.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    } catch (Exception e) {
    }

    TextView statementView = this.agreeStatementView;
    NullChecks.checkNotNull(statementView);
    statementView.setText(agreement);
    statementView = this.agreeStatementView;
    NullChecks.checkNotNull(statementView);
    // Highlight color 0 is fully transparent, so tapping a link shows no colored background.
    statementView.setHighlightColor(0);
    statementView = this.agreeStatementView;
    NullChecks.checkNotNull(statementView);
    // LinkMovementMethod passes taps on the text to its clickable spans; without it the ranges
    // would only be styled, not react to taps.
    statementView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  public final void requestAppPermissions() {
    // The same three permission names are checked again in onGranted before the screen moves on.
    String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE"};
    PermissionUtils permissionUtils = PermissionUtils.permission(Arrays.copyOf(permissions, permissions.length));
    PermissionUtils.FullCallback callback = new PermissionUtils.FullCallback() {

      @Override
      public void onGranted(List<String> granted) {
        // Each entry of the granted list is re-checked against the current state; if any is not
        // granted, the callback ends without navigating or retrying.
        NullChecks.checkNotNullParameter(granted, "granted");
        Iterator<String> iterator = granted.iterator();

        while(iterator.hasNext()) {
          String permission = iterator.next();
          if (!PermissionUtils.isGranted(permission)) {
            return;
          }
        }

        // Only when all three are granted does the screen move on; finish removes it, so back does
        // not return here.
        if (PermissionUtils.isGranted("android.permission.CAMERA", "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE")) {
          PermissionRequestActivity.this.startActivity(new Intent(PermissionRequestActivity.this, MainActivity.class));
          PermissionRequestActivity.this.finish();
        } else if (PermissionRequestActivity.this.retryCount < 3) {
          ++retryCount;
          // Each retry starts a new request with a new callback, so this same logic runs again on
          // its result.
          requestAppPermissions();
        } else {
          PermissionUtils.launchAppDetailsSettings();
        }

      }

      @Override
      public void onDenied(List<String> deniedForever, List<String> denied) {
        NullChecks.checkNotNullParameter(deniedForever, "deniedForever");
        NullChecks.checkNotNullParameter(denied, "denied");
        // Counting happens only when nothing was denied permanently; a permanent denial leaves
        // refuseCount and the stored value unchanged.
        if (deniedForever.isEmpty()) {
          ++refuseCount;
          SPUtils preferences = SPUtils.getInstance("", Context.MODE_PRIVATE);
          String key = refusePermissionKey;
          int count = refuseCount;
          Objects.requireNonNull(key, "Argument 'key' of type String (#0 out of 2, zero-based) is marked by @androidx.annotation.NonNull but got null for it");
          // Written on each counted denial, so loadData can restore the running total the next
          // time the screen opens.
          preferences.put(key, count);
        }

      }
    };
    permissionUtils.callback(callback).request();
  }

  static {
    DEFAULT_VALUE = 0;
  }
}
