/*
 * Serializable list of custom cancel reasons, empty rather than null by default.
 */
package com.dordeno.base_library.entity

import java.io.Serializable
import java.util.ArrayList

/**
 * 自定义取消原因集合
 */
class NewCancelReasonReasons : Serializable {

    var reasons: List<NewCancelReasonEntity> = ArrayList()

}
