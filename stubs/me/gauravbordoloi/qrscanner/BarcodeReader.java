/*
 * Stand-in for the QR reader fragment me.gauravbordoloi.qrscanner.BarcodeReader, which no
 * registry here serves. The camera is a device: what it sees is the setting rodo.scanner.code
 * (empty or unset: it sees nothing). Each time the fragment resumes, it checks the camera
 * permission: refused, it tells its listener (the activity it is attached to) so; granted and not
 * paused, it hands what the camera sees to the listener as one scanned barcode. The flash state is
 * recorded (isFlashOn). The preview is a plain dark view. Called members only.
 */
package me.gauravbordoloi.qrscanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

public class BarcodeReader extends Fragment {

    /** What the reader tells the activity that holds it. */
    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onCameraPermissionDenied();
    }

    private BarcodeReaderListener listener;
    private boolean paused;
    private boolean flashOn;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BarcodeReaderListener) {
            listener = (BarcodeReaderListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View preview = new View(inflater.getContext());
        preview.setBackgroundColor(Color.rgb(0x90, 0xA4, 0xAE));
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            listener.onCameraPermissionDenied();
            return;
        }
        String seen = System.getProperty("rodo.scanner.code", "");
        if (!paused && !seen.isEmpty()) {
            Barcode barcode = new Barcode();
            barcode.displayValue = seen;
            listener.onScanned(barcode);
        }
    }

    /** Stops handing over codes. */
    public void pauseScanning() {
        paused = true;
    }

    public void setFlashOn(boolean on) {
        flashOn = on;
    }

    public boolean isFlashOn() {
        return flashOn;
    }
}
