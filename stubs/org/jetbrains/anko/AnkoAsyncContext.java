/*
 * Stand-in for Anko's AnkoAsyncContext (org.jetbrains.anko:anko-commons, which no registry here
 * serves): the receiver of a doAsync task, holding its caller weakly. Called members only.
 */
package org.jetbrains.anko;

import java.lang.ref.WeakReference;

public final class AnkoAsyncContext<T> {

    private final WeakReference<T> weakRef;

    public AnkoAsyncContext(WeakReference<T> weakRef) {
        this.weakRef = weakRef;
    }

    public WeakReference<T> getWeakRef() {
        return weakRef;
    }
}
