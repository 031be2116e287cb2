/*
 * Adapts one tab for FlycoTabLayout: each getter returns the matching constructor value, and the
 * vars can be changed later.
 */
package com.dordeno.base_library.entity

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * CommonTabLayout 的一个标签：标题与选中/未选中图标
 */
class TabEntity(var title: String, var selectedIcon: Int, var unSelectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
