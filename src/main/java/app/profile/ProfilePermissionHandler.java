/*
 * Dexter listener for a single runtime permission requested from the profile screen. On grant, it
 * opens a system chooser for any openable image and starts it for a result under the fragment's
 * requestImagePick code, so the picked image comes back to the fragment's onActivityResult. On
 * denial, it shows an error toast; when a rationale is due, it continues the request without
 * showing one.
 */
package app.profile;

import android.content.Intent;
import android.widget.Toast;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.pelrozo.rodoapp.account.ProfileFragment;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;

import es.dmoral.toasty.Toasty;

public final class ProfilePermissionHandler implements PermissionListener {
    public final ProfileFragment profileFragment;

    public ProfilePermissionHandler(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(null, "response");
            throw null;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        profileFragment.startActivityForResult(Intent.createChooser(intent, "Select Picture"), profileFragment.requestImagePick);
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(null, "response");
            throw null;
        }
        FragmentActivity activity = profileFragment.getActivity();
        // A detached fragment makes the denial path throw instead of showing the toast.
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Toasty.error(activity, "Read External Storage permission is required to upload documents!", Toast.LENGTH_SHORT, true).show();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        if (permission == null) {
            Intrinsics.checkNotNullParameter(null, "permission");
            throw null;
        }
        if (token == null) {
            Intrinsics.checkNotNullParameter(null, "token");
            throw null;
        }

        // Continuing the token lets the system prompt appear with no explanation shown first.
        token.continuePermissionRequest();
    }
}
