/*
 * Backs a plain list view with help pages, each row a single text line holding the page name.
 * setItems swaps in the whole list and redraws it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.global.foodpanda.android.data.models.HelpPage

/** The list of help pages, one row with each page's name. */
class HelpPagesAdapter : BaseAdapter() {

    private var items: List<HelpPage> = emptyList()

    fun setItems(pages: List<HelpPage>) {
        items = pages
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): HelpPage = items[position]

    /**
     * The id is the row position, so ids follow rows, not pages, when the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused, and the cast holds because the root of simple_list_item_1 is a
        // TextView.
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)
        (view as TextView).text = getItem(position).name
        return view
    }
}
