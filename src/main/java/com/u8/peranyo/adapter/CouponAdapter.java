/*
 * Binds one coupon record to a list row that holds two alternative cards, a free-coupon card and a
 * regular coupon card, showing one and collapsing the other according to the coupon type. Both
 * styled branches follow the same order: switch layout visibility, fill the title and end date,
 * then style the card from the status field and, for an active card, from the used field. Each of
 * these branches sets visibility, colours, background images and the label text, so a recycled row
 * is fully restyled. The end date is reformatted inline in each branch with identical parsing
 * code.
 */
package com.u8.peranyo.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pera4u.peso.R;
import com.u8.peranyo.data.CouponDetailInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.text.Regex;

public final class CouponAdapter extends BaseQuickAdapter {

  /**
   * Passes no initial data list; items are supplied later through the base adapter, and every row
   * inflates item_mine_coupon.
   */
  public CouponAdapter() {
    super(R.layout.item_mine_coupon, null);
  }

  @Override
  public void convert(BaseViewHolder holder, Object item) {
    // An item of another class fails this cast with ClassCastException, while a null item returns
    // early and leaves the row as it was.
    CouponDetailInfo coupon = (CouponDetailInfo) item;
    if (coupon == null) {
      return;
    }
    Integer couponType = coupon.getCoupon_type();
    // Type 1 uses the free coupon layout, type 2 the regular coupon layout
    if (couponType == null || couponType != 1) {
      // A type that is null or neither 1 nor 2 falls through both checks and binds nothing, so the
      // row keeps the views of whatever item it showed before.
      if (couponType != null && couponType == 2) {
        if (holder != null) {
          holder.setVisible(R.id.rl_coupon, true);
        }
        if (holder != null) {
          // With false, setGone sets the free-coupon layout to GONE so it takes no space beside
          // the regular card.
          holder.setGone(R.id.rl_free_coupon, false);
        }
        if (holder != null) {
          holder.setText(R.id.tv_coupon_desc, coupon.getTitle());
        }
        if (holder != null) {
          // The amount is shown through String.valueOf with no number formatting.
          holder.setText(R.id.tv_money_count, String.valueOf(coupon.getUsed_amount()));
        }
        if (holder != null) {
          String endTime = coupon.getEnd_time();
          try {
            // Convert "yyyy-MM-dd" into "dd/MMM/yyyy"; on failure the raw value is shown
            List<String> s = new Regex("-").split(endTime, 0);
            // The parts arrive as year, month, day; reordering them into month/day/year gives a
            // string the Date(String) constructor can parse, and SimpleDateFormat with Locale.UK
            // then renders a two-digit day, an abbreviated English month name and a four-digit
            // year.
            String[] resultStrings = s.toArray(new String[0]);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy", Locale.UK);
            // Fewer than three parts throws ArrayIndexOutOfBoundsException and an unparseable
            // string throws IllegalArgumentException; both are caught, leaving endTime as the raw
            // value.
            endTime = sdf.format(new Date(resultStrings[1] + "/" + resultStrings[2] + "/" + resultStrings[0]));
          } catch (Exception ignored) {
          }
          holder.setText(R.id.tv_date, endTime);
        }
        Integer status = coupon.getStatus();
        // Any status other than 1, including null, gets the greyed styling and the "Expired" label
        // whatever the used flag holds; only status 1 reaches the used check below.
        if (status == null || status != 1) {
          if (holder != null) {
            holder.setBackgroundRes(R.id.iv_bg, R.mipmap.icon_mine_coupon_over_left);
          }
          if (holder != null) {
            holder.setTextColor(R.id.tv_coupon_name_one, Color.parseColor("#E0E0E0"));
          }
          if (holder != null) {
            holder.setTextColor(R.id.tv_coupon_desc, Color.parseColor("#E0E0E0"));
          }
          if (holder != null) {
            holder.setTextColor(R.id.tv_date_tips, Color.parseColor("#E0E0E0"));
          }
          if (holder != null) {
            holder.setTextColor(R.id.tv_date, Color.parseColor("#E0E0E0"));
          }
          if (holder != null) {
            holder.setTextColor(R.id.tv_money_count, Color.parseColor("#E0E0E0"));
          }
          if (holder != null) {
            holder.setTextColor(R.id.tv_money_unit, Color.parseColor("#E0E0E0"));
          }
          if (holder != null) {
            holder.setBackgroundRes(R.id.iv_img_right, R.mipmap.icon_mine_coupon_over_right);
          }
          if (holder != null) {
            holder.setText(R.id.tv_use, "Expired");
          }
        } else {
          if (holder != null) {
            // Active card: the name, date caption and amount texts use #12C9B6, the description
            // and date use #394892.
            holder.setBackgroundRes(R.id.iv_bg, R.mipmap.icon_mine_coupon_normal_left);
          }
          if (holder != null) {
            holder.setTextColor(R.id.tv_coupon_name_one, Color.parseColor("#12C9B6"));
          }
          if (holder != null) {
            holder.setTextColor(R.id.tv_coupon_desc, Color.parseColor("#394892"));
          }
          if (holder != null) {
            holder.setTextColor(R.id.tv_date_tips, Color.parseColor("#12C9B6"));
          }
          if (holder != null) {
            holder.setTextColor(R.id.tv_date, Color.parseColor("#394892"));
          }
          if (holder != null) {
            holder.setTextColor(R.id.tv_money_count, Color.parseColor("#12C9B6"));
          }
          if (holder != null) {
            holder.setTextColor(R.id.tv_money_unit, Color.parseColor("#12C9B6"));
          }
          Integer used = coupon.getUsed();
          // With status 1, a used value of exactly 0 selects the normal right image and the "Used"
          // label; null or any other value selects the over image and "Expired", the same as the
          // greyed branch.
          if (used == null || used != 0) {
            if (holder != null) {
              holder.setBackgroundRes(R.id.iv_img_right, R.mipmap.icon_mine_coupon_over_right);
            }
            if (holder != null) {
              holder.setText(R.id.tv_use, "Expired");
            }
          } else {
            if (holder != null) {
              holder.setBackgroundRes(R.id.iv_img_right, R.mipmap.icon_mine_coupon_normal_right);
            }
            if (holder != null) {
              holder.setText(R.id.tv_use, "Used");
            }
          }
        }
      }
    } else {
      // Mirrors the regular branch for the free-coupon card with its own view ids: tv_desc takes
      // the title and tv_free_date the date.
      if (holder != null) {
        holder.setVisible(R.id.rl_free_coupon, true);
      }
      if (holder != null) {
        holder.setGone(R.id.rl_coupon, false);
      }
      if (holder != null) {
        holder.setText(R.id.tv_desc, coupon.getTitle());
      }
      if (holder != null) {
        String endTime = coupon.getEnd_time();
        try {
          // Convert "yyyy-MM-dd" into "dd/MMM/yyyy"; on failure the raw value is shown
          List<String> s = new Regex("-").split(endTime, 0);
          String[] resultStrings = s.toArray(new String[0]);
          SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy", Locale.UK);
          endTime = sdf.format(new Date(resultStrings[1] + "/" + resultStrings[2] + "/" + resultStrings[0]));
        } catch (Exception ignored) {
        }
        holder.setText(R.id.tv_free_date, endTime);
      }
      Integer status = coupon.getStatus();
      // Same rule as the regular card: a status other than 1 greys the card, and here the button
      // itself switches to the bg_mine_coupon_used background instead of a right-hand image.
      if (status == null || status != 1) {
        if (holder != null) {
          holder.setBackgroundRes(R.id.iv_free_bg, R.mipmap.bg_mine_coupon_free_over);
        }
        if (holder != null) {
          holder.setTextColor(R.id.tv_coupon_name, Color.parseColor("#E0E0E0"));
        }
        if (holder != null) {
          holder.setTextColor(R.id.tv_desc, Color.parseColor("#E0E0E0"));
        }
        if (holder != null) {
          holder.setTextColor(R.id.tv_fee_date_tips, Color.parseColor("#E0E0E0"));
        }
        if (holder != null) {
          holder.setTextColor(R.id.tv_free_date, Color.parseColor("#E0E0E0"));
        }
        if (holder != null) {
          holder.setBackgroundRes(R.id.tv_free_coupon_use, R.mipmap.bg_mine_coupon_used);
        }
        if (holder != null) {
          holder.setText(R.id.tv_free_coupon_use, "Expired");
        }
      } else {
        if (holder != null) {
          holder.setBackgroundRes(R.id.iv_free_bg, R.mipmap.bg_mine_coupon_free);
        }
        if (holder != null) {
          holder.setTextColor(R.id.tv_coupon_name, Color.parseColor("#12C9B6"));
        }
        if (holder != null) {
          holder.setTextColor(R.id.tv_desc, Color.parseColor("#394892"));
        }
        if (holder != null) {
          holder.setTextColor(R.id.tv_fee_date_tips, Color.parseColor("#12C9B6"));
        }
        if (holder != null) {
          holder.setTextColor(R.id.tv_free_date, Color.parseColor("#394892"));
        }
        Integer used = coupon.getUsed();
        // Used 0 gives the bg_mine_coupon_user background with "Used"; null or any other value
        // gives bg_mine_coupon_used with "Expired".
        if (used == null || used != 0) {
          if (holder != null) {
            holder.setBackgroundRes(R.id.tv_free_coupon_use, R.mipmap.bg_mine_coupon_used);
          }
          if (holder != null) {
            holder.setText(R.id.tv_free_coupon_use, "Expired");
          }
        } else {
          if (holder != null) {
            holder.setBackgroundRes(R.id.tv_free_coupon_use, R.mipmap.bg_mine_coupon_user);
          }
          if (holder != null) {
            holder.setText(R.id.tv_free_coupon_use, "Used");
          }
        }
      }
    }
  }
}
