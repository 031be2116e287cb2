package com.dordeno.base_library.event

import java.io.Serializable

/**
 * 当前位置 是否可以点击
 */
class LocCanClickEvent :Serializable{
}
