/*
 * Shows a list of menus as a four-column grid inside a bottom sheet dialog. The list travels in
 * the fragment arguments bundle: the secondary constructor stores it and each read fetches it
 * back, so it survives the framework recreating the fragment through the no-argument constructor.
 * Tapping an item passes the chosen menu to the hosting RestaurantActivity, and the close icon
 * dismisses the sheet.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.activities.RestaurantActivity
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jumiafood.android.R

class AllCategoriesBottomSheet() : BottomSheetDialogFragment() {

    constructor(menuList: ArrayList<Menu>) : this() {
        arguments = Bundle().apply { putParcelableArrayList("menu_list", menuList) }
    }

    /**
     * Throws if the fragment has no arguments or no list under this key, for example after being
     * built with the bare constructor.
     */
    private val menuList: ArrayList<Menu> get() = requireArguments().getParcelableArrayList("menu_list")!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val closeCategories = view.findViewById<ImageView>(R.id.close_categories)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_categories)

        recycler.layoutManager = GridLayoutManager(requireContext(), 4)

        recycler.adapter = CategoryAdapter2(requireContext(), menuList, false, Observer {
            // The sheet must be hosted by a RestaurantActivity; any other host makes this cast
            // throw on tap.
            val activity = requireActivity() as RestaurantActivity
            activity.showCategoriesDetail(it, -1)
        })
        closeCategories.setOnClickListener {
            dismiss()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_darkstores_all_categories, null, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
