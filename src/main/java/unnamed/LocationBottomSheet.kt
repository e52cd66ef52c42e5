/*
 * Shows a bottom sheet that lists address items and turns a tap on an item into analytics events
 * and EventBus posts. The constructor inflates the layout, builds the item list and attaches an
 * adapter to the RecyclerView. The adapter calls handleItemClick, which routes by item type and
 * then closes the sheet. The sheet and the handler share no state beyond the item passed in.
 */
package unnamed

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.global.foodpanda.android.mvvm.data.models.BottomSheetItem
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jumiafood.android.R

class LocationBottomSheet(context: Context) :
    BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme) {
    init {
        val sheetView: View = this.layoutInflater
            .inflate(R.layout.fragment_bottom_sheet_location, findViewById<ConstraintLayout>(R.id.container), false)
        setContentView(sheetView)

        val recyclerView: RecyclerView = sheetView.findViewById(R.id.recyclerView)

        // The saved-addresses and edit-address entries are added after whatever AddressHelper
        // builds, so they always sit at the end of the list.
        val items = AddressHelper.buildBottomSheetItems()
        items.add(BottomSheetItem(BottomSheetItem.BottomSheetType.SAVED_ADDRESSES))
        items.add(BottomSheetItem(BottomSheetItem.BottomSheetType.EDIT_ADDRESS))

        val adapter = BottomSheetAdapter(context, items) { bottomSheetItem ->
            handleItemClick(bottomSheetItem)
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    private fun handleItemClick(bottomSheetItem: BottomSheetItem) {
        when (bottomSheetItem.type) {
            BottomSheetItem.BottomSheetType.SAVED_ADDRESSES -> {
                FirebaseEventTracker.getInstance().logEvent(AnalyticsConstants.spChooseAddressBook)

                EventBus.post(SavedAddressesEvent)
            }
            BottomSheetItem.BottomSheetType.EDIT_ADDRESS -> {
                // If no current address is stored, nothing is logged or posted for this entry, but
                // the sheet still dismisses below.
                AppPreferences.getCurrentAddress()?.let {
                    AppPreferences.setCurrentAddressToComplete(it)
                    AddressHolder.session.setSource(AddressHolder.SessionData.Source.DIFFERENT_LOCATION)

                    FirebaseEventTracker.getInstance().logEvent(AnalyticsConstants.spEditLocation)
                    EventBus.post(EditAddressEvent)
                }
            }
            BottomSheetItem.BottomSheetType.ADDRESS -> {
                // Only the last and second-to-last addresses have their own analytics events; any
                // other address type logs nothing.
                when (bottomSheetItem.addressType) {
                    BottomSheetItem.AddressType.LAST -> {
                        FirebaseEventTracker.getInstance().logEvent(AnalyticsConstants.spSelectAddress1)
                    }
                    BottomSheetItem.AddressType.SECOND_TO_LAST -> {
                        FirebaseEventTracker.getInstance().logEvent(AnalyticsConstants.spSelectAddress2)
                    }
                    else -> { }
                }

                // The toolbar event is posted only when searchAddress is non-null, while
                // AddressSearchDoneEvent is posted in every case, even when the item has no
                // address.
                val searchAddress = bottomSheetItem.address?.searchAddress
                bottomSheetItem.address?.let { address ->
                    LocationFlowViewModel.saveAddress(address)
                }

                if (searchAddress != null) {
                    val item = ToolbarItem(searchAddress)
                    EventBus.post(ToolbarEvent(item))
                }

                EventBus.post(AddressSearchDoneEvent)
            }
            else -> { }
        }
        // This runs for every item type, including types that no branch handles.
        dismiss()
    }
}
