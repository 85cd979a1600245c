package e.u;

import android.os.Bundle;

import androidx.navigation.NavDirections;

/** androidx's NavDirections under the name that the files use: its two members hand on to a() and b(). */
public interface i_2 extends NavDirections {
    Bundle a();

    int b();

    @Override
    default Bundle getArguments() {
        return a();
    }

    @Override
    default int getActionId() {
        return b();
    }
}
