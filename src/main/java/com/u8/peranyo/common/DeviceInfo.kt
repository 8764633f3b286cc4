/*
 * Supplies device facts for requests: a latitude,longitude string and a version made only of
 * digits and dots. Both are cached in fields after the first success, so later calls skip the
 * system lookups. The shared instance sits in the companion and must be assigned before callers
 * dereference it with instance!!.
 */
package com.u8.peranyo.common

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.text.TextUtils
import android.util.Log
import logging.Logger

class DeviceInfo(private val application: Application?) {
    private var deviceId: String? = null
    private var latPrecision = -1
    private var lonPrecision = -1
    private var numericVersion: String? = null
    /**
     * 0.0 until a location fix is stored.
     */
    private var latitude = 0.0
    private var longitude = 0.0

     companion object {
        @JvmField
        var instance: DeviceInfo? = null
    }



    // gps定位， 要注意判空处理
    @SuppressLint("MissingPermission")
    fun getLocationString(): String {
        try {
            // Falls back to the UserSession wrapper when no application was given. That fallback
            // needs UserSession.instance to be set.
            val context: Context = application ?: UserSession.getInstance()
            if (latitude > 0 && longitude > 0) {
                return "$latitude,$longitude"
            }
            val locationManager = context
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
            var location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }
            if (location == null) {
                val providers = locationManager.getProviders(true)
                if (providers.size > 0) {
                    val length = providers.size
                    for (i in 0 until length) {
                        val providerName = providers[i]
                        location = locationManager.getLastKnownLocation(providerName)
                        if (location != null) {
                            break
                        }
                    }
                }
            }
            if (location != null) {
                latitude = location.getLatitude()
                longitude = location.getLongitude()
                Logger.log(Log.ERROR, "latitude=$latitude,longitude=$longitude")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "$latitude,$longitude"
    }



    // 获取数字格式的版本号
    fun getNumericVersion(): String {
        if (TextUtils.isEmpty(numericVersion)) {
            numericVersion = getVersionName(application)
            if (!TextUtils.isEmpty(numericVersion)) {
                val length = numericVersion!!.length
                val builder = StringBuilder()
                for (i in 0 until length) {
                    val charAt = numericVersion!![i]
                    if (Character.isDigit(charAt)) {
                        builder.append(charAt)
                    } else if (builder.length > 0 && Character.isDigit(builder[builder.length - 1])) {
                        builder.append('.')
                    }
                }
                if (!Character.isDigit(builder[builder.length - 1])) {
                    builder.deleteCharAt(builder.length - 1)
                }
                numericVersion = builder.toString()
            }
        }
        return numericVersion!!
    }

    /**
     * Throws for a null context. It returns an empty string when the package is not found or has
     * no versionName.
     */
    fun getVersionName(context: Context?): String {
        if (context == null) {
            throw IllegalArgumentException("context is null!")
        }
        var ret = ""
        val packageManager: PackageManager = context.getPackageManager()
        val packageInfo: PackageInfo
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0)
            ret = packageInfo.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ret
    }
}
