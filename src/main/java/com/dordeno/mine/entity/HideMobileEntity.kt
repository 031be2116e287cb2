/*
 * A Serializable wrapper around one string, which defaults to empty rather than null.
 */
package com.dordeno.mine.entity

import java.io.Serializable

class HideMobileEntity : Serializable {
    var hideMobile: String = ""
}
