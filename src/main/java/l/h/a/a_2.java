package l.h.a;

import kotlin.jvm.functions.Function0;

/** kotlin's Function0 under the name that the files use: invoke calls a. */
public interface a_2<R> extends Function0<R> {
    R a();

    @Override
    default R invoke() {
        return a();
    }
}
