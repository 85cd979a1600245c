/*
 * Wraps error logging as a one-argument Kotlin function that logs a Throwable's message under
 * Home's tag and returns Unit.
 */
package app.home.ride;

import android.util.Log;

import com.pelrozo.rodoapp.home.Home;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HomeErrorLogFunction extends Lambda<Unit> implements Function1<Throwable, Unit> {
    private final Home home;

    public HomeErrorLogFunction(Home home) {
        super(1);
        this.home = home;
    }

    @Override
    public Unit invoke(Throwable it) {
        // A null message is logged as the text "null".
        Log.e(home.tag, String.valueOf(it.getMessage()));
        return Unit.INSTANCE;
    }
}
