/*
 * Serializable, open holder of a user's profile, status codes and account figures, so other
 * classes can extend it. Most text fields are nullable and start null. The status counters start
 * at 0, and auto_share_trip and qrcode_url start as empty strings. toString builds a readable dump
 * of most of the fields.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

open class UserInfoEntity: Serializable {
    var uid: String? = null
    var username: String? = null
    var name: String? = null
    var emails: String? = null
    /**
     * sex is an Int inferred from its 0 default, not a nullable string like the fields around it.
     */
    var sex = 0
    var age: String? = null
    var mobile: String? = null
    var headimgurl: String? = null //账户头像
    var certify_status = 0
    var driver_status: String? = null
    var location: String? = null
    var intro: String? = null
    var taker_status = 0//是否可以接单，0的时候，需要去补全乘车人信息，1的时候可以接单呀
    var receive_order_num: String? = null  //接单量。
    var wx_nickname: String? =null    //微信个人名称。
    var balance: String? = null  //余额
    var points: String? = null  //积分啊
    var emergent_contact_status: String? = null  //账号添加紧急联系人的数量
    /**
     * Holds the 1 or 0 flag as a String and starts empty, not null.
     */
    var auto_share_trip = "" //((不为null   1 自动推送到推客商品库     0  不自动共享)) 自动分享到推客商品库的标志。

    var is_bind_public = 0 //绑定公众号
    var qrcode_url = "" //公众号二维码
    var promote_status = 0 //(0->不拥有购买资格；1->拥有购买资格)
    var is_bind_wechat = 0 //(0->不绑定 1->绑定)
    /**
     * A null field prints as the word null inside its quotes, because Kotlin string concatenation
     * renders null that way. The wx_nickname value is printed under the label wechat_nickname.
     */
    override fun toString(): String {
        return "UserInfoEntity{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", name='" + name + '\'' +
                ", emails='" + emails + '\'' +
                ", sex=" + sex +
                ", age='" + age + '\'' +
                ", mobile='" + mobile + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", certify_status=" + certify_status +
                ", driver_status='" + driver_status + '\'' +
                ", location='" + location + '\'' +
                ", intro='" + intro + '\'' +
                ", taker_status=" + taker_status +
                ", receive_order_num='" + receive_order_num + '\'' +
                ", wechat_nickname='" + wx_nickname + '\'' +
                ", balance='" + balance +'\'' +
                ", points='" + points +'\'' +
                ", emergent_contact_status='" + emergent_contact_status +'\'' +
                ", auto_share_trip='" + auto_share_trip +'\'' +
                '}'
    }
}
