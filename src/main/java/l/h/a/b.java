package l.h.a;

import kotlin.jvm.functions.Function1;

/** kotlin's Function1 under the name that the files use: invoke calls a. */
public interface b<P1, R> extends Function1<P1, R> {
    R a(P1 p1);

    @Override
    default R invoke(P1 p1) {
        return a(p1);
    }
}
