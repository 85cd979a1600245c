package app.account.address.ui;

import app.database.dao.AddressDaoImpl;
import app.account.api.AccountRepository;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.account.address.Address;

import e.b.p.f_2;
import e.b.q.p0;
import e.x.k_2;

/**
 * Shows the edit/delete popup menu for an address row.
 */
public final class AddressMenuClickListener implements View.OnClickListener {

    public final AddressAdapter adapter;
    public final Address address;

    @Override
    public final void onClick(final View view) {

        // 8388613 is Gravity.END
        p0 popup = new p0(adapter.context, view, 8388613);

        new f_2(popup.a).inflate(R.menu.menu_address, popup.b);
        popup.d = (new p0.b() {
            public final boolean a(MenuItem item) {

                if (item.getItemId() == R.id.menuEdit) {
                    View anchor = view;

                    d.a.a.a.a_2.b(anchor).a(AddressFragmentDirections.INSTANCE.toEditAddressAction(address));

                } else if (item.getItemId() == R.id.menuDelete) {

                    AccountRepository.Companion.deleteAddress(Long.valueOf(address.getId()),
                            new DeleteSuccessCallback(),
                            new DeleteErrorCallback());
                }

                return true;
            }
        });
        popup.c.d();
    }

    public AddressMenuClickListener(AddressAdapter adapter, Address address) {
        this.adapter = adapter;
        this.address = address;
    }

    final class DeleteErrorCallback extends l.h.b.f_2 implements l.h.a.b {
        @Override
        public Object a(Object value) {

            Throwable error = (Throwable) value;
            i.a.a.e_2.a(adapter.context, String.valueOf(error.getMessage()), 0, true).show();
            Log.e(adapter.tag, String.valueOf(error.getMessage()));
            return l.e_2.a;
        }

        DeleteErrorCallback() {
            super(1);
        }
    }

    final class DeleteSuccessCallback extends l.h.b.f_2 implements l.h.a.b {

        @Override
        public Object a(Object response) {

            AddressDaoImpl dao = (AddressDaoImpl) adapter.addressDao;
            // Remove the local row inside a database transaction
            dao.db.b();
            dao.db.c();
            try {
                k_2 statement = dao.deleteStatement;
                e.z.a.f_2 sqlStatement = statement.a();
                try {
                    e.x.b deletionAdapter = (AddressDaoImpl.AddressDeletionAdapter) statement;
                    sqlStatement.a(1, address.getId());
                } catch (Throwable error) {
                    statement.a(sqlStatement);
                    throw error;
                }
                e.z.a.g.e_2 frameworkStatement = (e.z.a.g.e_2) sqlStatement;
                try {
                    frameworkStatement.a();
                } catch (Throwable error) {
                    statement.a(sqlStatement);
                    throw error;
                }
                if (sqlStatement == statement.c) {
                    statement.a.set(false);
                }
                dao.db.l();
            } finally {
                dao.db.f();
            }

            i.a.a.e_2.c(adapter.context, "Address deleted successfully", 0, true).show();
            adapter.notifyDataSetChanged();

            return l.e_2.a;
        }

        DeleteSuccessCallback() {
            super(1);
        }
    }
}
