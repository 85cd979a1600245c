/*
 * Handles a tap on an address row: unless the adapter is in overflow mode, it returns the tapped
 * Address to the calling Activity as the "address" extra with RESULT_OK, then finishes that
 * Activity.
 */
package app.account.address.ui

import android.app.Activity
import android.content.Intent
import android.view.View

import com.pelrozo.rodoapp.account.address.Address

class AddressSelectClickListener(
    private val adapter: AddressAdapter,
    private val address: Address
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (adapter.overflowEnabled) {
            return
        }

        val intent = Intent()
        intent.putExtra("address", address)
        (adapter.context as Activity).setResult(Activity.RESULT_OK, intent)
        (adapter.context as Activity).finish()
    }
}
