/*
 * Turns a tap on a bank row into navigation to the web view. It builds a JSON object with method
 * "netbanking" and the bank's code, then serializes it. The resulting string is passed through
 * NetBankingFragmentDirections.toWebView as the web view argument.
 */
package app.adapter;

import android.view.View;

import com.pelrozo.rodoapp.payment.Bank;

import org.json.JSONObject;

public final class NetBankingClickListener implements View.OnClickListener {
    public final Bank bank;

    public NetBankingClickListener(Bank bank) {
        this.bank = bank;
    }

    @Override
    public final void onClick(View view) {
        try {
            JSONObject data = new JSONObject();
            data.put("method", "netbanking");
            data.put("bank", this.bank.getCode());
            // findNavController throws IllegalStateException if the view is not inside a
            // navigation host.
            androidx.navigation.NavController navController = androidx.navigation.Navigation.findNavController(view);
            String dataString = data.toString();
            navController.navigate(NetBankingFragmentDirections.Companion.toWebView(dataString));
        } catch (Throwable thrown) {
            // JSONObject.put declares a checked JSONException, which onClick cannot declare in its
            // signature.
            throw rethrow(thrown);
        }
    }

    // Rethrows the exception unchanged, without wrapping checked exceptions.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
