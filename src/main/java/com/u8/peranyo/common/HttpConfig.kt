/*
 * Holds network settings as shared companion values. Constructing HttpConfig copies the builder's
 * cache mode, cache time, headers, params and cookie jar into them and sets the timeout to 30
 * seconds. Each construction overwrites the previous values, so the last config built is the one
 * every reader sees. It also provides a trust manager backed by the platform's default factory and
 * a DNS resolver that puts an IPv4 address first.
 */
package com.u8.peranyo.common

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import http.AppCookieStore
import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Arrays
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.CookieJar
import okhttp3.Dns

class HttpConfig(builder: HttpConfigBuilder) {

    companion object {
        const val DEFAULT_TIMEOUT_SECONDS = 30
        /**
         * These defaults stand until the first HttpConfig is constructed: no cache, zero time and
         * timeout, null headers and params, and no cookies.
         */
        var cacheMode: CacheMode = CacheMode.NO_CACHE     // 缓存模式
        var cacheTime: Long = 0L  // 缓存过期时间
        var headers: HttpHeaders? = null
        var params: HttpParams? = null
        var timeoutSeconds: Int = 0
        var cookieJar: CookieJar = CookieJar.NO_COOKIES               // Cookie管理工具
     }

    init {
        timeoutSeconds = DEFAULT_TIMEOUT_SECONDS
        cacheMode = builder.cacheMode
        cacheTime = builder.cacheTime
        headers = builder.headers
        params = builder.params
        cookieJar = builder.cookieJar
    }

    class HttpConfigBuilder {
        var cacheMode = CacheMode.NO_CACHE     // 缓存模式
        var cacheTime = -1L  // 缓存过期时间
        var headers =  HttpHeaders()
        var params =  HttpParams()
        /**
         * Each builder gets a new cookie jar over its own AppCookieStore.
         */
        var cookieJar: CookieJar =
            CookieJarImpl(AppCookieStore())
        @JvmField
        var retryCount = 1
    }

    /**
     * 使用系统默认的信任库校验证书
     */
    class SystemTrustManager : X509TrustManager {

        /**
         * Built on first use. Passing a null KeyStore to init selects the system's installed trust
         * anchors. first() throws if the factory returns no X509TrustManager.
         */
        private val delegate: X509TrustManager by lazy {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }

        @Throws(CertificateException::class)
        override fun checkClientTrusted(
            chain: Array<X509Certificate>,
            authType: String
        ) {
            delegate.checkClientTrusted(chain, authType)
        }

        @Throws(CertificateException::class)
        override fun checkServerTrusted(
            chain: Array<X509Certificate>,
            authType: String
        ) {
            delegate.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return delegate.acceptedIssuers
        }
    }

    /**
     * 解析结果中优先返回IPv4地址
     */
    class Ipv4FirstDns : Dns {
        /**
         * Swaps the first IPv4 address with the one at index 0 and leaves the rest in their
         * positions. Example: [v6a, v6b, v4c] becomes [v4c, v6b, v6a]. A list with no IPv4 address
         * is returned unchanged.
         */
        override fun lookup(hostname: String): List<InetAddress> {
            try {
                val addresses = Arrays.asList(*InetAddress.getAllByName(hostname))
                val count = addresses.size
                for (i in 0 until count) {
                    if (addresses[i] is Inet4Address) {
                        if (i > 0) {
                            addresses[i] = addresses.set(0, addresses[i])
                        }
                        break
                    }
                }
                return addresses
            } catch (e: NullPointerException) {
                val unknownHostException =
                    UnknownHostException("unknow hostname")
                unknownHostException.initCause(e)
                throw unknownHostException
            }
        }
    }
}
