package unnamed

import android.content.Context
import android.content.Intent
import com.global.foodpanda.android.activities.CMSDetailActivity

/** Opens a help page; the caller puts the page (or the terms flag) in the extras. */
object HelpNavigation {

    @JvmStatic
    fun goToHelp(context: Context?): Intent = Intent(context, CMSDetailActivity::class.java)
}
