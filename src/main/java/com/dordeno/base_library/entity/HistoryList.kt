/*
 * Serializable wrapper whose history_list stays null until assigned.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class HistoryList : Serializable {

    var history_list: List<AreaHistoryEntity>? = null
}
