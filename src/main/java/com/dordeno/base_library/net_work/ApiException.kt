package com.dordeno.base_library.net_work

/**
 * 服务器返回需统一处理的错误码（未登录、被挤下线），由 AppSubscriber.onError 处理
 */
class ApiException(val errorCode: Int, msg: String?) : RuntimeException(msg)
