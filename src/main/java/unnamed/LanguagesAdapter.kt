/*
 * Shows a fixed list of languages in a RecyclerView, one row each, with a separator above the
 * first row only. The adapter tracks the checked row by index. A tap moves the check, redraws the
 * old and new rows, and passes the index and the language to the listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.Language
import com.jumiafood.android.R

/**
 * The languages of the selected country, one row each; the row of the selected language (by id)
 * carries a check mark. A tap moves the mark and reports the language.
 */
class LanguagesAdapter(
    private val selectedLanguageId: Int?,
    private val languages: ArrayList<Language>,
    private val itemClickListener: ItemClickListener<Language>
) : RecyclerView.Adapter<LanguagesAdapter.LanguageViewHolder>() {

    /**
     * Index of the first language whose id equals the given id. It is -1 when none matches, which
     * leaves every row unchecked.
     */
    private var selectedIndex = languages.indexOfFirst { it.id == selectedLanguageId }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder =
        LanguageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_country, parent, false))

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languages[position]
        holder.topSeparator.visibility = if (position == 0) View.VISIBLE else View.GONE
        holder.titleView.text = language.title
        if (position == selectedIndex) {
            holder.checkView.setImageResource(R.drawable.ic_language_check)
        } else {
            // A recycled row may still show the check from another position, so it is cleared
            // here.
            holder.checkView.setImageDrawable(null)
        }
        holder.itemView.setOnClickListener {
            val previous = selectedIndex
            // The holder's current position is read at tap time rather than the position it was
            // bound at.
            selectedIndex = holder.bindingAdapterPosition
            notifyItemChanged(previous)
            // Both rows are rebound so that only the newly tapped row shows the check.
            notifyItemChanged(selectedIndex)
            itemClickListener.onItemClick(selectedIndex, language)
        }
    }

    override fun getItemCount(): Int = languages.size

    class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.text)
        val checkView: AppCompatImageView = itemView.findViewById(R.id.image)
        val topSeparator: View = itemView.findViewById(R.id.top_separator)
    }
}
