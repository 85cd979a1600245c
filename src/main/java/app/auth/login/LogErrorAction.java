package app.auth.login;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 logs the error and runs the sign-in's onSuccess, so sign-in goes on. Kind 1 forwards the
 * error to the sign-in's onError. Any other kind throws NullPointerException.
 */
public final class LogErrorAction extends Lambda implements Function1 {
    public final int kind;
    public final Object owner;

    public LogErrorAction(int kind, Object owner) {
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        if (this.kind != 0) {
            if (this.kind == 1) {
                Throwable error = (Throwable) o;
                ((FirebaseAuthManager.UserExistenceHandler) this.owner).signInListener.onError.invoke(new Throwable(error.getMessage()));
                return Unit.INSTANCE;
            }
            throw null;
        }
        Throwable error = (Throwable) o;
        Log.e(FirebaseAuthManager.TAG, error.getMessage());
        ((FirebaseAuthManager.UserExistenceHandler) this.owner).signInListener.onSuccess.invoke();
        return Unit.INSTANCE;
    }
}
