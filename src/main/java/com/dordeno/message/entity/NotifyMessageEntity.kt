/*
 * Serializable holder for one notification message's fields, with an optional nested UserEntity
 * holding headimgurl. create_time is a string, while ctime is a Long.
 */
package com.dordeno.message.entity

import java.io.Serializable

class NotifyMessageEntity : Serializable {
    var driver_id: Int = 0
    var module_name: String? = null
    var action_name: String? = null
    var title: String? = null
    var body: String? = null
    var data: String? = null
    var is_read: Int = 0
    var ctime: Long = 0
    var user: UserEntity? = null
    var create_time = ""

    class UserEntity : Serializable {
        var headimgurl: String? = null
    }
}
