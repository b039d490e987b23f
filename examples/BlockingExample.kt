// A plain thread starts a suspend function with BlockingContinuation as its completion and
// blocks in await() until the function has finished. Run: mvn -q test -Dtest=BlockingExample
import coroutine.blocking.BlockingContinuation
import kotlin.concurrent.thread
import kotlin.coroutines.resume
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine
import org.junit.Test

class BlockingExample {
    // Suspends, then is resumed from another thread half a second later.
    private suspend fun fetch(fail: Boolean): String {
        val value = suspendCoroutine { continuation ->
            thread { Thread.sleep(500); continuation.resume("answer from ${Thread.currentThread().name}") }
        }
        check(!fail) { "fetch failed after $value" }
        return value
    }

    private fun runBlocking(fail: Boolean) {
        val completion = BlockingContinuation()
        // startCoroutine runs the block on this thread only until fetch suspends. The rest runs on
        // the thread that resumes it, while this thread waits in await.
        suspend { println("got: " + fetch(fail)) }.startCoroutine(completion)
        try {
            completion.await()
            println("await returned")
        } catch (e: IllegalStateException) {
            println("await rethrew: $e")
        }
    }

    @Test
    fun run() {
        runBlocking(fail = false)
        // With fail set, check throws an IllegalStateException after the resume, and await
        // rethrows it here instead of returning.
        runBlocking(fail = true)
    }
}
