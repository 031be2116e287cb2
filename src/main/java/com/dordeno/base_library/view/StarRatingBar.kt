/*
 * Builds five star ImageViews in its constructor; the rating setter repaints them, and clicks go
 * only to the listener. A click does not change rating by itself, so the listener has to set
 * rating for the choice to show.
 */
package com.dordeno.base_library.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.dordeno.base_library.R

/**
 * 五星评分条: tapping the n-th star reports n to the StarListener; rating fills that many stars.
 */
class StarRatingBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface StarListener {
        fun getStarListener(rating: Float)
    }

    private var starListener: StarListener? = null

    var rating: Float = 5f
        set(value) {
            field = value
            // Fills whole stars only: 3.7 fills 3 stars because toInt truncates, and any value of
            // 5 or more fills all five.
            for (i in 0 until childCount) {
                (getChildAt(i) as ImageView).setImageResource(if (i < value.toInt()) R.drawable.star_full else R.drawable.star_empty)
            }
        }

    init {
        orientation = HORIZONTAL
        for (i in 1..5) {
            val star = ImageView(context)
            // Each star is 32 dp square, with a gap of a quarter of that after it.
            val size = (32 * resources.displayMetrics.density).toInt()
            star.layoutParams = LayoutParams(size, size).apply { marginEnd = size / 4 }
            star.setOnClickListener { starListener?.getStarListener(i.toFloat()) }
            addView(star)
        }
        // Assigning rating to itself runs the setter once the stars exist, so the default of 5
        // shows as full; the initializer does not run the setter, and before addView there were no
        // children to paint.
        rating = rating
    }

    fun setRating(star: Int) {
        rating = star.toFloat()
    }

    fun setStarListener(listener: StarListener) {
        starListener = listener
    }
}
