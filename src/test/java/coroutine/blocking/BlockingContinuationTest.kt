/*
 * Checks that BlockingContinuation, given to startCoroutine as the completion, makes await() block
 * until the coroutine finishes on another thread, and that await() rethrows the coroutine's
 * failure. resumedLater suspends and a new thread resumes it 200 ms later, so await() is reached
 * while the coroutine is still suspended.
 */
package coroutine.blocking

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import kotlin.coroutines.resume
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class BlockingContinuationTest {
    /** Suspends until another thread resumes it a little later. */
    private suspend fun resumedLater(done: AtomicBoolean) = suspendCoroutine { continuation ->
        thread { Thread.sleep(200); done.set(true); continuation.resume(Unit) }
    }

    @Test
    fun awaitReturnsOnceResumedFromAnotherThread() {
        val done = AtomicBoolean()
        val completion = BlockingContinuation()
        suspend { resumedLater(done) }.startCoroutine(completion)
        completion.await()
        // done is set before resume, so true proves await returned only after the resume.
        assertTrue(done.get())
    }

    @Test
    fun awaitRethrowsTheFailure() {
        val completion = BlockingContinuation()
        suspend { resumedLater(AtomicBoolean()); error("boom") }.startCoroutine(completion)
        assertEquals("boom", assertThrows(IllegalStateException::class.java) { completion.await() }.message)
    }
}
