/*
 * Presenter base that holds a nullable view of type V from attachView until detachView; getView
 * and view return null after that, so callers check isViewAttached first. The JvmName annotations
 * keep the property getters and the same-named functions apart on the JVM.
 */
package com.dordeno.base_library.base

/**
 * FileName:  BasePresenter
 * <p>
 * Description:自定义Presenter的基类
 */

open class BasePresenter<V : IBaseView> {
    private var mvpView: V? = null


    /**
     * 绑定view
     */
    fun attachView(mvpView: V) {
        this.mvpView = mvpView
    }

    /**
     * 解绑view
     */
    fun detachView() {
        this.mvpView = null
    }

    /**
     * 是否绑定了view
     */
    val isViewAttached: Boolean
        @JvmName("isViewAttachedProperty") get() = mvpView != null

    fun isViewAttached(): Boolean = mvpView != null


    /**
     * 获取当前view
     */
    fun getView(): V? {
        return mvpView
    }

    val view: V?
        @JvmName("viewProperty") get() = mvpView


}
