/*
 * Feeds a RecyclerView of saved addresses. setAddresses swaps in a list and redraws,
 * onCreateViewHolder inflates a row and caches its two views in AddressViewHolder, and
 * onBindViewHolder fills the text and wires the row and its overflow button to listeners. Both
 * listeners get this adapter and the row's Address, so they reach the shared context, tag,
 * addressDao and addresses list through it.
 */
package app.account.address.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.dao.AddressDao;

import com.pelrozo.rodoapp.App;
import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.account.address.Address;

import java.util.List;

public final class AddressAdapter extends RecyclerView.Adapter {

    public final Context context;

    /**
     * Keeps the given list by reference instead of copying it. The delete callback later removes
     * from this same list, so the list must support remove. notifyDataSetChanged redraws every row
     * because no per-item change is tracked.
     */
    public final void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null and empty both give 0, and a list of three gives 3.
        return this.addresses != null && !this.addresses.isEmpty() ? this.addresses.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressViewHolder viewHolder = (AddressViewHolder) holder;

        Address address = addresses.get(position);

        TextView textViewAddress = viewHolder.addressText;
        // Each row shows two lines, shaped like "NAME, PHONE\nSTREET, CITY, STATE, ZIP": name and
        // phone come first, then the address parts joined by commas.
        textViewAddress.setText(new StringBuilder()
                .append(address.getName()).append(", ")
                .append(address.getPhone()).append('\n')
                .append(address.getAddress()).append(", ")
                .append(address.getCity()).append(", ")
                .append(address.getState()).append(", ")
                .append(address.getZip()).toString());

        // Listeners are set again on every bind; otherwise a recycled holder would keep the
        // previous row's address.
        viewHolder.itemView.setOnClickListener(new AddressSelectClickListener(this, address));

        viewHolder.overflowButton.setOnClickListener(new AddressMenuClickListener(this, address));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still gives the row the parent's layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_address_item, parent, false);
        return new AddressViewHolder(view);
    }

    public final boolean overflowEnabled;
    public List<Address> addresses;

    public AddressAdapter(Context context, boolean overflowEnabled) {

        this.context = context;
        this.overflowEnabled = overflowEnabled;
        tag = AddressAdapter.class.getSimpleName();
        // The DAO comes from the app-wide database, and the delete callback uses it to remove the
        // local row.
        addressDao = App.Companion.getDatabase().addressDao();

    }

    public final String tag;
    public final AddressDao addressDao;

    public static final class AddressViewHolder extends RecyclerView.ViewHolder {
        public final TextView addressText;
        public final ImageView overflowButton;

        public AddressViewHolder(View view) {
            super(view);
            this.addressText = view.findViewById(R.id.textViewAddress);
            this.overflowButton = view.findViewById(R.id.btnOverflow);
        }
    }
}
