/*
 * Owns one test HTTP server per Robolectric sandbox, plus the helpers the tests share with it.
 * start reuses a server that is already running and always republishes its base url. until drives
 * the main looper while waiting for network replies. logIn signs a number in through the server's
 * own endpoints, and post is the plain HTTP client those steps use.
 */
package com.u8.peranyo

import android.os.Looper
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.u8.peranyo.common.UserSession
import com.u8.peranyo.data.LoginEntity
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The stand-in server of the tests (stubs/server), started once per test sandbox on a free loopback
 * port. The app reads the property peranyo.api.baseUrl when it starts (PeranyoApplication), so a test
 * class calls [start] from its @BeforeClass, before Robolectric creates the application.
 */
object StandIn {
    lateinit var server: StandInServer

    @JvmStatic
    fun start(): StandInServer {
        // Port 0 lets the system pick a free port. The check makes later calls reuse the running
        // server.
        if (!::server.isInitialized) {
            server = StandInServer.start(0)
        }
        // Set on every call, not only the first, so the property always names this server even if
        // something else set it before.
        System.setProperty("peranyo.api.baseUrl", server.baseUrl())
        return server
    }

    /** Runs the main looper until [done] holds: the app's replies arrive from OkGo's threads. */
    @JvmStatic
    fun until(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // done is checked before the deadline, so a condition met on the last pass still
            // counts. A timeout throws IllegalStateException.
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for the app" }
            Thread.sleep(10)
        }
    }

    /**
     * Logs [phone] in (registering it the first time) with an SMS code from the server's log and
     * keeps the login in the app's session, as the SMS login screen does. For the tests of jobs
     * that start logged in.
     */
    @JvmStatic
    fun logIn(phone: String): LoginEntity {
        // The code is read back from the server with lastCode, so no SMS is involved. The phone is
        // put into the JSON unescaped, so it is expected to be plain digits.
        post("/sendSmsCode", "{\"telephone\":\"$phone\",\"use\":\"app_login\"}")
        val reply = post("/loginBySms", "{\"telephone\":\"$phone\",\"code\":\"${server.lastCode(phone)}\"}")
        val data = JsonParser.parseString(reply).asJsonObject.get("data")
        // Only the reply's data member is mapped onto LoginEntity.
        val entity = Gson().fromJson(data, LoginEntity::class.java)
        UserSession.getInstance().saveLogin(entity)
        return entity
    }

    /**
     * FileProvider keeps the roots of the first app data folder it saw in a static cache, while
     * Robolectric gives each test a new folder: a test that shares a file through it calls this first.
     */
    @JvmStatic
    fun forgetFileProviderRoots() {
        // sCache is a private static field, so it is reached by reflection. Clearing it makes
        // FileProvider work out its roots again from the current folder.
        val cache = FileProvider::class.java.getDeclaredField("sCache")
        cache.isAccessible = true
        (cache.get(null) as MutableMap<*, *>).clear()
    }

    private fun post(path: String, json: String): String {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        // use closes each stream when done. Kotlin's toByteArray and String(bytes) both use UTF-8.
        // A reply that is not 2xx makes inputStream throw IOException.
        connection.outputStream.use { it.write(json.toByteArray()) }
        return connection.inputStream.use { String(it.readBytes()) }
    }
}
