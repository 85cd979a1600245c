/*
 * Shows a list of Bank items in a RecyclerView, each row with the bank title and a logo loaded
 * through Glide, and lets a search query narrow the rows. The filter builds a new list from the
 * full source list and swaps it into filteredList, then refreshes every row. getItemCount and
 * onBindViewHolder read only filteredList, so row positions always refer to the currently filtered
 * list. Each bound row gets a click listener that carries its own bank.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.pelrozo.rodoapp.R
import com.pelrozo.rodoapp.payment.Bank

class BankAdapter(private val context: Context, private val list: ArrayList<Bank>) :
    RecyclerView.Adapter<BankAdapter.BankViewHolder>(), Filterable {

    /**
     * Starts as the same instance as list, so every bank shows until a filter result replaces this
     * reference.
     */
    var filteredList: ArrayList<Bank> = list

    /**
     * Created once in init from the adapter's context and reused for every row's logo load.
     */
    private val requestManager: RequestManager

    init {
        this.requestManager = Glide.with(context)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Filter runs this method on a worker thread, so it leaves filteredList to
             * publishResults on the UI thread. An empty query, or an empty source list, gives back
             * the full list.
             */
            override fun performFiltering(charSequence: CharSequence): Filter.FilterResults {
                val charString = charSequence.toString()
                val filtered = if (charString.lowercase().isEmpty()) {
                    list
                } else if (list.isNotEmpty()) {
                    val matchingBanks = ArrayList<Bank>()
                    for (bank in list) {
                        // Both sides are lowercased before contains, so the query "ab" matches a
                        // code "XAB1" or a title "Abc Bank".
                        if (bank.code.lowercase().contains(charString.lowercase()) || bank.title.lowercase().contains(charString.lowercase())) {
                            matchingBanks.add(bank)
                        }
                    }

                    matchingBanks
                } else {
                    list
                }

                val filterResults = Filter.FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: Filter.FilterResults) {
                if (filterResults.values != null) {
                    // performFiltering always stores an ArrayList<Bank> in values, and this cast
                    // relies on that.
                    filteredList = filterResults.values as ArrayList<Bank>
                    // The whole list is refreshed because any position may have changed after
                    // filtering.
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return filteredList.size
    }

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        val bank = filteredList[position]
        holder.title.text = bank.title
        requestManager
                .load(bank.logo)
                .into(holder.imageView)

        // A new listener is made on each bind, so a recycled row always refers to the bank now at
        // this filtered position.
        holder.itemView.setOnClickListener(NetBankingClickListener(bank))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_bank_item, parent, false)
        return BankViewHolder(view)
    }

    class BankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.text_view_title)
        val imageView = view.findViewById<ImageView>(R.id.image_view_logo)

    }

}
