/*
 * Fetches the device's public IP on its own thread once start() is called. It requests /cityjson
 * from the configured base URL, pulls out the JSON object embedded in the response, and stores its
 * cip field in StorageInfo.clientIp for other code to read. Network and parse failures are only
 * logged and leave clientIp as it was.
 */
package ui.dialog

import android.text.TextUtils
import logging.Logger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

/**
 * 获取外网IP
 */
class CityIpFetcher : Thread() {
    override fun run() {
        super.run()
        try {
            val url = URL(app.splash.EnvConfig.Env.baseUrl + "/cityjson?ie=utf-8")
            val conn = url.openConnection() as HttpURLConnection
            if (conn.responseCode == 200) {
                val input = conn.inputStream
                val br =
                    BufferedReader(InputStreamReader(input, "utf-8"))
                var line: String? = ""
                val builder = StringBuilder()
                try {
                    // Reading stops at end of stream or at the first empty line. Each line is
                    // trimmed and the lines are joined, so line breaks inside the object
                    // disappear.
                    while (!TextUtils.isEmpty(br.readLine().also { line = it })) {
                        builder.append(line!!.trim())
                    }
                } finally {
                    input.close()
                    conn.disconnect()
                }
                // The body can wrap the object in other text, so only the span from the first "{"
                // to the first "}" is parsed. If the cip key is missing, optString stores an empty
                // string.
                val start = builder.indexOf("{")
                val end = builder.indexOf("}")
                if (start != -1 && end != -1) {
                    try {
                        val myJsonStructure = builder.substring(start, end + 1)
                        val jsonObject = JSONObject(myJsonStructure)
                        val cip = jsonObject.optString("cip")
                        StorageInfo.clientIp = cip
                    } catch (e: JSONException) {
                        Logger.logWithTag("获取外网IP异常", e.toString())
                    }
                }
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
