/*
 * Reports storage and memory sizes as GB strings through formatSize. External storage is read with
 * StatFs, total RAM from the first line of /proc/meminfo, and used RAM from ActivityManager. The
 * companion also holds clientIp, a shared mutable value that CityIpFetcher writes.
 */
package ui.dialog

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import logging.Logger
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.text.DecimalFormat

class StorageInfo {
    companion object {
        var clientIp: String? = null
        /**
         * Converts bytes to GB with two decimals using float division, so 1073741824 gives
         * "1.00GB". Zero is special-cased to "0GB", and the decimal separator follows the default
         * locale.
         */
        fun formatSize(size: Long): String {
            val df = DecimalFormat("0.00") //格式化小数
            val FLOAT_KB = 1024.0f
            val FLOAT_MB = 1024 * FLOAT_KB
            val FLOAT_GB = 1024 * FLOAT_MB
            return if (size == 0L) {
                "0GB"
            } else {
                df.format(size / FLOAT_GB) + "GB"
            }
        }

        /**
         * 获取sdcard 可用容量
         */
        fun availableStorage(): String {
            // The byte count is the number of available blocks times the block size, taken at the
            // root of external storage.
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            return formatSize(availableBlocks * blockSize)
        }

        /**
         * 获取sdcard 总容量
         */
        fun totalStorage(): String {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            return formatSize(totalBlocks * blockSize)
        }

        /**
         * 获取内存总容量
         */
        fun totalMemory(): String {
            var result: Long = 0
            try {
                val fileReader = FileReader("/proc/meminfo")
                val localBufferedReader = BufferedReader(fileReader, 8192)
                // The first line is expected to be "MemTotal:", then a number, then "kB".
                // Splitting on whitespace puts that kB count at index 1, and multiplying by 1024
                // turns it into bytes. An IOException leaves 0, shown as "0GB".
                val line: String = localBufferedReader.readLine()
                val regex = "\\s+"
                val arrayOfString = Regex(regex).split(line, 0)
                val parts: Array<String> = arrayOfString.toTypedArray()
                val count = parts.size
                for (index in 0 until count) {
                    val num: String = parts[index]
                    Logger.log("eeee", ("$num\t"))
                }
                result = arrayOfString[1].toInt() * 1024L
                localBufferedReader.close()
            } catch (io: IOException) {
            }
            return formatSize(result)
        }

        /**
         * 获取内存已使用的容量
         */
        fun usedMemory(context: Context?): String {
            val activityManager = (context!!.getSystemService(Context.ACTIVITY_SERVICE)) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // Used memory is ActivityManager's total minus available memory, both in bytes.
            return formatSize(memoryInfo.totalMem - memoryInfo.availMem)
        }
    }
}
