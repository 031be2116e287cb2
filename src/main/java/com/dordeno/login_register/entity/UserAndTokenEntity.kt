/*
 * Extends user info with a nullable token and a non-null unionid, both starting as empty strings.
 */
package com.dordeno.login_register.entity

import com.dordeno.base_library.entity.UserInfoEntity

import java.io.Serializable

class UserAndTokenEntity : UserInfoEntity(), Serializable {

    var token: String? = ""
    var unionid: String = ""
}
