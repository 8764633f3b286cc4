/*
 * Keeps the login token in memory and in the "user_sp_file" preferences. The token is loaded at
 * construction, written by saveLogin and emptied by clearLogin. The class wraps a Context so it
 * can be passed where a Context is expected. The shared instance must be assigned before
 * getInstance is called, because getInstance throws otherwise.
 */
package com.u8.peranyo.common

import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.u8.peranyo.data.LoginEntity
import helpers.AppConst

class UserSession(context: Context) : ContextWrapper(context) {
    @JvmField
    var token: String? = null
    private var loginEntity: LoginEntity? = null

    init {
        ensureAppConst()
        // SPUtils returns an empty string for a missing key, and hasToken treats that as logged
        // out.
        token = SPUtils.getInstance("user_sp_file").getString("ACCESS_TOKEN")
    }

    /**
     * Stores the token and the whole entity as JSON under separate keys, so both can be read back
     * after a restart.
     */
    fun saveLogin(loginEntity: LoginEntity) {
        this.token = loginEntity.getToken()
        this.loginEntity = loginEntity

        ensureAppConst()
        SPUtils.getInstance("user_sp_file")
            .put("ACCESS_TOKEN", this.token)
        ensureAppConst()
        SPUtils.getInstance("user_sp_file")
            .put("LOGIN_ENTITY", GsonUtils.toJson(this.loginEntity))
    }

    /**
     * Writes empty strings rather than removing the keys, which leaves the same state a fresh
     * install would read.
     */
    fun clearLogin() {
        this.token = null
        ensureAppConst()
        SPUtils.getInstance("user_sp_file")
            .put("ACCESS_TOKEN", "")
        ensureAppConst()
        SPUtils.getInstance("user_sp_file")
            .put("LOGIN_ENTITY", "")
    }

    // 懒加载 AppConst 单例（双重检查）
    private fun ensureAppConst() {
        if (AppConst.instance == null) {
            synchronized(AppConst::class.java) {
                if (AppConst.instance == null) {
                    AppConst.instance = AppConst()
                }
            }
        }
    }

    companion  object{
        @JvmField
        var instance: UserSession? = null

        @Synchronized
        fun getInstance(): UserSession {
            return instance!!
        }
    }


    /**
     * True only for a token that is neither null nor empty.
     */
    fun hasToken(): Boolean {
        return !TextUtils.isEmpty(token)
    }
}
