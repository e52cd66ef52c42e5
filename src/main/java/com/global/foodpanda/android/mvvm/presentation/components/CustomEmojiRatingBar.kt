/*
 * Builds five equal-width text views, one per face, and keeps the 1-based position of the tapped
 * face as the rating. A tap sets the rating, refreshes the alpha of every face and calls the
 * listener.
 */
package com.global.foodpanda.android.mvvm.presentation.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A rating from 1 to 5 picked by tapping one of five faces, from unhappy to happy. The picked face
 * is shown in full, the others faded. 0 means nothing is picked yet.
 */
class CustomEmojiRatingBar(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    fun interface RatingListener {
        fun onRatingChanged(rated: Boolean)
    }

    /**
     * The face at index i stands for rating i + 1.
     */
    private val faces = listOf("\uD83D\uDE20", "\uD83D\uDE41", "\uD83D\uDE10", "\uD83D\uDE42", "\uD83D\uDE0D")
    private var rating = 0
    private var ratingListener: RatingListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        faces.forEachIndexed { index, face ->
            val faceView = TextView(context)
            faceView.text = face
            faceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            faceView.gravity = Gravity.CENTER
            // index is 0-based, so tapping the first face gives rating 1.
            faceView.setOnClickListener { select(index + 1) }
            // Width 0 with weight 1 shares the bar's width equally among the faces.
            addView(faceView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        showSelection()
    }

    fun getRating(): Int = rating

    fun setRatingListener(listener: RatingListener) {
        ratingListener = listener
    }

    private fun select(newRating: Int) {
        rating = newRating
        showSelection()
        // Always passes true, since every tap picks a face; the value itself is read through
        // getRating.
        ratingListener?.onRatingChanged(true)
    }

    private fun showSelection() {
        for (i in 0 until childCount) {
            // While the rating is 0, no face matches, so all five are drawn at alpha 0.4.
            getChildAt(i).alpha = if (i + 1 == rating) 1f else 0.4f
        }
    }
}
