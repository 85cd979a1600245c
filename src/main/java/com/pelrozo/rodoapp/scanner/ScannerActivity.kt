/*
 * Obtains a 7-character cycle id from either a barcode scanned by the BarcodeReader fragment or
 * entry on a keypad in a bottom sheet. Either path puts the id under "cycle_id" with RESULT_OK and
 * finishes the activity. ScannerButtonListener dispatches the toolbar back, flashlight and
 * sheet-handle clicks by an int code, and it reads the activity's barcodeReader for the flash
 * toggle. Back presses collapse an open sheet before they are allowed to leave the activity.
 */
package com.pelrozo.rodoapp.scanner

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelrozo.rodoapp.R

import app.common.ShareHelper

import com.google.android.gms.vision.barcode.Barcode

import me.gauravbordoloi.qrscanner.BarcodeReader

import app.keyboard.KeyboardClickListener
import es.dmoral.toasty.Toasty

class ScannerActivity : AppCompatActivity(), BarcodeReader.BarcodeReaderListener {

    private val tag = this.javaClass.simpleName
    /**
     * Set in onCreate from the layout's fragment, then used by the text watcher to pause scanning
     * and by the flashlight listener.
     */
    private lateinit var barcodeReader: BarcodeReader

    /**
     * Only a toast is shown, and the activity stays open with no scanning result.
     */
    override fun onCameraPermissionDenied() {
        Toasty.error(this, "Camera permission denied!", Toast.LENGTH_SHORT, true).show()
    }

    override fun onBackPressed() {
        val bottomSheetBehavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.bottom_layout))
        // Any state other than collapsed, such as expanded or settling, is collapsed first, so
        // leaving the activity takes a back press on a collapsed sheet.
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanner)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // Keep the content clear of the navigation bar
        if (ShareHelper.getNavigationBarHeight(this) > 0) {
            val layoutParams = findViewById<CoordinatorLayout>(R.id.root).layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = ShareHelper.getNavigationBarHeight(this)
            findViewById<CoordinatorLayout>(R.id.root).layoutParams = layoutParams
        }
        // BACK calls onBackPressed, so the toolbar arrow also collapses an open sheet before it
        // leaves.
        findViewById<ImageView>(R.id.back).setOnClickListener(
            ScannerButtonListener(ScannerButtonListener.BACK, this)
        )
        val hasFlash = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // The click listener below is still attached, but a GONE view cannot be clicked, so the
        // flash toggle is unreachable on such devices.
        if (!hasFlash) findViewById<ImageView>(R.id.flashlight).visibility = View.GONE
        findViewById<ImageView>(R.id.flashlight).setOnClickListener(
            ScannerButtonListener(ScannerButtonListener.FLASHLIGHT, this)
        )
        barcodeReader = supportFragmentManager.findFragmentById(R.id.barcode_fragment) as BarcodeReader
        val bottomSheetBehavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.bottom_layout))
        // The handle shares the behavior obtained just above, and each tap toggles the sheet
        // between collapsed and expanded.
        findViewById<LinearLayout>(R.id.handleView).setOnClickListener(
            ScannerButtonListener(ScannerButtonListener.INFO, bottomSheetBehavior)
        )
        // The keypad of the sheet (rows of keys) types the cycle number, 7 digits at most
        val keypad = findViewById<ViewGroup>(R.id.keypad)
        for (i in 0 until keypad.childCount) {
            // Each direct child of the keypad is cast to a row, so a child that is not a ViewGroup
            // throws here.
            val row = keypad.getChildAt(i) as ViewGroup
            for (j in 0 until row.childCount) {
                // Each key gets its own KeyboardClickListener instance, and all of them are bound
                // to the same cycle number field with a limit of 7.
                row.getChildAt(j).setOnClickListener(KeyboardClickListener(7, findViewById(R.id.textInputCycleNo)))
            }
        }
        findViewById<EditText>(R.id.textInputCycleNo).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The result is sent only at exactly 7 characters; for example, 6 typed characters
                // do nothing and the 7th finishes the activity.
                if (!s.isNullOrEmpty() && s.length == 7) {
                    // The reader is paused before the result is set and the activity finishes.
                    barcodeReader.pauseScanning()
                    val intent = Intent()
                    intent.putExtra("cycle_id", s.toString())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })
    }

    // Handles the back button, the flashlight toggle and the bottom sheet handle
    class ScannerButtonListener(private val button: Int, private val target: Any): View.OnClickListener {
        /**
         * BACK and FLASHLIGHT expect a ScannerActivity as the target, and INFO expects a
         * BottomSheetBehavior.
         */
        companion object {
            const val BACK = 0
            const val FLASHLIGHT = 1
            const val INFO = 2
        }
        /**
         * target must be a ScannerActivity for BACK and FLASHLIGHT, and a BottomSheetBehavior
         * for INFO. Any other pairing throws ClassCastException on click. An unknown button
         * does nothing.
         */
        override fun onClick(view: View) {
            when(button) {
                BACK -> (target as ScannerActivity).onBackPressed()
                FLASHLIGHT -> {
                    // The icon is set opposite to the new flash state: turning the flash off shows
                    // ic_flash_on, and turning it on shows ic_flash_off.
                    val enabled = (target as ScannerActivity).barcodeReader.isFlashOn
                    if (enabled) {
                        target.findViewById<ImageView>(R.id.flashlight)
                            .setImageResource(R.drawable.ic_flash_on)
                        target.barcodeReader.setFlashOn(false)
                    } else {
                        target.findViewById<ImageView>(R.id.flashlight)
                            .setImageResource(R.drawable.ic_flash_off)
                        target.barcodeReader.setFlashOn(true)
                    }
                }
                INFO -> {
                    val state = (target as BottomSheetBehavior<*>).state
                    // Only a collapsed sheet expands, and every other state, including dragging or
                    // settling, collapses.
                    if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                        (target as BottomSheetBehavior<*>).state = BottomSheetBehavior.STATE_EXPANDED
                    } else {
                        (target as BottomSheetBehavior<*>).state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            }
        }
    }

    override fun onScannedMultiple(barcodes: MutableList<Barcode>) {
        // Multiple barcodes are only logged and never returned as a result.
        Log.e(tag, "$barcodes")
    }

    override fun onScanned(barcode: Barcode?) {
        if (barcode != null) {
            val value = barcode.displayValue
            // A null displayValue becomes the 4-character text "null" and is ignored, as is any
            // value not exactly 7 long, and in those cases the activity stays open; unlike the
            // typed path, scanning is not paused here.
            if (value.toString().length == 7) {
                val intent = Intent()
                intent.putExtra("cycle_id", value.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}
