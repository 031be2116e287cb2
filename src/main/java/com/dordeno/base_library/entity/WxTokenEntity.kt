package com.dordeno.base_library.entity

import java.io.Serializable

/**
 * 微信 sns/oauth2/access_token 的应答 (RetrofitService.getWxOpenId).
 */
class WxTokenEntity : Serializable
