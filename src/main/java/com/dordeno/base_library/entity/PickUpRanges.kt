/*
 * Pairs nullable Ranges and LineInfo, both null until assigned.
 */
package com.dordeno.base_library.entity

class PickUpRanges {
    var ranges: Ranges? = null
    var line_info: LineInfo? = null
}
