/*
 * Feeds an indexed city list from the indexablerv library, which calls it to create and bind two
 * kinds of row: letter index titles and city entries. Each kind has its own view holder that looks
 * up its TextView once at creation, so binding only has to set text.
 */
package com.dordeno.base_library.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dordeno.base_library.R
import com.dordeno.base_library.entity.AreaEntity

import me.yokeyword.indexablerv.IndexableAdapter

class ChooseCityAdapter(private var context: Context) : IndexableAdapter<AreaEntity>() {

    private class IndexVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tv: TextView = itemView.findViewById<View>(R.id.tv_index) as TextView

    }

    override fun onCreateTitleViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_index_city, parent, false)
        return IndexVH(inflate)
    }

    private class ContentVH : RecyclerView.ViewHolder {
        internal var tvName: TextView

        internal constructor(itemView: View) : super(itemView) {
            tvName = itemView.findViewById<View>(R.id.tv_name) as TextView
        }

    }

    override fun onCreateContentViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false)
        return ContentVH(inflate)
    }

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder?, indexTitle: String?) {
        // The casts in both bind methods rely on each holder coming from the matching create
        // method; a holder of the other kind would throw ClassCastException.
        val indexVH = holder as IndexVH
        indexVH.tv.text = indexTitle
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder?, entity: AreaEntity?) {
        val contentVH = holder as ContentVH
        // A null entity throws here through the non-null assertion.
        contentVH.tvName.text = entity!!.title
    }
}
