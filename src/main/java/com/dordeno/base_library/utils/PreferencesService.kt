/*
 * Stores app state in SharedPreferences through a single shared instance, keeping each concern in
 * its own preference file: first-open flags, share config, login token, location and user profile.
 * Each first-time flag reads true until its save method writes false, and nothing sets it back to
 * true. Missing keys read as their defaults, so reads work before any save. clear empties only the
 * user file and leaves the token, location and flags in place.
 */
package com.dordeno.base_library.utils

import android.content.Context
import android.content.SharedPreferences

import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.UserInfoEntity

/**
 * The constructor is private, so the object comes only from getInstance.
 */
class PreferencesService
/**
 * 私有构造方法
 */
private constructor() {


    /**
     * 保存第一次开启
     *
     * @param context 上下文
     */
    fun saveNotFirstOpen(context: Context) {
        // The file name and the key are both "isFirst".
        val editor = context.getSharedPreferences(IS_FIRST, Context.MODE_PRIVATE).edit()
        editor.putBoolean("isFirst", false)
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following isFirstOpen already sees false.
        editor.apply()
    }

    /**
     * 获取第一次开启
     *
     * @param context 上下文
     */
    fun isFirstOpen(context: Context): Boolean {
        val prefs = context.getSharedPreferences(IS_FIRST, Context.MODE_PRIVATE)
        return prefs.getBoolean("isFirst", true)
    }

    /**
     * 保存首页第一次进入
     *
     * @param context 上下文
     */
    fun saveIsFirstOpenIndex(context: Context) {
        val editor = context.getSharedPreferences(IS_FIRST_INDEX, Context.MODE_PRIVATE).edit()
        // The same constant serves as both file name and key, as in the other flag pairs below.
        editor.putBoolean(IS_FIRST_INDEX, false)
        editor.apply()
    }

    /**
     * 获取首页第一次进入
     *
     * @param context 上下文
     */
    fun isFirstOpenIndex(context: Context): Boolean {
        val prefs = context.getSharedPreferences(IS_FIRST_INDEX, Context.MODE_PRIVATE)
        return prefs.getBoolean(IS_FIRST_INDEX, true)
    }

    /**
     * 保存弹框第一次显示
     *
     * @param context 上下文
     */
    fun saveIsFirstTanKuang(context: Context) {
        val editor = context.getSharedPreferences(IS_FIRST_TAN_KUANG, Context.MODE_PRIVATE).edit()
        editor.putBoolean(IS_FIRST_TAN_KUANG, false)
        editor.apply()
    }

    /**
     * 获取弹框第一次显示
     *
     * @param context 上下文
     */
    fun isFirstTanKuang(context: Context): Boolean {
        val prefs = context.getSharedPreferences(IS_FIRST_TAN_KUANG, Context.MODE_PRIVATE)
        return prefs.getBoolean(IS_FIRST_TAN_KUANG, true)
    }

    /**
     * 保存隐私政策第一次显示
     *
     * @param context 上下文
     */
    fun saveIs_first_privacy_olicy(context: Context) {
        val editor = context.getSharedPreferences(IS_FIRST_PRIVACY_OLICY, Context.MODE_PRIVATE).edit()
        editor.putBoolean(IS_FIRST_PRIVACY_OLICY, false)
        editor.apply()
    }

    /**
     * 获取隐私政策第一次显示
     *
     * @param context 上下文
     */
    fun is_first_privacy_olicy(context: Context): Boolean {
        val prefs = context.getSharedPreferences(IS_FIRST_PRIVACY_OLICY, Context.MODE_PRIVATE)
        return prefs.getBoolean(IS_FIRST_PRIVACY_OLICY, true)
    }

    /**
     * 保存配置微信来源
     */
    fun saveWXFrom(context: Context, from: String) {
        // Shares the share_config file, key "from".
        val editor = context.getSharedPreferences(SHARE_CONFIG, Context.MODE_PRIVATE).edit()
        editor.putString("from", from)
        editor.apply()
    }

    /**
     * 获取配置微信来源
     */
    fun getWXFrom(context: Context): String? {
        val prefs = context.getSharedPreferences(SHARE_CONFIG, Context.MODE_PRIVATE)
        // When nothing has been saved, "login" is returned.
        return prefs.getString("from", "login")
    }

    /**
     * 保存用户token
     *
     * @param context
     * @param token   用户token
     */
    fun saveToken(context: Context, token: String) {
        // Stored in a file named "token" under the key "token".
        context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE).edit().putString("token", token).apply()
    }

    fun getToken(context: Context): String? {
        val preferences = context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        // When no token is saved, an empty string is returned, not null.
        return preferences.getString("token", "")
    }

    //保存定位
    fun saveLocation(context: Context, data: AddressEntity) {
        context.getSharedPreferences(LOCATION, Context.MODE_PRIVATE)
                .edit()
                .putString("area_id", data.area_id)
                .putString("city", data.city)
                .putString("lat", data.lat)
                .putString("lon", data.lon)
                .putString("poiName", data.name)
                .apply()
    }

    fun getLocation(context: Context): AddressEntity {
        val preferences = context.getSharedPreferences(LOCATION, Context.MODE_PRIVATE)
        val entity = AddressEntity()
        // A missing key yields "", so these assertions hold; passing null to putString in
        // saveLocation removes the key, it does not store null.
        entity.area_id = preferences.getString("area_id", "")!!
        entity.city = preferences.getString("city", "")!!
        entity.lat = preferences.getString("lat", "")!!
        entity.lon = preferences.getString("lon", "")!!
        entity.name = preferences.getString("poiName", "")!!
        return entity
    }

    /**
     * 保存用户信息
     *
     * @param user    用户对象
     * @param context 上下文
     */
    fun save(user: UserInfoEntity, context: Context) {
        LogUtil.log("Prefernces", "saveUser->" + user.toString())
        val editor = context.getSharedPreferences(USER, Context.MODE_PRIVATE).edit()
        editor.putString("id", user.uid)
        editor.putString("username", user.username)
        editor.putString("name", user.name)
        editor.putString("emails", user.emails)
        editor.putString("headimgurl", user.headimgurl)
        editor.putString("mobile", user.mobile)
            // Stored as a string and read back with getString in getPerferencesUser.
            editor.putString("receive_order_num", user.receive_order_num + "")
        // Stored as an int; if never saved it reads back as -1, whereas taker_status and
        // promote_status read back as 0.
        editor.putInt("certify_status", user.certify_status)
        editor.putString("emergent_contact_status", user.emergent_contact_status)
        editor.putString("wx_nickname", user.wx_nickname)
        editor.putString("balance", user.balance)
        editor.putString("driver_status", user.driver_status)
        editor.putInt("taker_status",user.taker_status)
        editor.putInt("promote_status",user.promote_status)
        editor.apply()
    }

    /**
     * 获取用户信息
     *
     * @param context 上下文
     * @return 用户对象
     */
    fun getPerferencesUser(context: Context): UserInfoEntity {
        val preferences = context.getSharedPreferences(USER, Context.MODE_PRIVATE)
        val user = UserInfoEntity()
        // The stored key "id" holds uid.
        user.uid = preferences.getString("id", "")
        user.username = preferences.getString("username", "")
        user.name = preferences.getString("name", "")
        user.emails = preferences.getString("emails", "")
        user.headimgurl = preferences.getString("headimgurl", "")
        user.mobile = preferences.getString("mobile", "")
        user.wx_nickname = preferences.getString("wx_nickname", "")
            user.receive_order_num = preferences.getString("receive_order_num", "")
        user.certify_status = preferences.getInt("certify_status", -1)
        user.emergent_contact_status = preferences.getString("emergent_contact_status", "")
        // balance defaults to "0", unlike the other strings, which default to "".
        user.balance = preferences.getString("balance", "0")
        user.driver_status = preferences.getString("driver_status", "")
        user.taker_status = preferences.getInt("taker_status", 0)
        user.promote_status = preferences.getInt("promote_status", 0)
        LogUtil.log("Prefernces", "getUser=" + user.toString())
        return user
    }

    // Returns the same file that save, getPerferencesUser and clear use, so writes through it
    // change what they see.
    fun getUserSP(context: Context): SharedPreferences {
        return context.getSharedPreferences(USER, Context.MODE_PRIVATE)
    }

    /**
     * 清空用户偏好设置
     *
     * @param context 上下文
     */
    fun clear(context: Context) {
        // Only the user file is emptied, and the token file is kept.
        context.getSharedPreferences(USER, Context.MODE_PRIVATE).edit().clear().apply()
    }

    companion object {
        /** *
         * 偏好设置文件名和键名
         */
        val TOKEN = "token"
        val IS_FIRST = "isFirst"
        val IS_FIRST_INDEX = "isFirstIndex"
        val IS_FIRST_TAN_KUANG = "isFirstTanKuang"
        val SHARE_CONFIG = "share_config"
        val USER = "user"
        val LOCATION = "location"
        val IS_FIRST_PRIVACY_OLICY = "is_first_privacy_olicy"//是否第一次进入程序显示隐私
        /**
         * Created lazily on the first getInstance call.
         */
        private var instance: PreferencesService? = null

        /**
         * 获取PreferencesService单例
         *
         * @return [PreferencesService]对象
         */
        @Synchronized
        fun getInstance(): PreferencesService {
            // The first call creates the instance, and every later call returns that same one.
            if (instance == null) {
                synchronized(PreferencesService::class.java) {
                    if (instance == null) {
                        instance = PreferencesService()
                    }
                }
            }
            return instance!!
        }


    }
}
