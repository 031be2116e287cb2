/*
 * Callbacks that show or clear the unread counts for system messages and activity reminders, with
 * the counts passed as strings.
 */
package com.dordeno.message.view

import com.dordeno.base_library.base.IBaseView

interface MessageView : IBaseView {

    /**
     * 系统消息
     */
    fun noSystemUnRead()
    fun setSystemUnReadCount(num : String)

    /**
     * 活动提醒
     */
    fun noActivityUnRead()
    fun setActivityUnReadCount(num: String)

}
