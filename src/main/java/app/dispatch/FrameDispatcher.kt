/*
 * Suspends coroutines until the next display frame and resumes them with that frame's time in
 * nanoseconds, using a Choreographer cached in a volatile field. The first awaitFrame call hops to
 * the main thread, where postFrame fetches and caches the Choreographer; later calls post to the
 * cached one directly. createHandler separately builds a main-looper Handler, asynchronous when
 * asked, for the mainScheduler dispatcher.
 */
@file:JvmName("FrameDispatcher")

package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine

@JvmField
val dispatcherState: Int = 0

@Volatile
private var choreographer: Choreographer? = null

/**
 * If building the handler or dispatcher throws, runCatching leaves mainScheduler null rather than
 * failing the file's static initialization.
 */
private val mainScheduler = runCatching {
    createHandler(Looper.getMainLooper(), async = true).asCoroutineDispatcher()
}.getOrNull()

fun postFrame(cont: CancellableContinuation<Long>) {
    // Choreographer.getInstance returns the calling thread's instance and needs a Looper thread,
    // so awaitFrame reaches this first lookup through a main-thread dispatch.
    val frameChoreographer = choreographer ?: Choreographer.getInstance().also { choreographer = it }
    frameChoreographer.postFrameCallback { frameTimeNanos ->
        cont.resume(frameTimeNanos)
    }
}

suspend fun awaitFrame(): Long {
    val frameChoreographer = choreographer
    if (frameChoreographer != null) {
        return suspendCancellableCoroutine<Long> { cont ->
            frameChoreographer.postFrameCallback { frameTimeNanos ->
                cont.resume(frameTimeNanos)
            }
        }
    }
    // No choreographer yet: obtain it on the main thread first.
    return suspendCancellableCoroutine<Long> { cont ->
        Dispatchers.Main.dispatch(EmptyCoroutineContext, Runnable {
            postFrame(cont)
        })
    }
}

fun createHandler(looper: Looper, async: Boolean): Handler {
    if (async) {
        // API 28 and up calls the static createAsync with a null receiver; older levels pass
        // async=true to the three-argument constructor, or fall back to a plain Handler.
        if (Build.VERSION.SDK_INT >= 28) {
            // On API level >= 28 Handler.createAsync(Looper) is looked up
            // reflectively.
            val factory = Handler::class.java.getDeclaredMethod(
                "createAsync", Looper::class.java
            )
            return factory.invoke(null, looper) as Handler
        }
        // Handler(Looper, Callback, boolean) is looked up reflectively.
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                java.lang.Boolean.TYPE
            )
        } catch (ignored: NoSuchMethodException) {
            // Constructor absent. Fall back to
            // non-async constructor.
            return Handler(looper)
        }
        return constructor.newInstance(looper, null, true)
    }
    return Handler(looper)
}
