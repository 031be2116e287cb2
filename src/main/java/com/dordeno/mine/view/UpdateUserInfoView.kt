package com.dordeno.mine.view

import com.dordeno.base_library.base.IBaseView

/**
 * domain IView层
 */
interface UpdateUserInfoView : IBaseView {


    /**
     * 更新用户信息
     * @param msg
     */
    fun upUserInfo(msg: String? = null)

    /**
     * 上传用户头像成功
     * @param url
     */
    fun upLoadAvatarSuccess(url: String)

    /**
     * 获取个人信息
     * @param t
     */
    fun personal(t: Any)
}
