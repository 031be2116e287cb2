/*
 * Throttles clicks per view. The last click time and the minimum gap are stored in view tags, and
 * each listener runs its block only when clickEnable allows it. withTrigger and clickWithTrigger
 * store the gap, while click only reads it. clickWithLoginAndTrigger opens the login route instead
 * of the block when the token is empty.
 */
package com.dordeno.base_library.extendsFunction

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseApplication

/**
 * View 拓展click，解决重复点击。
 */

/**
 * 设置时间
 *
 * delay: 防抖延时，默认600毫秒
 */
fun <T : View> T.withTrigger(delay: Long = 600): T {
    triggerDelay = delay
    return this
}

/**
 * 默认处理
 */
fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener {
    // If withTrigger was never called, the stored gap is -1, so every click passes.
    if (clickEnable()) {
        block(it as T)
    }
}

/**
 * 防抖动处理
 *
 * time 防抖延时，默认600毫秒
 * block lambda表达式
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    triggerDelay = time
    setOnClickListener {
        if (clickEnable()) {
            block(it as T)
        }
    }
}

/**
 * 防抖动处理
 *
 * mContext 上下文对象
 * block lambda表达式
 */
fun <T : View> T.clickWithLoginAndTrigger(mContext : Context, block: (T) -> Unit) {
    triggerDelay = 600
    setOnClickListener {
        if (clickEnable()) {
            if (TextUtils.isEmpty(BaseApplication.instance!!.token)) {
                //未登录时跳转登录页
                ARouter.getInstance().build("/login_register/LoginActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation()
            } else {
                block(it as T)
            }
        }
    }
}

/*
 * 内部实现，触发时间
 */
private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else 0
    set(value) {
        setTag(1123460103, value)
    }

/*
 * 内部实现，间隔时间
 */
private var <T : View> T.triggerDelay: Long
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else -1
    set(value) {
        setTag(1123461123, value)
    }

/*
 * 内部实现，是否可以点击
 */
private fun <T : View> T.clickEnable(): Boolean {
    val currentTime = System.currentTimeMillis()
    val lastTime = triggerLastTime
    val flag = currentTime - lastTime >= triggerDelay
    // The time is saved even for a rejected click, so rapid taps keep pushing the window forward.
    // With a 600 ms gap, taps at 1000, 1500 and 2000 ms run only the first, because each later tap
    // is 500 ms after the one before it.
    triggerLastTime = currentTime
    return flag
}
