/*
 * Each instance handles either a soft keyboard change or a coupon list click, and the int kind
 * picks which screen target is cast to. For keyboard changes, kind 6 serves BasicInfoActivity,
 * kind 8 serves IdentityActivity and any other value serves WorkInfoActivity. Each of these paths
 * scrolls one input field into view and raises the continue button by the keyboard height, then
 * puts back a fixed margin when the keyboard hides. Item clicks ignore kind and cast target to
 * CouponActivity. Target must be the screen that matches the callback and kind, otherwise the cast
 * throws ClassCastException.
 */
package app.dispatch

import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.u8.peranyo.data.CouponDetailInfo
import com.u8.peranyo.ui.BasicInfoActivity
import com.u8.peranyo.ui.CouponActivity
import com.u8.peranyo.ui.IdentityActivity
import com.u8.peranyo.ui.WorkInfoActivity
import app.finance.dialog.UseCouponDialog

/**
 * One class for several callbacks; [kind] selects which one an instance performs on [target].
 */
class ActionDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener,
    BaseQuickAdapter.OnItemClickListener {

        /**
         * A positive value lifts the continue button by that much and scrolls to the field; zero
         * or less restores the margin from SizeUtils.dp2px(29.0f).
         */
        override fun onSoftInputChanged(bottomMargin: Int) {
            when (kind) {
                6 -> {
                    val activity = target as BasicInfoActivity
                    if (bottomMargin > 0) {
                        // Only the address field's focus triggers the scroll and lift; with
                        // another field focused the method returns without changing the margin or
                        // requesting layout.
                        if (!activity.inputAddress!!.hasFocus()) {
                            return
                        }
                        // getLocationOnScreen fills [x, y] in screen pixels, and only y is passed
                        // on as the scroll target, e.g. a field top at 900 px scrolls to y 900.
                        val location = IntArray(2)
                        activity.inputAddress!!.getLocationOnScreen(location)
                        activity.mScrollView!!.smoothScrollTo(0, location[1])
                        (activity.mTvContinue!!.layoutParams as RelativeLayout.LayoutParams).bottomMargin = bottomMargin
                    } else {
                        (activity.mTvContinue!!.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                            com.blankj.utilcode.util.SizeUtils.dp2px(29.0f)
                    }
                    // Changing layoutParams alone does not move the button, so both branches reach
                    // this requestLayout.
                    activity.mTvContinue!!.requestLayout()
                    return

                }
                8 -> {
                    val activity = target as IdentityActivity
                    if (bottomMargin > 0) {
                        if (!activity.inputHintFullName!!.hasFocus()) {
                            return
                        }
                        val location = IntArray(2)
                        activity.inputHintFullName!!.getLocationOnScreen(location)
                        activity.mScrollView!!.smoothScrollTo(0, location[1])
                        (activity.mTvContinue!!.layoutParams as RelativeLayout.LayoutParams).bottomMargin = bottomMargin
                    } else {
                        (activity.mTvContinue!!.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                            com.blankj.utilcode.util.SizeUtils.dp2px(29.0f)
                    }
                    activity.mTvContinue!!.requestLayout()
                    return

                }

                else -> {
                    val activity = target as WorkInfoActivity
                    if (bottomMargin > 0) {
                        // Safe calls here make a null companyPhoneLayout count as unfocused and
                        // return early, while continueButton below is still asserted non-null.
                        if (activity.companyPhoneLayout?.hasFocus() != true) {
                            return
                        }
                        val location = IntArray(2)
                        activity.companyPhoneLayout?.getLocationOnScreen(location)
                        activity.contentScroll?.smoothScrollTo(0, location[1])
                        (activity.continueButton!!.layoutParams as RelativeLayout.LayoutParams).bottomMargin = bottomMargin
                    } else {
                        (activity.continueButton!!.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                            com.blankj.utilcode.util.SizeUtils.dp2px(29.0f)
                    }
                    activity.continueButton!!.requestLayout()
                    return

                }
            }
        }

        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val activity = target as CouponActivity
            // position indexes adapter.data directly, and the item there must be a
            // CouponDetailInfo or the cast throws.
            val info = adapter.data[position] as CouponDetailInfo
            // Only a coupon with status 1 and used 0 opens the dialog; every other combination
            // leaves the click without effect.
            if (info.status == 1) {
                if (info.used == 0) {
                    val dialog = UseCouponDialog(activity, 0, 2)
                    // The dialog is stored on the activity first, and the next step reaches it
                    // through that field.
                    activity.couponLoader = dialog
                    dialog.couponCode = info.id.toString()
                    dialog.show()
                    // The result callback is attached after show(), as a CouponReloadListener
                    // bound to the activity and cast to a function taking the Boolean result.
                    activity.couponLoader?.onResult = com.u8.peranyo.ui.CouponReloadListener(activity) as (Boolean) -> Unit
                }
            }
        }
    }
