package app.dispatch

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.u8.peranyo.data.CouponDetailInfo
import com.u8.peranyo.ui.BasicInfoActivity
import com.u8.peranyo.ui.CouponActivity
import com.u8.peranyo.ui.IdentityActivity
import com.u8.peranyo.ui.WorkInfoActivity
import i2.u_2
import java.util.concurrent.Executor
import app.finance.dialog.UseCouponDialog

/**
 * One class for several callbacks; [kind] selects which one an instance performs on [target].
 */
class ActionDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    f1.b.a_2<Any?>, e1.q_2.b<Any?, Any?>, m2.a_2, com.blankj.utilcode.util.h_2.a_2,
    BaseQuickAdapter.d_2, i2.d_2<Any?> {

        override fun a(s: String?, bundle: Bundle?) {
            (target as k2.b).b.a(s, bundle)
        }

        override fun apply(obj: Any?): Any? {
            when (kind) {
                // Clears the dropped-event table, then writes store.m.a() into
                // last_metrics_upload_ms; the value is joined straight into the SQL text.
                3 -> {
                    val store = target as e1.q_2
                    val database = obj as SQLiteDatabase
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.m.a()
                    ).execute()
                    return null
                }
                else -> {
                    // Rows sharing the id in column 0 collect into one set of (column 1, column 2)
                    // entries; sets already in the map are added to, not replaced.
                    val metadataMap = target as MutableMap<Long, MutableSet<e1.q_2.c_2>?>
                    val cursor = obj as Cursor
                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(0)
                        var hashSet = metadataMap[id]
                        if (hashSet == null) {
                            hashSet = HashSet()
                            metadataMap[id] = hashSet
                        }
                        hashSet.add(
                            e1.q_2.c_2(
                                cursor.getString(1),
                                cursor.getString(2)
                            )
                        )
                    }
                    return null
                }
            }
        }

        override fun execute(): Any? {
            when (kind) {
                0 -> {
                    return (target as e1.d_2).c()
                }
                1 -> {
                    (target as d1.m_2).i.f()
                    return null
                }
                else -> {
                    val initializer = target as d1.p_2
                    for (transportContext in initializer.b.k()) {
                        initializer.c.a(transportContext, 1)
                    }
                    return null
                }
            }
        }


        /**
         * A positive value lifts the continue button by that much and scrolls to the field; zero
         * or less restores the margin from p_2.a(29.0f).
         */
        override fun b(bottomMargin: Int) {
            when (kind) {
                6 -> {
                    val activity = target as BasicInfoActivity
                    if (bottomMargin > 0) {
                        // While the field lacks focus, nothing changes and no layout is requested.
                        if (!activity.inputAddress!!.hasFocus()) {
                            return
                        }
                        val location = IntArray(2)
                        activity.inputAddress!!.getLocationOnScreen(location)
                        // The field's on-screen y is used directly as the scroll offset.
                        activity.mScrollView!!.smoothScrollTo(0, location[1])
                        (activity.mTvContinue!!.layoutParams as RelativeLayout.LayoutParams).bottomMargin = bottomMargin
                    } else {
                        (activity.mTvContinue!!.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                            com.blankj.utilcode.util.p_2.a(29.0f)
                    }
                    activity.mTvContinue!!.requestLayout()
                    return

                }
                // Same steps as kind 6, keyed on the full-name field.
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
                            com.blankj.utilcode.util.p_2.a(29.0f)
                    }
                    activity.mTvContinue!!.requestLayout()
                    return

                }

                else -> {
                    val activity = target as WorkInfoActivity
                    if (bottomMargin > 0) {
                        if (activity.inputLayout?.hasFocus() != true) {
                            return
                        }
                        val location = IntArray(2)
                        activity.inputLayout?.getLocationOnScreen(location)
                        activity.scrollView?.smoothScrollTo(0, location[1])
                        (activity.tvContinue!!.layoutParams as RelativeLayout.LayoutParams).bottomMargin = bottomMargin
                    } else {
                        (activity.tvContinue!!.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                            com.blankj.utilcode.util.p_2.a(29.0f)
                    }
                    activity.tvContinue!!.requestLayout()
                    return

                }
            }
        }

        override fun c(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val activity = target as CouponActivity
            val info = adapter.l[position] as CouponDetailInfo
            // Only coupons with status 1 and used 0 open the dialog; taps on any other row do
            // nothing.
            if (info.status == 1) {
                if (info.used == 0) {
                    val dialog = UseCouponDialog(activity, 0, 2)
                    activity.couponLoader = dialog
                    dialog.couponCode = info.id.toString()
                    dialog.show()
                    // The reload listener is attached after show(), through the reference stored
                    // on the activity.
                    activity.couponLoader?.onResult = CouponActivity.CouponReloadListener(activity)
                }
            }
        }

    override fun d(container: i2.b): Any? {
        when (kind) {
            // Kind 0 hands back the target itself, unchanged.
            0 -> {
                return target
            }

            else -> {
                // Every other kind builds a d3.c_2 from the container's lookups, with the executor
                // picked by the qualifier held in target.
                val qualified = target as u_2<*>
                return d3.c_2(
                    container.a(Context::class.java),
                    container.a(d2.e_2::class.java).c(),
                    container.c(d3.d_2::class.java),
                    container.e(k3.g_2::class.java),
                    container.b(qualified) as Executor
                )
            }
        }
    }
    }
