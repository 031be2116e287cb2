/*
 * Holds one emergency contact's id, name, mobile and sharing status.
 */
package com.dordeno.mine.entity

import java.io.Serializable

/**
 * 紧急联系人；status 1 表示行程自动分享给此人
 */
class EmergencyContacterBean : Serializable {
    var id: Int = 0
    var name: String = ""
    var mobile: String = ""
    var status: Int = 0
}
