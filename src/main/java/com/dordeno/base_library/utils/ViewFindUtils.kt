/*
 * Finds child views of a parent by id. hold caches each result in a SparseArray kept as the
 * parent's tag, so later lookups skip findViewById; find searches every time.
 */
package com.dordeno.base_library.utils

import android.util.SparseArray
import android.view.View

object ViewFindUtils {


    fun <T : View> hold(view: View, id: Int): T {
        // The parent's tag must be unset or already a SparseArray; a null result stays uncached
        // and is looked up again next time.
        var array: SparseArray<View>? = view.tag as SparseArray<View>?
        if (array == null) {
            array = SparseArray()
            view.tag = array
        }
        var childView: View? = array.get(id)
        if (childView == null) {
            childView = view.findViewById(id)
            array.put(id, childView)
        }
        return childView as T

    }

    fun <T : View> find(view: View, id: Int): T {
        var childView: View? = view.findViewById(id)
        return childView as T
    }


}
