/*
 * Starts or resumes a coroutine through its dispatcher in cancellable mode. Any throwable raised
 * during that start is reported to a completion continuation as a failed Result and then rethrown.
 * b resumes an existing continuation with Unit, c first creates a coroutine from a two-argument
 * suspend block and receiver, and d forwards to c. sneakyThrow lets any throwable leave these
 * methods without a checked-exception declaration.
 */
package g8;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class a_2 {
    // Reports the failure to the completion and rethrows it.
    private static final void a(Continuation<?> completion, Throwable exception) {
        try {
            Result.Companion companion = Result.Companion;
            completion.resumeWith(ResultKt.createFailure(exception));
            // The throw is caught just below and passed through sneakyThrow, so the caller gets
            // the original throwable after the completion has been told of it.
            throw exception;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void b(Continuation<? super Unit> continuation, Continuation<?> fatalCompletion) {
        try {
            // Intercepting wraps the continuation so the resume goes through its dispatcher
            // instead of running inline.
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable e) {
            // The failure goes to fatalCompletion, not to the continuation that was being resumed.
            a(fatalCompletion, e);
        }
    }

    public static final <R, T> void c(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block,
            R receiver, Continuation<? super T> completion, Function1<? super Throwable, Unit> onCancellation) {
        try {
            // The coroutine is only built here; its body starts when it is resumed with Unit on
            // the next line.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
        } catch (Throwable e) {
            a(completion, e);
        }
    }

    // Default-argument bridge: bit 4 of the mask leaves out onCancellation.
    public static void d(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask,
            Object marker) {
        // The trailing marker is ignored; mask 6 drops onCancellation and mask 0 passes it on.
        c(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to a type variable is erased, so it checks nothing at runtime. The method never
        // returns normally, and its RuntimeException return type lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
