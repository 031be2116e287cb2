/*
 * Serializable banner record in which pic, ctime and hd_img are non-null strings that start empty,
 * while url, title, slug, small_pic and share_img may be null.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class BannerEntity : Serializable {
    var id = 0

    var url: String? = null

    var pic: String = ""

    var title: String? = null

    var slug: String? = null
    var small_pic: String? = null

    var share_type = 0

    var share_img: String? = null

    var ctime: String = ""

    var status = 0

    var hd_img: String = ""

    /**
     * Nullable fields that were never set show up as the text null, because string templates print
     * null that way.
     */
    override fun toString(): String {
        return "BannerEntity(" +
                "id=$id, " +
                "url=$url, " +
                "pic='$pic', " +
                "title=$title, " +
                "slug=$slug, " +
                "small_pic=$small_pic, " +
                "share_type=$share_type, " +
                "share_img=$share_img, " +
                "ctime='$ctime', " +
                "status=$status, " +
                "hd_img=$hd_img)"
    }
}
