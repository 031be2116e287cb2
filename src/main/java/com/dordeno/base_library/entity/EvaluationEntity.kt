/*
 * Serializable evaluation text with an id; check starts false.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class EvaluationEntity : Serializable {
    var id = 0
    var evaluate_info = ""
    var check = false
}
