/*
 * Stand-in for Anko's doAsync (org.jetbrains.anko, anko-commons), which no registry here serves: a
 * small working replacement that runs the task off the main thread, on a pool of background
 * threads, with an AnkoAsyncContext of the receiver. A task that throws goes to the exception
 * handler, or to the log when there is none.
 */
package org.jetbrains.anko;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AsyncKt {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "anko-async");
        thread.setDaemon(true);
        return thread;
    });

    private AsyncKt() {
    }

    public static <T> Future<Unit> doAsync(T receiver, Function1<? super Throwable, Unit> exceptionHandler,
                                           Function1<? super AnkoAsyncContext<T>, Unit> task) {
        AnkoAsyncContext<T> context = new AnkoAsyncContext<>(new WeakReference<>(receiver));
        return EXECUTOR.submit(() -> {
            try {
                task.invoke(context);
            } catch (Throwable t) {
                if (exceptionHandler != null) {
                    exceptionHandler.invoke(t);
                } else {
                    Log.e("AsyncKt", "doAsync task failed", t);
                }
            }
            return Unit.INSTANCE;
        });
    }
}
