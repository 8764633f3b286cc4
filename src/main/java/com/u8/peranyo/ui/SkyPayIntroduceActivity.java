/*
 * Shows a static introduction screen with a transparent, dark-icon status bar and a back button,
 * and loads no data.
 */
package com.u8.peranyo.ui;

import android.widget.ImageView;

import com.pera4u.peso.R;
import com.u8.peranyo.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

import app.callback.ClickHandler;

public final class SkyPayIntroduceActivity extends BaseActivity {
   public static final  int REQUEST_CODE = 0;
   public               ImageView  backButton;

   @Override
   public void setupStatusBar() {
       ImmersionBar statusBarHelper = ImmersionBar.with(this);
      statusBarHelper.statusBarColor(R.color.translate);
      statusBarHelper.fitsSystemWindows(false);
      statusBarHelper.statusBarDarkFont(true, 0.2f);
      statusBarHelper.init();
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_sky_pay_introduce;
   }

   @Override
   public void loadData() {

   }

   @Override
   public void initViews() {
      if (backButton != null) {
         // Relies on initSensors having already assigned backButton. If the view was not found,
         // the button simply gets no listener. ClickHandler receives this activity and the integer
         // 9.
         backButton.setOnClickListener(new ClickHandler(this, 9));
      }
   }

   @Override
   public void initSensors() {
      backButton = findViewById(R.id.iv_back);
   }
}
