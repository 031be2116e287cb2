package com.dordeno.mine.view

import com.dordeno.base_library.base.IBaseView

/**
 * 紧急联系人
 */
interface EmergencyContactView  : IBaseView {

    /**
     * 联系人列表
     */
    fun contactList(t: Any)

    /**
     * 更新紧急联系人
     */
    fun updateEmergencyContact();

    /**
     * 路线分享开关
     */
    fun openRouteShare();
}
