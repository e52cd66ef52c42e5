package unnamed

import android.content.Context

/** The app's text for a string resource: the translation loaded from the API, else the resource. */
fun Context.resolveString(resId: Int): String = StringResolver.resolve(this, resId)
