/*
 * Collects general helpers for the app: coroutine and Flow operators built directly on
 * kotlinx.coroutines internals, byte and task-logging helpers using okio and OkHttp internals,
 * date and token parsing, a connectivity check, and Android view, dialog, snackbar and API-failure
 * handling. The functions are independent top-level extensions with no shared state. A few build
 * on each other: collectWith chains transform, buffer(0) and consume, and handleFailure reports
 * through showSnackbar and showSnackbarDefault. The dialog helpers split one sequence: set the
 * content, copy the window attributes, then apply them after show().
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
@file:JvmName("AppUtilsKt")

package app.util2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.MODE_CANCELLABLE
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.YieldContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.ChannelAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.ReadonlyStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.ThrowingCollector
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.ChannelFlowMerge
import kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.internal.NopCollector
import kotlinx.coroutines.flow.internal.StackFrameContinuation
import kotlinx.coroutines.internal.CLOSED
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.Segment
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import okio.internal.HEX_DIGIT_CHARS
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.NoSuchElementException
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineSuspended
import learn.programming.courses.data.network.Resource
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.auth.LoginFragment
import ui.base.BaseFragment

/**
 * Runs the block through ChannelFlowTransformLatest, so when a new upstream value arrives, the
 * block still running for the previous value is cancelled before the new one starts.
 */
internal fun <T, R> Flow<T>.transform(
    transform: suspend FlowCollector<R>.(value: T) -> Unit
): Flow<R> = ChannelFlowTransformLatest(transform, this)

/**
 * Runs block inline on the caller's continuation while the thread context elements of context are
 * installed, returning either the block's result or COROUTINE_SUSPENDED.
 */
suspend fun <T, V> withContextScope(
    context: CoroutineContext,
    value: V,
    state: Any?,
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { continuation ->
    val oldState = updateThreadContext(context, state)
    val result = try {
        // StackFrameContinuation wraps the caller's continuation, so the block's completion
        // resumes the caller under the given context.
        block.startCoroutineUninterceptedOrReturn(value, StackFrameContinuation(continuation, context))
    } finally {
        // Restoring in finally puts the thread's previous context back even when the block throws
        // or suspends partway.
        restoreThreadContext(context, oldState)
    }
    if (result === COROUTINE_SUSPENDED) {
        // Tells debug probes that the caller really suspended here.
        probeCoroutineSuspended(continuation)
    }
    result
}

suspend fun yieldNow(): Unit = suspendCoroutineUninterceptedOrReturn sc@{ continuation ->
    val context = continuation.context
    context.ensureActive()
    // Without a dispatcher there is nothing to yield to, so the call returns at once and does not
    // suspend.
    val dispatched = continuation.intercepted() as? DispatchedContinuation<Unit> ?: return@sc Unit
    // A dispatcher that needs dispatch gets the continuation queued behind its pending work, and
    // the coroutine suspends until it is resumed.
    if (dispatched.dispatcher.isDispatchNeeded(context)) {
        dispatched._state = Unit
        dispatched.resumeMode = MODE_CANCELLABLE
        dispatched.dispatcher.dispatchYield(context, dispatched)
        return@sc COROUTINE_SUSPENDED
    }
    // YieldContext lets dispatchYield report whether the dispatcher turned out to be Unconfined,
    // which cannot queue anything.
    val yieldContext = YieldContext()
    dispatched._state = Unit
    dispatched.resumeMode = MODE_CANCELLABLE
    dispatched.dispatcher.dispatchYield(context + yieldContext, dispatched)
    if (!yieldContext.dispatcherWasUnconfined) {
        return@sc COROUTINE_SUSPENDED
    }
    // Unconfined dispatcher: run the pending unconfined work here instead of suspending
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // An empty unconfined queue means no other work is waiting, so yielding would achieve nothing.
    if (eventLoop.isUnconfinedQueueEmpty) {
        return@sc Unit
    }
    // Inside a running unconfined loop the continuation is queued on that loop, which resumes it
    // later.
    if (eventLoop.isUnconfinedLoopActive) {
        dispatched._state = Unit
        dispatched.resumeMode = MODE_CANCELLABLE
        eventLoop.dispatchUnconfined(dispatched)
        return@sc COROUTINE_SUSPENDED
    }
    // Otherwise this call becomes the loop: it runs the continuation and drains every queued
    // unconfined event before returning, and the use count is balanced in finally.
    eventLoop.incrementUseCount(true)
    try {
        dispatched.run()
        while (eventLoop.processUnconfinedEvent()) {
        }
    } catch (e: Throwable) {
        dispatched.handleFatalException(e, null)
    } finally {
        eventLoop.decrementUseCount(true)
    }
    Unit
}

fun logFine(task: Task, queue: TaskQueue, message: String) {
    // Pads the message left-justified to 22 characters so that task names line up in the log, as
    // in "queue   starting         : task".
    val text = "${queue.name} ${String.format("%-22s", message)}: ${task.name}"
    TaskRunner.logger.fine(text)
}

/**
 * Wraps the mutable flow in ReadonlyStateFlow, so callers that receive the result see only the
 * read-only StateFlow type.
 */
internal fun <T> MutableStateFlow<T>.asStateFlow(): StateFlow<T> =
    ReadonlyStateFlow(this, null)

public fun <T> Flow<T>.buffer(capacity: Int = Channel.BUFFERED, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): Flow<T> {
    // Accepts zero or more, BUFFERED or CONFLATED. Any other negative value, such as
    // RENDEZVOUS-like sentinels other than these, fails with IllegalArgumentException.
    require(capacity >= 0 || capacity == Channel.BUFFERED || capacity == Channel.CONFLATED) {
        "Buffer size should be non-negative, BUFFERED, or CONFLATED, but was $capacity"
    }
    require(capacity != Channel.CONFLATED || onBufferOverflow == BufferOverflow.SUSPEND) {
        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
    }
    // desugar CONFLATED capacity to (0, DROP_OLDEST)
    var capacity = capacity
    var onBufferOverflow = onBufferOverflow
    // For example, buffer(Channel.CONFLATED) becomes capacity 0 with DROP_OLDEST, so only the
    // newest value is kept.
    if (capacity == Channel.CONFLATED) {
        capacity = 0
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    }
    // A FusibleFlow merges the new buffer settings into its own channel instead of stacking a
    // second channel on top of it.
    return when (this) {
        is FusibleFlow -> fuse(capacity = capacity, onBufferOverflow = onBufferOverflow)
        else -> ChannelFlowOperatorImpl(this, capacity = capacity, onBufferOverflow = onBufferOverflow)
    }
}

/**
 * Calls action for each value; when a newer value arrives, the action still running is cancelled.
 * buffer(0) sends each value straight to a waiting collector, and consume drives the whole chain.
 */
public suspend fun <T> Flow<T>.collectWith(action: suspend (value: T) -> Unit) {
    this@collectWith
        .transform<T, Unit> { emit(action(it)) }
        .buffer(0)
        .run { consume() }
}

public suspend fun Flow<*>.consume() {
    // NopCollector discards every value, so this only runs the flow for its side effects.
    collect(NopCollector)
}

/**
 * consume = true makes the flow take ownership of the channel, so the channel can be collected
 * only once and is cancelled when that collection ends.
 */
fun <T> ReceiveChannel<T>.asFlow(): Flow<T> = ChannelAsFlow(this, consume = true)

internal suspend fun <T> FlowCollector<T>.emitAllFrom(flow: Flow<T>) {
    // A ThrowingCollector carries a stored exception, which is rethrown before any element is
    // collected.
    if (this is ThrowingCollector) throw this.e
    flow.collect(this)
}

fun View.setEnabledWithAlpha(isEnabled: Boolean) {
    this.isEnabled = isEnabled
    // A disabled view is drawn at half opacity, so it looks unavailable.
    alpha = if (isEnabled) 1.0f else 0.5f
}

fun View.setUndimmed(isUndimmed: Boolean) {
    // Changes only the opacity, so the view stays clickable while dimmed.
    alpha = if (isUndimmed) 1.0f else 0.5f
}

suspend fun <T> Flow<T>.first(): T {
    // NULL is a sentinel distinct from a real null, so a flow whose first element is null still
    // returns null instead of throwing.
    var result: Any? = NULL
    // Stores the first value and aborts the collection
    val collector = object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            result = value
            throw AbortFlowException(this)
        }
    }
    try {
        collect(collector)
    } catch (e: AbortFlowException) {
        // Only the exception thrown by this collector is swallowed; an abort from some other
        // nested operator propagates.
        if (e.owner !== collector) throw e
    }
    // Reached when the flow completes without emitting anything.
    if (result === NULL) throw NoSuchElementException("Expected at least one element")
    @Suppress("UNCHECKED_CAST")
    return result as T
}

suspend fun <T> Flow<T>.firstMatching(
    predicate: suspend (t: T) -> Boolean
): T {
    var result: Any? = NULL
    // Stores the first value matching the predicate and aborts the collection
    val collector = object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Values that fail the predicate are skipped, and collection continues.
            if (predicate(value)) {
                result = value
                throw AbortFlowException(this)
            }
        }
    }
    try {
        collect(collector)
    } catch (e: AbortFlowException) {
        if (e.owner !== collector) throw e
    }
    // Throws when the flow ends with no matching value, including when the flow is empty.
    if (result === NULL) {
        throw NoSuchElementException("Expected at least one element matching the predicate $predicate")
    }
    @Suppress("UNCHECKED_CAST")
    return result as T
}

public fun <T> Flow<Flow<T>>.flattenMerge(concurrency: Int): Flow<T> {
    require(concurrency > 0) { "Expected positive concurrency level, but had $concurrency" }
    // A concurrency of 1 collects the inner flows one after another; for example, 4 collects up to
    // four inner flows at once and interleaves their values.
    return when (concurrency) {
        1 -> flattenConcat()
        else -> ChannelFlowMerge(this, concurrency)
    }
}

/**
 * Formats a nanosecond count into a six-character string, rounding half away from zero. For
 * example, 1_234_567 becomes (1_234_567 + 500_000) / 1_000_000 = 1, shown as "  1 ms". Seconds
 * carry a trailing space to keep the units two characters wide.
 */
internal inline fun formatDuration(duration: Long): String = when {
    duration <= -999500000 -> "${(duration - 500000000) / 1000000000} s "
    duration <= -999500 -> "${(duration - 500000) / 1000000} ms"
    // Negative values subtract the half unit, so they round away from zero just as positives do;
    // -1500 gives (-2000) / 1000 = -2 µs.
    duration <= 0 -> "${(duration - 500) / 1000} \u00b5s"
    duration < 999500 -> "${(duration + 500) / 1000} \u00b5s"
    duration < 999500000 -> "${(duration + 500000) / 1000000} ms"
    else -> "${(duration + 500000000) / 1000000000} s "
}.let { String.format("%6s", it) }

fun String.parseTimestamp(): Long {
    // Expects timestamps such as 2020-01-31T10:15:30.123Z, read in UTC, and returns epoch
    // milliseconds.
    val inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    val inputFormatter = SimpleDateFormat(inputFormat)
    inputFormatter.timeZone = TimeZone.getTimeZone("UTC")
    return inputFormatter.parse(this)?.time
        ?: System.currentTimeMillis() + 7200
}

/**
 * Returns the second dot-separated segment of a token, decoded as URL-safe Base64 into UTF-8 text.
 */
fun String.decodeTokenPayload(): String? {
    var realData: String? = null
    try {
        val parts = split(".")
        Log.d("Home", "token parts: ${parts.size}")
        // A string with no dot has no parts[1] and throws IndexOutOfBoundsException. Malformed
        // Base64 also throws, because only UnsupportedEncodingException is caught.
        realData =
            String(Base64.decode(parts[1], Base64.URL_SAFE),
                charset("UTF-8"))
    } catch (ignored: UnsupportedEncodingException) {
    }
    return realData
}

internal fun segmentOrThrow(value: Any?): Segment<*> {
    // CLOSED marks a list that no longer holds a segment; any other value is cast to Segment.
    if (value === CLOSED) {
        throw IllegalStateException("Does not contain segment")
    }
    return value as Segment<*>
}

/**
 * Returns true only when the parsed UTC date is strictly earlier than myReleaseDate, in epoch
 * milliseconds. Equal times give false.
 */
fun isReleaseBefore(__releaseDate: String, myReleaseDate: Long): Boolean {
    Log.d("ReleaseData", __releaseDate)
    val inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    val inputFormatter = SimpleDateFormat(inputFormat)
    inputFormatter.timeZone = TimeZone.getTimeZone("UTC")

    // SimpleDateFormat.parse throws ParseException on text that does not match the pattern; this
    // function does not catch it.
    inputFormatter.parse(__releaseDate)?.run {
        val backEndReleaseDate = time
        Log.d("ReleaseData", "$backEndReleaseDate => $myReleaseDate")
        return backEndReleaseDate < myReleaseDate
    }
    return false
}


public fun Context.isNetworkAvailable(): Boolean {
    val connectivity = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // On API 23 and above, the check passes only for an active network with a cellular or Wi-Fi
    // transport, so Ethernet-only or VPN-only networks report false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = connectivity.activeNetwork ?: return false
        // The !! throws if the system returns no capabilities for the active network.
        val actNw = connectivity.getNetworkCapabilities(network)!!
        return when {
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            else -> false
        }
    } else {
        // Older APIs use NetworkInfo, where a connection that is still being set up also counts as
        // available.
        val activeNetworkInfo = connectivity.activeNetworkInfo
        return if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
            true
        } else {
            false
        }
    }
}


/**
 * Prepares a dialog the way the screens show theirs: the window feature is requested before the
 * layout is set, and the returned params are applied by showDialogWithParams after show().
 */
fun createDialogParams(dialog: Dialog, feature: Int, layout: Int, cancelable: Boolean): WindowManager.LayoutParams {
    dialog.requestWindowFeature(feature)
    dialog.setContentView(layout)
    dialog.setCancelable(cancelable)
    return WindowManager.LayoutParams()
}

fun copyWindowAttributes(dialog: Dialog, params: WindowManager.LayoutParams) {
    // Requires the dialog to have a window, otherwise !! throws; the copy gives params the
    // window's current values before any field is overridden.
    params.copyFrom(dialog.window!!.attributes)
}

fun setWindowBackground(color: Int, window: Window) = window.setBackgroundDrawable(ColorDrawable(color))

fun showDialogWithParams(dialog: Dialog, params: WindowManager.LayoutParams) {
    dialog.show()
    // Attributes are applied after show(), because showing the dialog sets up its window layout.
    dialog.window!!.attributes = params
}

/**
 * Shows the reward popup with the gem count and a message that depends on gotStrike. Either close
 * control dismisses the dialog and then calls forward.
 */
fun showRewardDialog(gotGem: Int, gotStrike: Boolean, context: Context, forward: () -> Unit) {
    val dialog = Dialog(context)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.reward_message)
    dialog.setCancelable(true)

    // makes the dialog take up the full width
    val params = WindowManager.LayoutParams()
    // The attributes are copied first so that only width and height change from the window's
    // defaults.
    params.copyFrom(dialog.window!!.attributes)
    params.run {
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
    }

    // The layout must contain these IDs; a missing view throws through !!.
    val gemNumber: TextView = dialog.findViewById<TextView>(R.id.gemNumber)!!
    val textViewMsg: TextView = dialog.findViewById<TextView>(R.id.textViewMsg)!!

    gemNumber.text = gotGem.toString()

    val message = if (gotStrike) {
        "You are awarded for awesome performance and your today's attendance has been counted"
    } else {
        "You are awarded for awesome performance"
    }

    textViewMsg.text = message

    val imageViewClose: ImageView = dialog.findViewById<ImageView>(R.id.imageViewClose)!!
    val buttonClose: Button = dialog.findViewById<AppCompatButton>(R.id.buttonClose)!!



    imageViewClose.setOnClickListener {
        dialog.dismiss()
        forward()
    }
    buttonClose.setOnClickListener {
        dialog.dismiss()
        forward()
    }
    // A transparent window background lets the layout's own background and shape show instead of
    // the default dialog frame.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
    dialog.window?.attributes = params
}

fun View.showSnackbarDefault(message: String, forward: (() -> Unit)? = null) {
    // Passes no action, so the snackbar shows without a Retry button.
    showSnackbar(message, null)
}


internal inline fun <A : Activity> Activity.startActivityClearTop(c: Class<A>) {
    val intent = Intent(this, c).apply {
        // CLEAR_TASK with NEW_TASK removes every activity in the current task, leaving the started
        // activity as the only one.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    }
    startActivity(intent)
}


/**
 * Starts the block with this ScopeCoroutine as its completion and returns its result directly, or
 * COROUTINE_SUSPENDED if the result must wait.
 */
internal fun <T, R> ScopeCoroutine<T>.runProducer(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A synchronous throw is turned into a failed completion state, so it goes through the
        // same completion path as a normal result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // When child coroutines are still running, the result is delivered later through the
    // coroutine's completion.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    // Unwraps an internal boxed state into the plain result value.
    return state.unboxState()
}

/**
 * Reports a failed API call: network errors get a snackbar with an optional Retry action; some
 * status codes get login-form errors or a logout; everything else gets a generic snackbar.
 */
fun Fragment.handleFailure(failure: Resource.Failure, forward: (() -> Unit)? = null) {


    if (failure.isNetworkError) {
        requireView().showSnackbar(message = "Please check your internet connection", forward)
        return
    }

    // A 404 outside LoginFragment matches no branch that returns, so it falls through to the
    // generic snackbar.
    when (failure.errorCode) {
        404 -> {
            if (this is LoginFragment) {
                loginBinding.emailAddressForLoginLayout.error = (requireContext().getString(R.string.login_error_warning_email))
                return
            }
        }
        401 -> {
            if (this is LoginFragment) {
                val errorBodyString = failure.errorBody?.string()
                // A null body becomes the text "null" here, so it takes the device-removal dialog
                // branch.
                if (errorBodyString.toString().contains("password")) {
                    loginBinding.passwordInputLayout.error = (requireContext().getString(R.string.login_error_warning_password))
                } else {
                    val info = requireContext().getString(R.string.login_error_device_remove)


                    val dialog = Dialog(requireContext())
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.dialog_warning)
                    dialog.setCancelable(true)
                    val params = WindowManager.LayoutParams()
                    params.copyFrom(dialog.window!!.attributes)
                    params.width = WindowManager.LayoutParams.MATCH_PARENT
                    params.height = WindowManager.LayoutParams.MATCH_PARENT
                    dialog.findViewById<TextView>(R.id.textViewMsg)!!.text = info
                    dialog.findViewById<View>(R.id.buttonClose)!!
                        .setOnClickListener { dialog.dismiss() }
                    dialog.findViewById<View>(R.id.imageViewClose)!!
                        .setOnClickListener { dialog.dismiss() }
                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.show()
                    dialog.window?.attributes = params
                }

                return
            }
            (this as BaseFragment<*, *, *>).logout()
            return
        }
        400 -> {
            if (this is LoginFragment) {
                loginBinding.emailAddressForLoginLayout.error = (requireContext().getString(R.string.login_error_warning_email))

                return
            }
            (this as BaseFragment<*, *, *>).logout()
            return
        }
    }

    // For any other code, the error body is read and its text is discarded before the generic
    // message is shown.
    failure.errorBody?.string()
    requireView().showSnackbarDefault(message = "Something went wrong. Please try again")
}

/**
 * The screens' name for handleFailure.
 */
fun Fragment.handleApiError(failure: Resource.Failure, retry: (() -> Unit)? = null) =
    handleFailure(failure, retry)

internal inline fun View.setVisible(isApply: Boolean) {
    // GONE, unlike INVISIBLE, also removes the view from layout, so neighbouring views move into
    // its space.
    visibility = if (isApply) View.VISIBLE else View.GONE
}

fun View.showSnackbar(message: String, action: (() -> Unit)?) {
    val snackbar: Snackbar = Snackbar.make(
        this,
        message, Snackbar.LENGTH_LONG
    )
    // The Retry action is added only when a callback is supplied.
    if (action != null) {
        snackbar.setAction("Retry") { action() }
    }

    snackbar.show()
}

internal fun Byte.toHexString(): String {
    val result = CharArray(2).apply {
        // The high nibble comes first. For example, byte -1 becomes int -1, and both nibbles
        // select index 15 of HEX_DIGIT_CHARS.
        this[0] = HEX_DIGIT_CHARS[this@toHexString.toInt() shr 4 and 0xf]
        this[1] = HEX_DIGIT_CHARS[this@toHexString.toInt() and 0xf]
    }
    return String(result)
}

internal fun rangeEquals(
    segment: ByteArray,
    segmentPos: Int,
    bytes: ByteArray,
    bytesOffset: Int,
    bytesLimit: Int
): Boolean {
    // bytesLimit is a count of bytes to compare, not an end index. Callers must keep segmentPos +
    // bytesLimit and bytesOffset + bytesLimit within their arrays, or indexing throws.
    for (i in 0 until bytesLimit) {
        if (segment[i + segmentPos] != bytes[i + bytesOffset]) {
            return false
        }
    }
    return true
}

internal fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // `offset or byteCount` is a bitwise OR, which is negative when either value is negative.
    // Writing size - offset < byteCount instead of offset + byteCount > size avoids overflow. For
    // example, size 10, offset 4 and byteCount 7 fail because 6 < 7.
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}
