/*
 * Shows Places autocomplete predictions in a RecyclerView, fetched through the adapter's Filter.
 * Each filtering pass sends a query limited to the given bounds, country and session token. The
 * success callback replaces the prediction list and refreshes the view, while a failure is only
 * logged. Each row shows the prediction's primary text and passes taps, with the row's position,
 * to a PlaceClickListener.
 */
package app.location

import com.google.android.gms.tasks.CancellationTokenSource

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.pelrozo.rodoapp.R

import java.util.ArrayList

class PlacesAutocompleteAdapter(private val context: Context, private val placesClient: PlacesClient,
                                private val bounds: RectangularBounds, private val sessionToken: AutocompleteSessionToken
    ) : RecyclerView.Adapter<PlacesAutocompleteAdapter.PlaceViewHolder>(),
    Filterable {

    private val logTag: String = javaClass.simpleName
    /**
     * Stays null until the first successful response; getItemCount reports 0 meanwhile.
     */
    @JvmField var predictions: ArrayList<AutocompletePrediction>? = null
    @JvmField var listener: PlaceSelectCallback? = null
    /**
     * Holds the in-flight prediction request; both the success and failure callbacks reset it to
     * null.
     */
    private var pendingTask: Task<*>? = null

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Lets a bound text field show a prediction's full text when that prediction is
             * chosen.
             */
            override fun convertResultToString(resultValue: Any): CharSequence {
                return if ((resultValue is AutocompletePrediction)) {
                    resultValue.getFullText(null)
                } else {
                    super.convertResultToString(resultValue)
                }
            }

            /**
             * Left empty because the list is updated from the task's success listener, not from
             * the returned results.
             */
            override fun publishResults(constraint: CharSequence, results: Filter.FilterResults?) {}

            @Suppress("UNCHECKED_CAST")
            override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
                val results = Filter.FilterResults()
                // A null constraint sends no request and returns empty results.
                if (constraint != null) {
                    // The query is limited to the given bounds and to country code "in", and the
                    // same session token is reused across keystrokes.
                    val request = FindAutocompletePredictionsRequest.builder()
                        .setLocationRestriction(bounds)
                        .setCountry("in")
                        .setSessionToken(sessionToken)
                        .setQuery(constraint.toString())
                        .build()
                    val cancellation = CancellationTokenSource()
                    if (pendingTask != null) {
                        cancellation.cancel()
                    }
                    pendingTask = placesClient.findAutocompletePredictions(request)
                    (pendingTask as Task<FindAutocompletePredictionsResponse>).addOnSuccessListener(OnSuccessListener<FindAutocompletePredictionsResponse> { response ->
                        pendingTask = null
                        results.values = response.autocompletePredictions
                        results.count = response.autocompletePredictions.size
                        predictions?.clear()
                        // A fresh copy of the response list becomes the adapter's data source.
                        predictions = ArrayList(response.autocompletePredictions)
                        notifyDataSetChanged()
                    }).addOnFailureListener(OnFailureListener { exception ->
                        pendingTask = null
                        // On failure, the previous predictions stay shown.
                        Log.e(logTag, "Place not found: ${exception.message}")
                    })

                }
                return results
            }
        }
    }

    override fun getItemCount(): Int {
        return predictions?.size ?: 0
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        val textView = holder.textView
        // Only positions below getItemCount are bound, and that count is 0 while predictions is
        // null.
        val prediction = predictions!![position]
        // Passing null as the style returns the text without extra styling spans.
        val primaryText = prediction.getPrimaryText(null).toString()
        textView.text = primaryText
        holder.itemView.setOnClickListener(PlaceClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        // Inflated with attachToRoot false because the RecyclerView attaches row views itself.
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_place_item, parent, false)
        return PlaceViewHolder(view)
    }

    class PlaceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.text_view)
    }
}
