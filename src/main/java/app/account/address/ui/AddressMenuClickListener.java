/*
 * Handles taps on a row's overflow button by showing a popup menu anchored at that button.
 * Choosing edit opens the edit screen with the row's address. Choosing delete asks
 * AccountRepository to delete the address by id and passes two Kotlin callbacks. On success the
 * row is removed from the local database in a transaction and then from the adapter's list; on
 * error the message is shown in a toast and logged under the adapter's tag.
 */
package app.account.address.ui;

import app.database.dao.WalletTransactionDaoImpl;
import app.account.api.AccountRepository;

import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.account.address.Address;

import androidx.appcompat.widget.PopupMenu;
import androidx.navigation.Navigation;

import es.dmoral.toasty.Toasty;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shows the edit/delete popup menu for an address row.
 */
public final class AddressMenuClickListener implements View.OnClickListener {

    public final AddressAdapter adapter;
    public final Address address;

    @Override
    public final void onClick(final View view) {

        // The popup uses the adapter's context and aligns to the end edge of the tapped view.
        PopupMenu popup = new PopupMenu(adapter.context, view, Gravity.END);

        popup.getMenuInflater().inflate(R.menu.menu_address, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.menuEdit) {
                    // The nav controller is looked up from the tapped view, so that view must sit
                    // inside a navigation host.
                    Navigation.findNavController(view).navigate(AddressFragmentDirections.INSTANCE.toEditAddressAction(address));

                } else if (item.getItemId() == R.id.menuDelete) {

                    AccountRepository.instance.deleteAddress(Long.valueOf(address.getId()),
                            new DeleteSuccessCallback(),
                            new DeleteErrorCallback());
                }

                // Returning true for every item, including unmatched ones, marks the click as
                // handled.
                return true;
            }
        });
        popup.show();
    }

    public AddressMenuClickListener(AddressAdapter adapter, Address address) {
        this.adapter = adapter;
        this.address = address;
    }

    final class DeleteErrorCallback extends Lambda implements Function1 {
        @Override
        public Object invoke(Object value) {

            Throwable error = (Throwable) value;
            // String.valueOf turns a null message into the text "null" instead of throwing.
            Toasty.error(adapter.context, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT, true).show();
            Log.e(adapter.tag, String.valueOf(error.getMessage()));
            return Unit.INSTANCE;
        }

        DeleteErrorCallback() {
            // Arity 1 tells the Kotlin Lambda base that this callback takes one argument, matching
            // Function1.
            super(1);
        }
    }

    final class DeleteSuccessCallback extends Lambda implements Function1 {

        @Override
        public Object invoke(Object response) {

            WalletTransactionDaoImpl dao = (WalletTransactionDaoImpl) adapter.addressDao;
            // Remove the local row inside a database transaction
            dao.database.assertNotSuspendingTransaction();
            dao.database.beginTransaction();
            try {
                dao.deletionAdapter.handle(address);
                // Marks the work to be committed; without this call, endTransaction rolls the
                // delete back.
                dao.database.setTransactionSuccessful();
            } finally {
                // Runs in finally so the transaction is closed even when the delete throws.
                dao.database.endTransaction();
            }

            Toasty.success(adapter.context, "Address deleted successfully", Toast.LENGTH_SHORT, true).show();
            // The row leaves the shown list too, not only the table.
            adapter.addresses.remove(address);
            // Redraws the list after the address has been removed from adapter.addresses.
            adapter.notifyDataSetChanged();

            return Unit.INSTANCE;
        }

        DeleteSuccessCallback() {
            super(1);
        }
    }
}
