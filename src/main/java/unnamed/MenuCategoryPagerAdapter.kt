/*
 * Supplies one DarkstoresCategoryFragment per menu to a ViewPager2 and passes the vendor, the page
 * position, the selected category id and that menu's id as fragment arguments. The page count
 * comes from menuList, so a null list gives zero pages, and createFragment is not asked for any
 * page.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment.DarkstoresCategoryFragment
import java.util.ArrayList

class MenuCategoryPagerAdapter(
    private val vendor: Vendor?,
    private val menuList: ArrayList<Menu>?,
    private val selectedMenuCategoryId: Int,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return menuList?.size ?: 0
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = DarkstoresCategoryFragment()

        val args = Bundle()
        args.putParcelable("vendor", vendor)
        args.putInt("menu_pos", position)
        args.putInt("menu_category_id", selectedMenuCategoryId)
        // When menuList is null, this is skipped and the bundle has no menu_id key.
        menuList?.get(position)?.let {
            args.putInt("menu_id", it.id)
        }

        fragment.arguments = args

        return fragment
    }
}
