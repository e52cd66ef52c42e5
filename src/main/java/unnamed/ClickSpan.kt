package unnamed

import android.text.style.ClickableSpan

/** The click action a FoodPandaTextView runs for its clickable text. */
abstract class ClickSpan : ClickableSpan()
