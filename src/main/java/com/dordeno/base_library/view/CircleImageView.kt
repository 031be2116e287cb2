package com.dordeno.base_library.view

import android.content.Context
import android.util.AttributeSet

/**
 * 圆形头像, drawn by the served de.hdodenhof CircleImageView.
 */
class CircleImageView(context: Context, attrs: AttributeSet?) : de.hdodenhof.circleimageview.CircleImageView(context, attrs)
