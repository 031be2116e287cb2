/*
 * Serializable evaluation of an order and driver; evaluate_star starts at 5.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class EvaluateList: Serializable {
    var orderId = 0
    var driver_id = 0
    var evaluate_info = ""
    var evaluate_info_name = ""
    var evaluate_star = 5
}
