/*
 * Counts down from millisInFuture, turning Android CountDownTimer callbacks into a channelFlow
 * that the fragment collects. Each tick sends the remaining milliseconds once a second, and the
 * collector splits that value into zero-padded day, hour, minute and second digits on the
 * binding's TextViews. A value of zero or less hides the countdown views instead. The suspend
 * function returns only when the flow completes.
 */
package assignment.start.coroutines

import android.os.CountDownTimer
import android.util.Log
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import learn.programming.courses.ui.assignment.start.AssignmentStartFragment

suspend fun AssignmentStartFragment.CountDownTimerCoroutine(millisInFuture: Long) {
    viewModel.run {
        // trySend does not suspend, so the timer's callbacks can push values into the channel
        // without blocking.
        channelFlow<Long> {
            val countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    trySend(millisUntilFinished)
                    Log.d("TIME", "onTick")
                }

                override fun onFinish() {
                    // Sends 0 so that the collector takes the hide branch when time runs out.
                    trySend(0)
                    cancel()
                }

            }
            countDownTimer.start()
            // Keeps the producer open while the timer runs, and stops the timer when collection
            // ends so that no further ticks are sent.
            awaitClose {
                countDownTimer.cancel()
                cancel()
            }
        }.collectLatest { counter ->
            if (counter <= 0) {
                hideCountdownViews()
            } else {
                Log.d("TIME", "ellipse: $counter")
                with(binding) {
                    //Days
                    val d = (counter / (1000 * 60 * 60 * 24)).toString()
                        .padStart(3, '0')
                    // For example, counter 90061000 gives days "001", hours 25 % 24 = "01",
                    // minutes 1501 % 60 = "01" and seconds 90061 % 60 = "01".
                    val h = ((counter / (1000 * 60 * 60)) % 24).toString()
                        .padStart(2, '0')
                    val m = ((counter / (1000 * 60)) % 60)
                        .toString().padStart(2, '0')
                    val s = ((counter / 1000) % 60).toString()
                        .padStart(2, '0')

                    // Each padded string is split into characters, so each digit goes into its own
                    // TextView by position.
                    val dayTimeValue = d.toList()
                    val hourTimeValue = h.toList()
                    val minuteTimeValue = m.toList()
                    val secondTimeValue = s.toList()
                    dayTimeValue.forEachIndexed { index, value ->
                        when (index) {
                            0 -> tvDay1.text = value.toString()
                            1 -> tvDay2.text = value.toString()
                            2 -> tvDay3.text = value.toString()
                        }
                    }
                    hourTimeValue.forEachIndexed { index, value ->
                        when (index) {
                            0 -> tvHour1.text = value.toString()
                            1 -> tvHour2.text = value.toString()
                        }
                    }
                    minuteTimeValue.forEachIndexed { index, value ->
                        when (index) {
                            0 -> tvMinute1.text = value.toString()
                            1 -> tvMinute2.text = value.toString()
                        }
                    }
                    secondTimeValue.forEachIndexed { index, value ->
                        when (index) {
                            0 -> tvSecond1.text = value.toString()
                            1 -> tvSecond2.text = value.toString()
                        }
                    }
                }
            }
        }
    }
}
