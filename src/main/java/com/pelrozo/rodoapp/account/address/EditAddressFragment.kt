/*
 * Shows a form that either adds a new address or edits one passed in the "address" argument, and
 * sends it to the server before writing it to the local address store. City and state come from
 * one of three places: the prefilled address, a server pin lookup started when the pin box reaches
 * 6 characters, or a tap on the city/state line that reads a pin from the device location. The
 * pinAutoFill flag links these paths: it gates both the lookup and the location tap, and the line
 * shows "city | state" only while the pin counts as verified. Done accepts the form only when that
 * line splits into exactly two parts. It then calls the repository's update or add and, on
 * success, stores the same object locally and navigates up.
 */
package com.pelrozo.rodoapp.account.address

import android.content.Context
import android.location.Criteria
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.pelrozo.rodoapp.App
import com.pelrozo.rodoapp.R
import app.account.api.AccountRepository
import app.common.PrimaryLocationListener
import app.common.SecondaryLocationListener
import app.location.LocationUtils
import androidx.navigation.fragment.NavHostFragment
import es.dmoral.toasty.Toasty
import retrofit2.Call

class EditAddressFragment : Fragment() {
    private val tag = javaClass.simpleName
    /**
     * Holds the latest pin lookup or save request so onDestroyView can cancel it; each new request
     * replaces the one stored before.
     */
    private var pendingCall: Call<*>? = null

    /**
     * True while the city/state line is not verified for the current pin text, and only then does
     * a 6-character pin start a lookup or a tap on the line fetch a location. A prefill or a
     * successful lookup sets it false, and the next pin edit sets it back to true.
     */
    private var pinAutoFill = true
    /**
     * Set when an "address" argument is present; Done then sends an update that keeps that
     * address's id instead of adding a new one.
     */
    private var isEditing: Boolean = false

    // db
    private val addressStore = App.Companion.getDatabase().addressDao()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout; every listener and prefill is set up in onViewCreated once the
        // view exists.
        return inflater.inflate(R.layout.fragment_edit_address, container, false)
    }

    override fun onDestroyView() {
        // The stored request is cancelled only when isExecuted is true for it.
        pendingCall?.takeIf { it.isExecuted }?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments bundle must exist, because !! throws when it is null, but the "address"
        // entry is optional: without it this block is skipped and the form starts empty for a new
        // address.
        arguments!!.getParcelable<Address>("address")?.let {
            isEditing = true

            // update toolbar title to edit
            view.findViewById<TextView>(R.id.toolbarTitle).text = "Edit Address"

            // set data
            view.findViewById<EditText>(R.id.fullNameBox).setText(it.name)
            view.findViewById<EditText>(R.id.emailBox).setText(it.email)
            view.findViewById<EditText>(R.id.phoneBox).setText(it.phone)
            view.findViewById<EditText>(R.id.addressBox).setText(it.address)
            // The pin box watcher is attached further down, so filling the box here does not start
            // a pin lookup. The saved city and state stay as shown, as verified for this pin.
            view.findViewById<EditText>(R.id.pinBox).setText(it.zip.toString())
            // Uses the same "city | state" form that Done splits on, so an unchanged prefilled
            // address passes that check.
            view.findViewById<TextView>(R.id.cityState).text = "${it.city} | ${it.state}"
            // Marks the saved city and state as verified, so the first pin edit clears them back
            // to the location prompt instead of starting a lookup.
            pinAutoFill = false

            // Any type other than "Home" or "College", including an empty one, checks the Other
            // button, which matches how Done maps an unmatched choice to "Other".
            when (it.type) {
                "Home" -> view.findViewById<RadioButton>(R.id.radioBtnHome).isChecked = true
                "College" -> view.findViewById<RadioButton>(R.id.radioBtnCollege).isChecked = true
                else -> view.findViewById<RadioButton>(R.id.radioBtnOther).isChecked = true
            }
        }

        // back button
        view.findViewById<ImageView>(R.id.back).setOnClickListener { NavHostFragment.findNavController(this).navigateUp() }

        // text box watchers
        view.findViewById<EditText>(R.id.fullNameBox).addTextChangedListener(object :
            TextWatcher {
            // The before and during hooks stay empty; every watcher in this form acts only in
            // afterTextChanged.
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The name tick appears as soon as the box is non-empty.
            override fun afterTextChanged(editable: Editable?) {
                if (editable.toString().isEmpty()) {
                    view.findViewById<EditText>(R.id.fullNameBox)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                } else {
                    view.findViewById<EditText>(R.id.fullNameBox)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, resources.getDrawable(R.drawable.ic_tick, null), null
                        )
                }
            }
        })

        view.findViewById<EditText>(R.id.emailBox).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable.toString().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(editable.toString())
                        .matches()
                ) {
                    view.findViewById<EditText>(R.id.emailBox)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                } else {
                    view.findViewById<EditText>(R.id.emailBox)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, resources.getDrawable(R.drawable.ic_tick, null), null
                        )
                }
            }

        })

        view.findViewById<EditText>(R.id.phoneBox).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // The tick needs exactly 10 characters of any kind: "9876543210" ticks, while 9 or
                // 11 characters clear it.
                if (editable.toString().isEmpty() || editable.toString().length != 10
                ) {
                    view.findViewById<EditText>(R.id.phoneBox)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                } else {
                    view.findViewById<EditText>(R.id.phoneBox)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, resources.getDrawable(R.drawable.ic_tick, null), null
                        )
                }
            }
        })

        view.findViewById<EditText>(R.id.addressBox).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // The tick appears from 5 characters up: "12 Main" ticks and "Flat" clears it.
                if (editable.toString().isEmpty() || editable.toString().length < 5) {
                    view.findViewById<EditText>(R.id.addressBox)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                } else {
                    view.findViewById<EditText>(R.id.addressBox)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, resources.getDrawable(R.drawable.ic_tick, null), null
                        )
                }
            }
        })

        view.findViewById<EditText>(R.id.pinBox).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs on every change to the pin box, including the setText from a location fetch;
            // the lookup check comes first and the reset check after it.
            override fun afterTextChanged(editable: Editable?) {
                // A lookup needs exactly 6 characters and an unverified pin: typing "41100" starts
                // none, and the sixth digit, giving "411001", starts one.
                if (editable.toString().length == 6 && pinAutoFill) {
                    // The pin that was sent is kept so each reply can compare it with the box text
                    // when it arrives.
                    val pin = editable.toString()
                    pendingCall = AccountRepository.instance.verifyPin(pin,
                        {
                            // A reply for a pin that has been edited since is dropped.
                            if (view.findViewById<EditText>(R.id.pinBox).text.toString() != pin) return@verifyPin
                            // Only a "success" code fills in city and state; any other code clears
                            // the pin tick and logs the server message.
                            if (it.code == "success") {
                                // Marks the pin as verified, so the next edit of the pin box
                                // clears the city/state line again.
                                pinAutoFill = false

                                view.findViewById<EditText>(R.id.pinBox)
                                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        null,
                                        null,
                                        resources.getDrawable(R.drawable.ic_tick, null),
                                        null
                                    )

                                // Removes the location icon shown with the prompt, since the line
                                // now holds text for Done to split.
                                view.findViewById<TextView>(R.id.cityState)
                                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        null, null, null, null
                                    )

                                view.findViewById<TextView>(R.id.cityState).text =
                                    "${it.city} | ${it.state}"
                            } else {
                                view.findViewById<EditText>(R.id.pinBox)
                                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        null, null, null, null
                                    )
                                Log.e(tag, it.message)
                            }
                        }, {
                            // A failed request is logged even when its pin is stale, but the tick
                            // is cleared only when the box still holds the pin that was sent.
                            Log.e(tag, it.message)
                            if (view.findViewById<EditText>(R.id.pinBox).text.toString() != pin) return@verifyPin
                            view.findViewById<EditText>(R.id.pinBox)
                                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    null, null, null, null
                                )
                        })
                }

                // Any pin edit made while city and state are verified undoes that verification.
                // Because this check runs after the lookup check, the edit that clears the line
                // never starts a lookup itself; a later edit that reaches 6 characters does.
                if (!pinAutoFill) {
                    pinAutoFill = true

                    view.findViewById<TextView>(R.id.cityState)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, null, resources.getDrawable(R.drawable.ic_gps_white, null)
                        )
                    // The prompt contains no "|", so Done sees one part and rejects the form until
                    // a lookup succeeds.
                    view.findViewById<TextView>(R.id.cityState).text = "Fetch current location"
                }
            }
        })

        // Taps fetch the device location only while the pin is unverified; once "city | state" is
        // shown, taps do nothing until the pin is edited.
        view.findViewById<TextView>(R.id.cityState).setOnClickListener {
            if (pinAutoFill && activity != null) {
                val ctx = activity!!

                // Receives the location from the listener, or null. It checks the activity again
                // because the result arrives after the tap, when the fragment may have lost its
                // activity.
                val callback: (LatLng?) -> Unit = {
                    if (activity != null) {
                        if (it != null) {
                            // Turns the coordinates into a postal code string; only a 6-character
                            // result is used.
                            val pin: String = LocationUtils.Companion.getPostalCode(activity!!, it)

                            if (pin.length == 6) {
                                // Writing the pin into the box fires its watcher, which starts the
                                // same lookup as typing does while pinAutoFill is true.
                                view.findViewById<EditText>(R.id.pinBox).setText(pin)
                            } else {
                                activity?.let { ctx ->
                                    Toasty.error(ctx, "Unable to fetch Pin from location!", Toast.LENGTH_SHORT, true).show()
                                }
                            }
                        } else {
                            if (activity != null) {
                                // Shows the error with the activity captured at tap time, after
                                // checking that the fragment still has one.
                                Toasty.error(ctx, "Unable to fetch Pin from location!", Toast.LENGTH_SHORT, true).show()
                            }
                        }
                    }
                }

                val locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // If the network provider is on, a coarse single update is requested. Otherwise a
                // fine update is requested only when GPS is on. With both off, the tap does nothing.
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    val criteria = Criteria()
                    criteria.accuracy = Criteria.ACCURACY_COARSE
                    locationManager.requestSingleUpdate(criteria, PrimaryLocationListener(callback), null)
                } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    val criteria = Criteria()
                    criteria.accuracy = Criteria.ACCURACY_FINE
                    locationManager.requestSingleUpdate(criteria, SecondaryLocationListener(callback), null)
                }

            }
        }

        // Reads every box at tap time; the tick icons play no part, so only empty values and the
        // city/state split decide whether the address is sent.
        view.findViewById<ImageView>(R.id.btnDone).setOnClickListener {
            val name = view.findViewById<EditText>(R.id.fullNameBox).text.toString()
            val email = view.findViewById<EditText>(R.id.emailBox).text.toString()
            val phone = view.findViewById<EditText>(R.id.phoneBox).text.toString()
            val address = view.findViewById<EditText>(R.id.addressBox).text.toString()
            val pin = view.findViewById<EditText>(R.id.pinBox).text.toString()
            // The shown text is "city | state"; the parts are trimmed, so "Pune | Maharashtra"
            // gives "Pune" and "Maharashtra". A city or state that contains "|"
            // gives more than 2 parts and is rejected.
            val cityStateList =
                view.findViewById<TextView>(R.id.cityState).text.split("|")
            if (cityStateList.size == 2) {
                val city = cityStateList[0].trim()
                val state = cityStateList[1].trim()

                // All seven values must be non-empty; formats such as a 10-character phone or a
                // valid email are not checked here.
                if (name.isNotEmpty() && email.isNotEmpty() && phone.isNotEmpty() &&
                    address.isNotEmpty() && pin.isNotEmpty() && city.isNotEmpty() && state.isNotEmpty()
                ) {
                    // Maps the checked button to the stored type name; when no button is checked,
                    // the type is "Other".
                    val type = when {
                        view.findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId == R.id.radioBtnHome -> "Home"
                        view.findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId == R.id.radioBtnCollege -> "College"
                        else -> "Other"
                    }

                    if (isEditing) {
                        // Keeps the id of the address being edited, read again from the arguments,
                        // with the country fixed to "India".
                        val addressObj = Address(
                            arguments?.getParcelable<Address>("address")!!.id,
                            name, address, pin.toInt(), state, city, "India", phone, email, type
                        )

                        pendingCall =
                            AccountRepository.instance.updateAddress(addressObj, {
                                // The local copy is written only after the server accepts the
                                // update, using the same object, and then the form closes.
                                addressStore.addAddress(addressObj)
                                NavHostFragment.findNavController(this).navigateUp()
                                Toasty.info(activity!!, "Address updated successfully", Toast.LENGTH_SHORT, true).show()
                            }, {
                                // On failure the form stays open, and the message is shown and
                                // logged.
                                Toasty.error(activity!!, it.message.toString(), Toast.LENGTH_SHORT, true).show()
                                Log.e(tag, it.message)
                            })
                    } else {
                        // A new address takes the current time in milliseconds as its id, and its
                        // country is fixed to "India" as in the edit branch.
                        val addressObj = Address(
                            System.currentTimeMillis(),
                            name, address, pin.toInt(), state, city, "India", phone, email, type
                        )
                        pendingCall =
                            AccountRepository.instance.addAddress(addressObj, {
                                // On success the new address is stored locally with the same
                                // time-based id that was sent to the server.
                                addressStore.addAddress(addressObj)
                                NavHostFragment.findNavController(this).navigateUp()
                                Toasty.info(activity!!, "Address updated successfully", Toast.LENGTH_SHORT, true).show()
                            }, {
                                Log.e(tag, it.message)
                                Toasty.error(activity!!, it.message.toString(), Toast.LENGTH_SHORT, true).show()
                            })
                    }
                } else {
                    // Shown when any of the seven values is empty, even though the city/state
                    // split passed.
                    Toasty.error(activity!!, "Please fill all the information", Toast.LENGTH_SHORT, true).show()
                }
            } else {
                // Reached when the city/state line does not split into exactly two parts, as with
                // the "Fetch current location" prompt, so a pin that was never verified ends here.
                Toasty.error(activity!!, "Please use a valid PIN code", Toast.LENGTH_SHORT, true).show()
            }
        }
    }
}
