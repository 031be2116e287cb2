/*
 * Holds one head image URL, defaulting to an empty string.
 */
package com.dordeno.mine.entity

import java.io.Serializable

class UploadAvater : Serializable {
    var headimgurl: String = ""
}
