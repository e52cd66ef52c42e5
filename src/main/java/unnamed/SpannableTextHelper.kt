/*
 * Builds SpannableStrings that style a leading part of a text. Each method builds the full string
 * first and then sets spans from index 0 to a computed end. The two label builders skip all
 * styling when the context is null. firstWordLength can supply the endIndex for the sentence
 * stylers, so that only the first word is styled.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.global.foodpanda.android.custom.CustomTypefaceSpan

internal object SpannableTextHelper {

    /**
     * The text is the title, two spaces, the description, a space and a newline, and the typeface
     * span covers the title only. For example, title "New" styles characters 0 until 3.
     */
    fun buildTitleSpan(context: Context?, title: String, description: String): SpannableString {
        val titledDescription = "$title  $description \n"
        val spannableTitle = SpannableString(titledDescription)
        context?.let {
            spannableTitle.setSpan(
                CustomTypefaceSpan(
                    FontUtils.getTypeface(
                        context,
                        1
                    )
                ), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableTitle
    }

    /**
     * A null label or value appears as "null" through the template, but a null label gives spans
     * of length 0. For example, label "Size" and value "L" give "Size:  L", with bold and black
     * covering 0 until 4, so the colon is not styled.
     */
    fun buildLabelSpan(context: Context?, label: String?, value: String?): SpannableString {
        val labelValue = "$label:  $value"
        val spannableLabel = SpannableString(labelValue)
        context?.let {
            spannableLabel.setSpan(
                CustomTypefaceSpan(
                    FontUtils.getTypeface(
                        context,
                        1
                    )
                ), 0, label?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableLabel.setSpan(
                ForegroundColorSpan(Color.BLACK),
                0,
                label?.length ?: 0,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableLabel
    }

    /**
     * Returns the number of characters before the first space. For example, "Hello world" gives 5,
     * and " x" gives 0 because the first split part is empty.
     */
    fun firstWordLength(sentence: String): Int {
        return if (sentence.contains(" ")) {
            sentence.split(" ")[0].length
        } else sentence.length
    }

    /**
     * Applies the font and the resolved color resource over 0 until endIndex. endIndex must lie
     * within the sentence, or setSpan throws.
     */
    fun styleSentence(
        context: Context,
        endIndex: Int,
        sentence: String,
        colorId: Int,
        font: Int
    ): Spannable {
        val spannableSentence = SpannableString(sentence)
        spannableSentence.setSpan(
            CustomTypefaceSpan(FontUtils.getTypeface(context, font)),
            0,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableSentence.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, colorId)),
            0,
            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableSentence
    }

    /**
     * Same as styleSentence, with an added absolute size span whose dp value AppUtils.dpToPx
     * converts to pixels.
     */
    fun styleSentenceWithSize(
        context: Context,
        endIndex: Int,
        sentence: String,
        colorId: Int,
        font: Int,
        sizeInDp: Int
    ): Spannable {
        val spannableSentence = SpannableString(sentence)
        spannableSentence.setSpan(
            CustomTypefaceSpan(FontUtils.getTypeface(context, font)),
            0,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableSentence.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, colorId)),
            0,
            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableSentence.setSpan(
            AbsoluteSizeSpan(AppUtils.dpToPx(sizeInDp)),
            0,
            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableSentence
    }
}
