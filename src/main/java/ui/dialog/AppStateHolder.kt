/*
 * Groups static helpers in the companion object: ROM detection that reads Android system
 * properties through getSystemProperty, Base64 text kept in app-private files (writeBase64File and
 * readBase64File are a matching pair), copying model assets into a model directory under filesDir,
 * logging under one fixed tag, and small numeric level mappings. None of the helpers reads or
 * writes the companion's mutable fields, so they can be called in any order.
 */
package ui.dialog

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.core.content.ContextCompat
import com.u8.peranyo.data.ApiResult
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import com.u8.peranyo.net.ApiCallback

class AppStateHolder : ApiCallback<Any> {
    override fun onError(e: Throwable, tag: String?) {
    }
    override fun onSuccess(result: Any?, tag: String?) {
        val apiResult = result as ApiResult<*>?
    }
    companion object {
        @JvmField
        @Volatile
        var instance: AppStateHolder? = null
        val FALSE_MARKER = Any()
        var lastWriteTime: Long = 0
        val HEX_DIGITS_UPPER = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
        val HEX_DIGITS_LOWER = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
        /**
         * True when the EMUI version property contains "EmotionUI_3.0" or "EmotionUI_3.1", or
         * equals exactly "EmotionUI 3". The isEmui() checks only require that same property to be
         * non-empty, which each of these matches already implies.
         */
        val isEmui3: Boolean
            get() = if (isEmui() && getSystemProperty("ro.build.version.emui", "")
                    .contains("EmotionUI_3.0")
            ) {
                true
            } else isEmui() && getSystemProperty("ro.build.version.emui", "") == "EmotionUI 3" ||
                    getSystemProperty("ro.build.version.emui", "").contains("EmotionUI_3.1")
        /**
         * Reads the build display id only when it mentions flyme in any case, then takes one digit
         * as the major version: index 9 when the id also contains "os", otherwise index 6. For
         * "Flyme OS 4.5" the digit at index 9 is 4, and for "Flyme 4.1" the digit at index 6 is 4,
         * so both give true. A non-digit there gives false through the NumberFormatException
         * branch.
         */
        val isFlyme4: Boolean
            get() {
                var flymeOSFlag = ""
                if (getSystemProperty("ro.build.display.id", "").lowercase(Locale.getDefault())
                        .contains("flyme")
                ) {
                    flymeOSFlag = getSystemProperty("ro.build.display.id", "")
                }
                if (flymeOSFlag.isEmpty()) {
                    return false
                }
                try {
                    var version: Int = if (flymeOSFlag.lowercase(Locale.getDefault()).contains("os")) {
                        flymeOSFlag.substring(9, 10).toInt()
                    } else flymeOSFlag.substring(6, 7).toInt()
                    if (version >= 4) {
                        return true
                    }
                } catch (e: NumberFormatException) {
                    return false
                }
                return false
            }
        val isMiui: Boolean
            get() = getSystemProperty("ro.miui.ui.version.name", "").isNotEmpty()
        /**
         * The version name is read as one leading character followed by the number, so "V6" gives
         * 6 and "V12" gives 12, and both are true. A tail that is not an integer gives false.
         */
        val isMiui6: Boolean
            get() {
                var miuiVersion = ""
                if (isMiui) {
                    miuiVersion = getSystemProperty("ro.miui.ui.version.name", "")
                }
                if (miuiVersion.isEmpty()) {
                    return false
                }
                try {
                    val version = miuiVersion.substring(1).toInt()
                    if (version >= 6) {
                        return true
                    }
                } catch (e: NumberFormatException) {
                    return false
                }
                return false
            }

        /**
         * Stores the text's UTF-8 bytes Base64-encoded in an app-private file, replacing any
         * earlier file with that name. A null context does nothing, and every exception is
         * swallowed, so callers get no sign that a write failed.
         */
        fun writeBase64File(context: Context?, fileName: String, output: String) {
            if (context == null) return
            try {
                // Initialize byte[] from output string
                val data = output.toByteArray()

                // Encode byte[] to base64
                val encodedData: ByteArray = Base64.encode(data, Base64.DEFAULT)

                // Write string to file
                context.deleteFile(fileName)
                context.openFileOutput(fileName, Context.MODE_PRIVATE).use { it.write(encodedData) }
            } catch (e: Exception) {
            }
        }

        /**
         * copyModelFromAssets writes into this "model" subdirectory of the app's internal files
         * directory.
         */
        fun getModelDir(context: Context): String {
            return context.filesDir.absolutePath + "/model"
        }

        @JvmStatic
        fun isEmpty(collection: Collection<*>?): Boolean {
            return collection == null || collection.size == 0
        }

        /**
         * Copies assets/model/<modelPath> to <model dir>/<modelPath> only when the target does not
         * exist yet, so an existing copy is never overwritten. Data is streamed in 1024-byte
         * chunks and failures go to logError. The finally block closes each stream in its own try,
         * so a failing close on one stream does not skip the other.
         */
        fun copyModelFromAssets(modelPath: String, context: Context) {
            val modelDir = getModelDir(context)
            val modelDirFile = File(modelDir)
            if (!modelDirFile.exists()) {
                modelDirFile.mkdirs()
            }
            val modelPathStr = "$modelDir/$modelPath"
            val targetModelFile = File(modelPathStr)
            if (!targetModelFile.exists()) {
                var ins: InputStream? = null
                var fos: FileOutputStream? = null
                try {
                    ins = context.assets.open("model/$modelPath")
                    fos = FileOutputStream(targetModelFile)
                    val buffer = ByteArray(1024)
                    var len: Int
                    while (ins.read(buffer).also { len = it } != -1) {
                        fos.write(buffer, 0, len)
                    }
                    fos.flush()
                } catch (e: Exception) {
                    logError(e.message)
                } finally {
                    try {
                        ins?.close()
                    } catch (e: IOException) {
                        logError(e.message)
                    }
                    try {
                        fos?.close()
                    } catch (e: IOException) {
                        logError(e.message)
                    }
                }
            }
        }

        /**
         * Null or empty messages are dropped before logging, which is what makes the !! below
         * hold. logDebug follows the same rule at debug level.
         */
        fun logError(message: String?) {
            if (!isNotEmpty(message)) return
            Log.e("Guardian-sdk", message!!)
        }

        /**
         * Int.MIN_VALUE in either coordinate counts as unset and is rejected. Otherwise x must be
         * at most 512 and y at most 384: (512, 384) is true and (513, 10) is false. No other lower
         * bound applies.
         */
        fun isValidSize(x: Int, y: Int): Boolean {
            return x != Int.MIN_VALUE && y != Int.MIN_VALUE && x <= 512 && y <= 384
        }

        /**
         * Maps blocks 0, 1 and 2 to 1, 2 and 3, and any other block, including negatives, to 1. So
         * block 2 gives 3 and block 5 gives 1.
         */
        fun findLevel3(block: Int): Int {
            for (level in intArrayOf(1, 2, 3)) {
                if (level - 1 == block) return level
            }
            return 1
        }

        fun isMediaContentUri(uri: Uri?): Boolean {
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        fun logDebug(log: String?) {
            if (!isNotEmpty(log)) return
            Log.d("Guardian-sdk", log!!)
        }

        fun getScreenHeight(context: Context): Int {
            return context.resources.displayMetrics.heightPixels
        }

        fun getScreenWidth(context: Context): Int {
            return context.resources.displayMetrics.widthPixels
        }

        fun isNotEmpty(text: String?): Boolean {
            return !TextUtils.isEmpty(text)
        }

        /**
         * A null context returns false without calling the permission check. Otherwise the result
         * is true only for PERMISSION_GRANTED.
         */
        fun hasPermission(
            context: Context?,
            permission: String?
        ): Boolean {
            if (context == null) {
                return false
            }
            return ContextCompat.checkSelfPermission(
                context,
                permission!!
            ) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Reads a property through reflection on android.os.SystemProperties.get(String, String).
         * Because that method is static, the receiver passed to invoke is ignored. If reflection
         * fails, the stack trace is printed and defaultValue is returned, so the ROM checks above
         * see their empty default and report false.
         */
        fun getSystemProperty(propName: String, defaultValue: String?): String {
            var value = defaultValue
            try {
                val clazz = Class.forName("android.os.SystemProperties")
                value = clazz.getMethod("get", String::class.java, String::class.java).invoke(clazz, propName, defaultValue) as String?
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return value!!
        }

        fun isEmui(): Boolean {
            return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""))
        }

        // 交織
        fun interleave(s1: String, s2: String): String {
            // s1 must be as long as s2 or exactly one character longer. For "ace" and "bd" the
            // loop alternates to "abcde", and the extra last character of s1 is appended on its
            // own.
            if (s1.length - s2.length !in 0..1) throw IllegalArgumentException("Invalid input received")
            val output = StringBuilder(s1.length + s2.length)
            for (pos in s1.indices) {
                output.append(s1[pos])
                if (s2.length > pos) {
                    output.append(s2[pos])
                }
            }
            return output.toString()
        }

        // 读base64文件
        fun readBase64File(context: Context, fileName: String): String? {
            // Reads the whole app-private file, Base64-decodes it and builds a UTF-8 string, which
            // undoes writeBase64File. A missing file, a read error or malformed Base64 all return
            // null, because exceptions are swallowed.
            var fis: FileInputStream? = null
            var bos: ByteArrayOutputStream? = null
            var result: String? = null
            try {
                fis = context.openFileInput(fileName)
                // available() is only an estimate, so it is used just to presize the buffer to at
                // least 8192 bytes. The loop keeps reading until read() returns -1.
                val size = Math.max(8192, fis.available())
                bos = ByteArrayOutputStream(size)
                val buf = ByteArray(8192)
                var read: Int
                while (fis.read(buf).also { read = it } >= 0) {
                    bos.write(buf, 0, read)
                }
                val decodedData = Base64.decode(bos.toByteArray(), Base64.DEFAULT)
                result = String(decodedData)
            } catch (e: Exception) {
            } finally {
                try {
                    fis?.close()
                } catch (e: IOException) {
                }
                try {
                    bos?.close()
                } catch (e: IOException) {
                }
            }
            return result
        }

        /**
         * Returns block + 1 for blocks 0 through 6 and 0 for anything else, so 6 gives 7 and 7
         * wraps to 0.
         */
        fun nextLevel(block: Int): Int {
            return when (block) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                else -> 0
            }
        }

        /**
         * Applies the findLevel3 rule over six levels: blocks 0 to 5 give 1 to 6, and anything
         * else gives 1.
         */
        fun findLevel6(block: Int): Int {
            for (level in intArrayOf(1, 2, 3, 4, 5, 6)) {
                if (level - 1 == block) return level
            }
            return 1
        }
    }
}
