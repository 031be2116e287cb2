/*
 * Serializable package type with ordering, status and weight limit; isSelect starts false.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

/**
 * 急送快递，包裹类型
 */
class PackageTypeEntity : Serializable {

    var package_type_id: String = ""
    var package_type_name: String = ""
    var sequence: Int = 0
    var status: Int = 0
    var weight_limit: Int = 0
    var isSelect:Boolean = false
}
