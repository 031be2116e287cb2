/*
 * Single int flag for service-area membership, 0 by default.
 */
package com.dordeno.base_library.entity

class IsInArea {

    /**
     * 是否在服务区
     */
    var in_area = 0
}
