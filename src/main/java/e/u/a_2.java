package e.u;

import android.os.Bundle;

/**
 * androidx's ActionOnlyNavDirections under the name that the files use (that class is final): an
 * action or destination id with no arguments.
 */
public final class a_2 implements i_2 {
    private final int actionId;

    public a_2(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public Bundle a() {
        return new Bundle();
    }

    @Override
    public int b() {
        return actionId;
    }
}
