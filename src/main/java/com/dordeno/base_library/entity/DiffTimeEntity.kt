/*
 * Single-field holder of diff_time, an Int that starts at 0.
 */
package com.dordeno.base_library.entity

class DiffTimeEntity {
    var diff_time = 0//发车时间与到达时间的差值，用来判断置灰显示
}
