/*
 * Formats loan-related values for display: comma-grouped amounts, a reordered date string,
 * two-decimal numbers and localized order status labels. It also validates names, returning an
 * error message or null, and looks up an EXIF attribute with a fallback value. Every function is
 * stateless, and the parsing helpers fall back to input text instead of throwing.
 */
package ui.dialog

import android.media.ExifInterface
import android.text.TextUtils
import android.util.Log
import logging.Logger
import com.blankj.utilcode.util.StringUtils
import com.pera4u.peso.R
import com.u8.peranyo.common.UserSession
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LoanTextFormatter {

    /**
     * 千分位
     */
    @JvmStatic
    fun formatThousands(text: String?): String? {
        if (TextUtils.isEmpty(text)) {
            return text
        }

        // Any fractional part is cut before grouping, so "1234567.89" becomes "1,234,567". Text
        // that is still not a whole number after the cut is logged and returned without its
        // fraction: "abc.5" gives "abc".
        var remainStr = text!!
        try {
            if (remainStr.contains(".")) {
                val endIndex = remainStr.indexOf(".")
                remainStr = remainStr.substring(0, endIndex)
            }

            val longValue = remainStr.toLong()

            val format = DecimalFormat.getInstance(Locale.CHINA) as DecimalFormat
            format.applyPattern(",###")
            return format.format(longValue)
        } catch (e: Exception) {
            Logger.log(Log.ERROR, e.message)
        }
        return remainStr
    }

    /**
     * 千分位
     */
    fun formatLong(amount: Long): String {
        // The ",###" pattern groups digits by thousands, so 1234567 gives "1,234,567" and 0 gives
        // "0".
        val format = DecimalFormat.getInstance(Locale.CHINA) as DecimalFormat
        format.applyPattern(",###")
        return format.format(amount)
    }

    /**
     * 日期格式
     */
    @JvmStatic
    fun formatDate(dateTime: String?): String? {
        // Expects "yyyy-MM-dd", where the last part may carry extra text; only its first two
        // characters are kept as the day. The pieces are rebuilt as "MM/dd/yyyy" for the
        // Date(String) parser, then formatted as day/abbreviated English month/year. A null input,
        // too few parts or an unparsable date return the input unchanged.
        var resultDateTime = dateTime
        try {
            val parts = dateTime!!.split("-".toRegex()).toTypedArray()
            resultDateTime =
                SimpleDateFormat("dd/MMM/yyyy", Locale.UK).format(Date(parts[1] + "/" + parts[2].take(2) + "/" + parts[0]))
        } catch (e: Exception) {
        }
        return resultDateTime
    }

    /**
     * 两位小数
     */
    fun formatDecimal(value: Double): String? {
        // Zero prints as "0" rather than "0.00". Other values get exactly two decimals, e.g. 1.5
        // gives "1.50", using the default locale's decimal separator.
        if (value == 0.0) {
            return "0"
        }

        val format = DecimalFormat("0.00")
        return format.format(value)
    }

    //订单状态（PENDING依旧审核中 PAID待还款FINISHED已完成 OVERDUE已逾期，REJECTED审核被拒; 打款中PAYING）
    @JvmStatic
    fun getLoanStatusText(status: String?): String? {
        if (TextUtils.isEmpty(status)) {
            return status
        }

        // Codes not listed in the when below fall through and are returned as received.
        var resStatus = status
        when (status) {
            "PAYING" -> {
                resStatus = StringUtils.getString(R.string.loan_disbursing_status)
            }
            "OVERDUE" -> {
                resStatus = StringUtils.getString(R.string.loan_overdue_status)
            }
            "PAID" -> {
                resStatus = StringUtils.getString(R.string.loan_wait_for_repayment_status)
            }
            "PENDING" -> {
                resStatus = StringUtils.getString(R.string.under_review)
            }
            "FINISHED" -> {
                resStatus = StringUtils.getString(R.string.finish_status)
            }
            "REJECTED" -> {
                resStatus = StringUtils.getString(R.string.loan_rejected_status)
            }
            else -> {
            }
        }

        return resStatus
    }

    /**
     * 姓名校验
     */
    fun validateName(name: String?): String? {
        // A null return means the name passed; both error messages are resource strings fetched
        // through UserSession.
        if (name.isNullOrEmpty()) {
            return UserSession.getInstance().getString(R.string.name_empty_error)
        }

        var to = name.length - 1
        var st = 0
        var startFound = false

        // 去掉字符串两边的空格
        while (st <= to) {
            val index = if (startFound) to else st
            val ch = name[index]
            val blank: Boolean = ch <= ' '
            if (startFound) {
                if (!blank) break
                to--
            } else {
                if (blank) {
                    st++
                } else {
                    startFound = true
                }
            }
        }

        val trimResult = name.subSequence(st, to + 1).toString()

        // Valid only when the trimmed name has more than two characters, so "  Al " fails and
        // "Ann" passes.
        return if (trimResult.length > 2) {
            null
        } else {
            UserSession.getInstance().getString(R.string.name_little_error)
        }
    }

    /**
     * 获取exif信息
     */
    fun getExifAttributes(
        ei: ExifInterface,
        exifName: String,
        value: String
    ): Map<String, String>? {
        // Returns a one-entry map holding the image's own attribute when it is present, otherwise
        // the non-empty fallback value, otherwise an empty map. It never returns null.
        val atts: MutableMap<String, String> = HashMap()
        val att = ei.getAttribute(exifName)
        if (!TextUtils.isEmpty(att)) {
            atts[exifName] = att!!
        } else if (!TextUtils.isEmpty(value)) {
            atts[exifName] = value
        }
        return atts
    }
}
