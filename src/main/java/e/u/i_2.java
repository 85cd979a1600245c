package e.u;

import android.os.Bundle;

import androidx.navigation.NavDirections;

/** androidx's NavDirections under the name that the Directions files use: b() is the action id, a() the arguments. */
public interface i_2 extends NavDirections {
    Bundle a();

    int b();

    @Override
    default int getActionId() {
        return b();
    }

    @Override
    default Bundle getArguments() {
        return a();
    }
}
