/*
 * Runs once per process before any screen, in a fixed order: the base URL, utilcode, the session
 * and device objects, the HTTP client, and last the API URLs.
 */
package com.u8.peranyo

import android.app.Application
import app.splash.EnvConfig
import com.blankj.utilcode.util.Utils
import com.lzy.okgo.OkGo
import com.u8.peranyo.common.DeviceInfo
import com.u8.peranyo.common.HeaderInterceptor
import com.u8.peranyo.common.HttpConfig
import com.u8.peranyo.common.PeranyoFinanceApi
import com.u8.peranyo.common.UserSession
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import okhttp3.OkHttpClient

/**
 * Starts the app's shared parts: utilcode, the login session, the device data, OkGo's client and
 * the server API.
 */
class PeranyoApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // The server's address: the system property peranyo.api.baseUrl, when set, replaces
        // EnvConfig's before PeranyoFinanceApi computes its URLs from it.
        System.getProperty("peranyo.api.baseUrl")?.let { EnvConfig.Env.baseUrl = it }
        // Comes before the rest, because helpers that call Utils.getApp need the application set.
        Utils.init(this)
        UserSession.instance = UserSession(this)
        DeviceInfo.instance = DeviceInfo(this)

        // The new HttpConfig object is not kept; the lines below read HttpConfig's static members.
        HttpConfig(HttpConfig.HttpConfigBuilder())
        val timeout = HttpConfig.timeoutSeconds.toLong()
        val trustManager = HttpConfig.SystemTrustManager()
        val sslContext = SSLContext.getInstance("TLS")
        // The nulls select the default key managers and random source; the single trust manager is
        // the same object handed to OkHttp below.
        sslContext.init(null, arrayOf(trustManager), null)
        // One timeout value, in seconds, is used for connect, read and write.
        val client = OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .cookieJar(HttpConfig.cookieJar)
            .dns(HttpConfig.Ipv4FirstDns())
            .sslSocketFactory(sslContext.socketFactory, trustManager)
            .addInterceptor(HeaderInterceptor())
            .build()
        // From here on, OkGo requests go out through this client.
        OkGo.getInstance().setOkHttpClient(client)
        PeranyoFinanceApi.init()
    }
}
