/*
 * Serializable aggregate grouping a phone string, user data, pop-up activities, config, banners
 * and orders.
 */
package com.melroria.entity

import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.entity.PopUpActivity
import java.io.Serializable

class IndexEntity : Serializable {

    /**
     * Only field defaulting to a non-null value; all others start null.
     */
    var platform_tel: String = ""
    var user_data: UserDataEntity? = null
    var pop_up_activitys: List<PopUpActivity>? = null
    var app_config: AppConfig? = null
    var banner: List<BannerEntity>? = null
    var user_order: List<IndexOrderEntity>? = null

}
