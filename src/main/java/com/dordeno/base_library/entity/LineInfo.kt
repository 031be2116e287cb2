/*
 * Route record linking two areas by id and name, with string endpoint coordinates and int fields
 * defaulting to 0.
 */
package com.dordeno.base_library.entity

class LineInfo {
    var id = 0
    var area1_id = 0
    var area2_id = 0
    var status = 0
    var area1_name = ""
    var area2_name = ""
    var assign_status = 0
    var driver_cancel_type = 0
    var driver_cancel_limit = 0
    var is_cli = false
    var from_longitude = ""
    var from_latitude = ""
    var to_longitude = ""
    var to_latitude = ""
    var commission_value_format = ""
}
