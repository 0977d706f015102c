/*
 * Checks three static calls on a_2 through a Continuation that records the value it is resumed
 * with. The test expects the block's result to reach one completion and Unit to reach another. A
 * dispatcher that throws must have its exception rethrown and also recorded as a failure.
 */
package g8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

import org.junit.Test;

public class CancellableStartTest {

	/**
	 * Keeps the last value passed to resumeWith; a failed result arrives as a Result.Failure.
	 */
	static class Completion implements Continuation<Object> {
		final CoroutineContext context;
		Object result;

		Completion(CoroutineContext context) {
			this.context = context;
		}

		@Override
		public CoroutineContext getContext() {
			return context;
		}

		@Override
		public void resumeWith(Object result) {
			this.result = result;
		}
	}

	@Test
	public void startsTheBlockAndReportsADispatchFailureToTheCompletion() {
		Completion done = new Completion(EmptyCoroutineContext.INSTANCE);
		// The block appends "!" to the receiver "go", so "go!" is the value the completion must
		// receive.
		a_2.c((r, c) -> r + "!", "go", done, null);
		assertEquals("go!", done.result);

		Completion resumed = new Completion(EmptyCoroutineContext.INSTANCE);
		a_2.b(resumed, done);
		assertSame(Unit.INSTANCE, resumed.result);

		IllegalStateException noThread = new IllegalStateException("no thread");
		// Every dispatch throws the same exception, which makes dispatching fail.
		Completion failed = new Completion(new CoroutineDispatcher() {
			@Override
			public void dispatch(CoroutineContext context, Runnable block) {
				throw noThread;
			}
		});
		try {
			a_2.d((r, c) -> r, "go", failed, null, 4, null);
			fail("a failed dispatch is rethrown");
		} catch (IllegalStateException e) {
			assertSame(noThread, e);
		}
		// The completion must hold the exact thrown object, not a wrapped copy.
		assertSame(noThread, ((Result.Failure) failed.result).exception);
	}
}
