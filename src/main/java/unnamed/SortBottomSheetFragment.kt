/*
 * A bottom sheet that lists every DarkstoresSortOption in a RecyclerView so the user can pick one.
 * The layout is inflated in onCreateView and its views are looked up in onViewCreated, so the
 * lateinit fields must not be read before that. Apply stores the adapter's selected option in the
 * view model, and Clear resets the sort option. Both then post a SortDismissedEvent on the
 * EventBus and dismiss, while the close icon dismisses without posting.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresCategoriesDetailViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jumiafood.android.R

class SortBottomSheetFragment : BottomSheetDialogFragment() {

    lateinit var sortByLabel: TextView
    lateinit var ivClose: ImageView
    lateinit var rvSortOptions: RecyclerView
    lateinit var btClear: Button
    lateinit var btApply: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, for the style to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sortByLabel = view.findViewById(R.id.tv_sort_by)
        ivClose = view.findViewById(R.id.iv_close)
        rvSortOptions = view.findViewById(R.id.rv_sort_options)
        btClear = view.findViewById(R.id.bt_clear)
        btApply = view.findViewById(R.id.bt_apply)

        val adapter = SortOptionsAdapter(DarkstoresCategoriesDetailViewModel.DarkstoresSortOption.values())
        rvSortOptions.adapter = adapter
        rvSortOptions.layoutManager = LinearLayoutManager(requireContext())

        ivClose.setOnClickListener { dismiss() }
        btApply.setOnClickListener {
            // selectedOption is read when Apply is tapped, so the user's latest choice is what
            // gets stored.
            DarkstoresCategoriesDetailViewModel.setSortOption(adapter.selectedOption)
            EventBus.post(SortDismissedEvent())
            dismiss()
        }

        btClear.setOnClickListener {
            DarkstoresCategoriesDetailViewModel.resetSortOption()
            EventBus.post(SortDismissedEvent())
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_darkstores_sort_products, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
