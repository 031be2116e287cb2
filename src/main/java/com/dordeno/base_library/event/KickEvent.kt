package com.dordeno.base_library.event

import android.content.Context

/**
 * 账号在其他设备登录: only the activity equal to context shows the kick dialog.
 */
class KickEvent(val context: Context?)
