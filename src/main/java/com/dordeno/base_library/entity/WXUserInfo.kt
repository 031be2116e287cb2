package com.dordeno.base_library.entity

import java.io.Serializable

/**
 * 微信 sns/userinfo 的应答 (RetrofitService.getWxInfo).
 */
class WXUserInfo : Serializable
