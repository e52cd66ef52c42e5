/*
 * Shows the vendors passed in its arguments as an alert dialog with one text row per vendor. A
 * tapped row is handed to the parent fragment's item-click listener, and the dialog then closes.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.global.foodpanda.android.mvvm.data.models.Vendor

/**
 * The loaded vendors ("vendor_list") as a plain list; a tap goes to the screen that opened it
 * (an [AdapterView.OnItemClickListener]) with the vendor as the item.
 */
class RestaurantsListFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        @Suppress("DEPRECATION")
        val vendors: ArrayList<Vendor> = arguments?.getParcelableArrayList("vendor_list") ?: ArrayList()
        val list = ListView(context)
        list.adapter = object : ArrayAdapter<Vendor>(context, android.R.layout.simple_list_item_1, vendors) {
            override fun getView(position: Int, convertView: android.view.View?, parent: android.view.ViewGroup): android.view.View {
                // The stock row is reused and its text is replaced with the vendor's name, because
                // ArrayAdapter would otherwise show the vendor's toString.
                val view = super.getView(position, convertView, parent)
                (view as? android.widget.TextView)?.text = getItem(position)?.name
                return view
            }
        }
        list.setOnItemClickListener { parent, view, position, id ->
            (parentFragment as? AdapterView.OnItemClickListener)?.onItemClick(parent, view, position, id)
            dismiss()
        }
        return AlertDialog.Builder(context).setView(list).create()
    }

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle): RestaurantsListFragment = RestaurantsListFragment().apply { arguments = args }
    }
}
