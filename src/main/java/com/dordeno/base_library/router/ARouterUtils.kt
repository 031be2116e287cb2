/*
 * Turns ARouter paths into page instances by building a postcard and casting the object that
 * navigation() returns to the expected base type. The casts are checked only at run time, so any
 * other return value throws.
 */
package com.dordeno.base_library.router

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.base.BaseFragmentActivity
import com.dordeno.base_library.base.BaseLazyFragment

object ARouterUtils {


    //获取 lazyfragment实例
    fun getLazyFragment(path: String): BaseLazyFragment {
        // No context is passed to navigation(), and the result is cast directly, so the path must
        // be registered for a BaseLazyFragment subclass.
        return ARouter.getInstance()
            .build(path)
            .navigation() as BaseLazyFragment
    }

    //获取 fragment实例
    fun getFragment(path: String): BaseFragment {
        return ARouter.getInstance()
            .build(path)
            .navigation() as BaseFragment
    }

    //获取 activity实例
    fun getActivity(path: String): BaseActivity {
        return ARouter.getInstance()
            .build(path)
            .navigation() as BaseActivity

    }

    //获取 fragmentactivity实例
    fun getFragmentActivity(path: String): BaseFragmentActivity {
        return ARouter.getInstance()
            .build(path)
            .navigation() as BaseFragmentActivity
    }
}
