/*
 * Stand-in for the Mobile Vision Barcode (com.google.android.gms.vision.barcode), which no registry
 * here serves: a code that the QR reader (me.gauravbordoloi.qrscanner.BarcodeReader) hands over.
 * Called members only.
 */
package com.google.android.gms.vision.barcode;

public class Barcode {
    /** The code as text. */
    public String displayValue;

    @Override
    public String toString() {
        return "Barcode(" + displayValue + ")";
    }
}
