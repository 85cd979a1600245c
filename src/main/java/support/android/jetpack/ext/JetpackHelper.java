package support.android.jetpack.ext;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

/** The app's shortcuts to the Jetpack view models and navigation of a screen. */
public final class JetpackHelper {

    private JetpackHelper() {
    }

    /** The provider of the activity's view models, shared by all of its fragments. */
    public static ViewModelProvider viewModelProvider(FragmentActivity activity) {
        return new ViewModelProvider(activity);
    }

    /** The NavController of the NavHostFragment that holds the fragment. */
    public static NavController findNavController(Fragment fragment) {
        return NavHostFragment.findNavController(fragment);
    }
}
