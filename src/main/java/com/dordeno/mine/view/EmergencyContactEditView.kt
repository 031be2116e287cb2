package com.dordeno.mine.view

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.IBaseView

/**
 * 紧急联系人 编辑 view
 */
interface EmergencyContactEditView  : IBaseView {

    /**
     * 添加紧急联系人
     */
    fun addEmergencyContact(result: BaseResult);

    /**
     * 更新紧急联系人
     */
    fun updateEmergencyContact();

    /**
     * 删除紧急联系人
     */
    fun delEmergencyContact();
}
