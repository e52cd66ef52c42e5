/*
 * Pages menu categories with FragmentStatePagerAdapter, where only the current page reaches the
 * resumed state. Each page is a new ProductsListFragment built from a bundle holding its category
 * and the shared vendor.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.global.foodpanda.android.fragments.restaurant.ProductsListFragment
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Vendor

/**
 * One tab per menu category, each page listing that category's products.
 */
class CategoryPagerAdapter(
    context: Context?,
    fragmentManager: FragmentManager,
    private val categories: ArrayList<MenuCategory>,
    private val vendor: Vendor
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = categories.size

    /**
     * Each call builds a fresh bundle. The category goes in under menu_category, and the same
     * vendor goes into every page's arguments under vendor.
     */
    override fun getItem(position: Int): Fragment {
        val arguments = Bundle()
        arguments.putParcelable("menu_category", categories[position])
        arguments.putParcelable("vendor", vendor)
        return ProductsListFragment.newInstance(arguments)
    }

    override fun getPageTitle(position: Int): CharSequence? = categories[position].name
}
