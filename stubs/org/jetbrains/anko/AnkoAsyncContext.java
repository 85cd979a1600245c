/*
 * Stand-in for Anko's AnkoAsyncContext (org.jetbrains.anko, anko-commons), which no registry here
 * serves: the receiver that a doAsync task runs with, holding its caller weakly.
 */
package org.jetbrains.anko;

import java.lang.ref.WeakReference;

public final class AnkoAsyncContext<T> {

    public final WeakReference<T> weakRef;

    public AnkoAsyncContext(WeakReference<T> weakRef) {
        this.weakRef = weakRef;
    }
}
