/*
 * Lets a thread block on a coroutine's outcome: resumeWith stores the result under the object's
 * monitor and wakes all waiters, and await sleeps on that monitor until a result appears.
 */
package coroutine.blocking

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class BlockingContinuation : Continuation<Unit> {
    override val context: CoroutineContext = EmptyCoroutineContext

    var result: Result<Unit>? = null

    // Blocks the calling thread until resumeWith has delivered a result, rethrowing a failure
    @Throws(InterruptedException::class)
    fun await() {
        synchronized(this) {
            // The loop covers spurious wakeups, and a result stored before await is called is
            // returned at once without waiting.
            while (true) {
                val result = this.result
                if (result != null) {
                    result.getOrThrow()
                    return
                }
                (this as Object).wait()
            }
        }
    }

    override fun resumeWith(result: Result<Unit>) = synchronized(this) {
        this.result = result
        (this as Object).notifyAll()
        Unit
    }
}
