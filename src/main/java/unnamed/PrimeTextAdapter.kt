/*
 * Binds each GenericTextModel's title and message into a row inflated from item_prime_text. The
 * list is kept as the caller passed it, so rows follow its contents once the caller notifies.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.GenericTextModel
import com.jumiafood.android.R

/**
 * The descriptions of the Prime service, one title and message per row.
 */
class PrimeTextAdapter(
    private val context: Context,
    private val texts: ArrayList<GenericTextModel>?
) : RecyclerView.Adapter<PrimeTextAdapter.TextViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder =
        TextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_prime_text, parent, false))

    /**
     * A null list shows no rows, which keeps texts!! below from being reached while texts is null.
     */
    override fun getItemCount(): Int = texts?.size ?: 0

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val text = texts!![position]
        holder.title.text = text.title
        holder.message.text = text.message
    }

    class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.prime_text_title)
        val message: TextView = view.findViewById(R.id.prime_text_message)
    }
}
