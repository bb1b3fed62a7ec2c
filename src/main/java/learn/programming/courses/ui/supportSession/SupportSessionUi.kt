/*
 * Draws a support-session screen in Compose. The root composable reads the view model's serial,
 * issue-post and leave states along with seven remembered UI states, then picks one view: a
 * spinner, a message card, or an instructor header above the session form. SessionForm shows a
 * question form with type chips until a session link exists, and after that a queue status with
 * Leave and Join buttons. Submitting and leaving each go through a confirm dialog; the
 * leave-result dialog's OK resets every shared state and fetches the serial again. Small helpers
 * draw the cards, buttons, dialogs, time rows and spinner, and formatDate turns UTC timestamps
 * into display text.
 */
package learn.programming.courses.ui.supportSession

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewModelScope
import app.support.session.LeaveSessionCoroutine
import app.support.session.SupportSessionViewModel
import kotlinx.coroutines.launch
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.supportSession.models.IssuePostRequest
import learn.programming.courses.ui.supportSession.models.SessionType

// The support-session screen. The Compose Java beside it (SupportSessionBody,
// SupportSessionScreen, SupportSessionContent(2), app.support.session.*) calls Compose through
// obfuscated and name-mangled members and is not compiled, so the same screen is written here as
// composables with its texts, colours and states. Only foundation composables are used.

private val Purple = Color(0xFF6E1FEA)
/**
 * Screen is both the grey page background and the colour of an unselected type chip.
 */
private val Screen = Color(0xFFF4F4F4)

/** Root content: the seven remembered states, the two dialogs and the screen. */
@Composable
fun SupportSessionBody(viewModel: SupportSessionViewModel, activity: ComponentActivity) {
    // These three values are read on each composition, and the when block below branches on them
    // in a fixed order.
    val sessionSerial = viewModel.sessionSerialState.value
    val issuePostResponse = viewModel.issuePostState.value
    val leaveResponse = viewModel.leaveState.value
    // loading starts true so the spinner shows until either response exists; only the leave-result
    // OK sets it back to true.
    val loading = remember { mutableStateOf(true) }
    val showLeaveResult = remember { mutableStateOf(false) }
    val confirmLeave = remember { mutableStateOf(false) }
    val question = remember { mutableStateOf("") }
    // sessionId receives the id the LEAVE button copies in, so the confirm dialog's YES knows
    // which session to leave.
    val sessionId = remember { mutableStateOf("") }
    // SessionForm sets this to true once a session link exists, and only the leave-result OK
    // clears it; it chooses between Leave/Join and Submit.
    val linkAvailable = remember { mutableStateOf(false) }
    // A SessionType with a null title means no type is chosen yet, which submitQuestion rejects.
    val sessionType = remember { mutableStateOf(SessionType(null, null)) }
    // Either value is enough to clear loading.
    if (sessionSerial != null || issuePostResponse != null) loading.value = false
    // Dismissing this dialog only hides it, while OK also resets the form and the view model
    // states.
    if (showLeaveResult.value) {
        SessionDialog({ showLeaveResult.value = false }, {
            BasicText(leaveResponse?.message ?: "", Modifier.padding(12.dp), TextStyle(color = Color(0xFFFF136F)))
        }) {
            DialogButton("OK") {
                // Back to the start: reload the serial with a fresh form. The old serial is
                // dropped, so the spinner shows until the new one arrives.
                showLeaveResult.value = false
                loading.value = true
                linkAvailable.value = false
                question.value = ""
                sessionType.value = SessionType(null, null)
                // Clearing the posted issue matters because the when block below prefers
                // issuePostResponse over the serial, so a stale post would keep showing the old
                // queue.
                viewModel.issuePostState.value = null
                viewModel.sessionSerialState.value = null
                viewModel.fetchSessionSerial()
            }
        }
    }
    if (confirmLeave.value) {
        SessionDialog({ confirmLeave.value = false }, {
            BasicText("Do you want to leave the session?", Modifier.padding(12.dp))
        }) {
            DialogButton("NO") { confirmLeave.value = false }
            DialogButton("YES") {
                confirmLeave.value = false
                // The id is captured before the launch, so the coroutine uses the value present at
                // the tap.
                val id = sessionId.value
                viewModel.viewModelScope.launch {
                    LeaveSessionCoroutine(viewModel, id).execute()
                    // The result dialog opens after execute returns, whatever its outcome; its
                    // text comes from leaveState's message.
                    showLeaveResult.value = true
                }
            }
        }
    }
    Column(Modifier.fillMaxSize().background(Color.White)) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(R.drawable.ic_arrow_back), "Back", Modifier.clickable { activity.finish() })
            Spacer(Modifier.size(16.dp))
            BasicText("Support Session", style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold))
        }
        Column(Modifier.fillMaxSize().background(Screen).padding(20.dp).verticalScroll(rememberScrollState())) {
            val issueData = issuePostResponse?.data
            // Branch order decides the view: loading first, then a posted issue beats the serial
            // response, then serial failure, open form, or "no running session" (for example, a
            // successful serial whose isFormOpen is false).
            when {
                loading.value -> Spinner(Modifier.align(Alignment.CenterHorizontally))
                issuePostResponse != null -> if (issueData != null) {
                    InstructorList(issueData.instructor.map { it.username }, issueData.sessionEventInfo.startDate, issueData.sessionEventInfo.title)
                    FormCard {
                        // A posted issue passes no session types, so the chip row stays empty in
                        // this view.
                        SessionForm(issueData.sessionId, issueData.sessionLink, emptyList(), issueData.approxTime, issueData.currentSerial, issueData.serial,
                            issueData.sessionEventInfo.startDate, issueData.sessionEventInfo.endDate, question, sessionType, linkAvailable, sessionId, confirmLeave, viewModel)
                        if (issueData.warningMessage.isNotEmpty()) {
                            BasicText(issueData.warningMessage, Modifier.padding(12.dp), TextStyle(color = Color(0xFFFF136F)))
                        }
                    }
                } else MessageCard("Internet connection problem. Please try again.")
                // This branch draws nothing, and it lets the later branches smart-cast
                // sessionSerial to non-null.
                sessionSerial == null -> {}
                !sessionSerial.success -> MessageCard("Internet connection problem. Please try again.")
                // Comparing to true also sends a null data to the final "no running session"
                // branch.
                sessionSerial.data?.isFormOpen == true -> {
                    val data = sessionSerial.data
                    InstructorList(data.instructor.map { it.username }, data.sessionEventInfo.startDate, data.sessionEventInfo.title)
                    FormCard {
                        SessionForm(data.sessionId, data.sessionLink, data.sessionTypeList, data.approxTime, data.currentSerial, data.serial,
                            data.sessionEventInfo.startDate, data.sessionEventInfo.endDate, question, sessionType, linkAvailable, sessionId, confirmLeave, viewModel)
                    }
                }
                else -> MessageCard("There is no running session.")
            }
        }
    }
}

/** Question form while there is no session link, else the queue view; then times and buttons. */
@Composable
private fun SessionForm(
    id: String, sessionLink: String, types: List<SessionType>, approxTime: Int, currentSerial: Int, serial: Int,
    startDate: String, endDate: String, question: MutableState<String>, selectedType: MutableState<SessionType>,
    linkAvailable: MutableState<Boolean>, sessionId: MutableState<String>, confirmLeave: MutableState<Boolean>,
    viewModel: SupportSessionViewModel
) {
    val context = LocalContext.current
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        // An empty session link selects the question form, and any other link selects the queue
        // status.
        if (sessionLink.isEmpty()) {
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                for (type in types) {
                    // Types without a title are skipped. Selection compares titles, so two types
                    // that share a title highlight together.
                    val title = type.title ?: continue
                    val selected = selectedType.value.title == title
                    BasicText(title, Modifier.padding(end = 10.dp).clip(RoundedCornerShape(50)).background(if (selected) Purple else Screen)
                        .clickable { selectedType.value = type }.padding(horizontal = 12.dp, vertical = 6.dp),
                        TextStyle(color = if (selected) Color.White else Color.Black))
                }
            }
            Spacer(Modifier.height(16.dp))
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween) {
                BasicText("Write your question", style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold))
                BasicText("${question.value.length}/250", style = TextStyle(color = Color.Gray, fontSize = 14.sp))
            }
            Spacer(Modifier.height(8.dp))
            // An edit that would pass 250 characters is dropped whole: 240 characters plus a
            // pasted 20 gives 260, so the text stays at 240.
            BasicTextField(question.value, { if (it.length <= 250) question.value = it },
                Modifier.fillMaxWidth().height(150.dp).border(BorderStroke(1.dp, Color(0xFFD6D6D6))).background(Color.White).padding(12.dp),
                decorationBox = { inner -> if (question.value.isEmpty()) BasicText("Write here", style = TextStyle(color = Color.Gray)); inner() })
        } else {
            // This state write happens during composition and flips the bottom of the form to
            // Leave/Join; nothing here ever sets it back to false.
            linkAvailable.value = true
            Spacer(Modifier.height(15.dp))
            Image(painterResource(R.drawable.ic_got_serial), "", Modifier.align(Alignment.CenterHorizontally), contentScale = ContentScale.Fit)
            Spacer(Modifier.height(20.dp))
            SerialStatus(approxTime, currentSerial, serial)
        }
        Spacer(Modifier.height(16.dp))
        TimeRow(R.drawable.ic_session_start, "Session will start : ", formatDate(startDate, "h:mm a"))
        TimeRow(R.drawable.ic_session_end, "Session will end : ", formatDate(endDate, "h:mm a"))
        // The intent is remembered per link, so it is rebuilt only when sessionLink changes.
        val intent = remember(sessionLink) { Intent(Intent.ACTION_VIEW, Uri.parse(sessionLink)) }
        if (linkAvailable.value) {
            Row(Modifier.fillMaxWidth().padding(10.dp), Arrangement.SpaceEvenly) {
                // LEAVE copies this form's id into the shared sessionId and opens the root's
                // confirm dialog.
                ActionButton("LEAVE", Color(0xFFF5F5F5), Color(0xFF474747)) { sessionId.value = id; confirmLeave.value = true }
                ActionButton("JOIN NOW") { context.startActivity(intent) }
            }
        } else {
            // The question goes out only after the user confirms it.
            val confirmSubmit = remember { mutableStateOf(false) }
            if (confirmSubmit.value) {
                SessionDialog({ confirmSubmit.value = false }, {
                    BasicText("Do you want to submit your question?", Modifier.padding(12.dp))
                }) {
                    DialogButton("NO") { confirmSubmit.value = false }
                    DialogButton("YES") {
                        confirmSubmit.value = false
                        // The question and chosen type are sent as they stand; the form is not
                        // cleared here.
                        viewModel.submitIssue(IssuePostRequest(question.value, selectedType.value))
                    }
                }
            }
            // SUBMIT only checks the input; the request goes out from the confirm dialog above.
            ActionButton("SUBMIT", modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp)) {
                submitQuestion(context, question.value, selectedType.value) { confirmSubmit.value = true }
            }
        }
    }
}

/**
 * A blank question (whitespace only counts as blank) or a type with no title shows a toast.
 * Otherwise confirm runs, which opens the submit dialog.
 */
private fun submitQuestion(context: Context, question: String, type: SessionType, confirm: () -> Unit) {
    if (question.isBlank() || type.title == null) {
        Toast.makeText(context, "Please select a session type and write your question", Toast.LENGTH_SHORT).show()
    } else {
        confirm()
    }
}

@Composable
private fun SerialStatus(minutesLeft: Int, currentSerial: Int, serial: Int) {
    // Example: serial 5 and current 3 gives "Your serial is 5" with the minutes left, current 4
    // gives "Hurry up...", and current 5 with 0 minutes gives "running now"; current 5 with
    // minutes above 0 falls to the first message.
    val lines = when {
        minutesLeft == 0 && currentSerial == serial -> listOf("Your serial is running now.", "Join now.")
        currentSerial + 1 != serial ->
            listOf("Your serial is $serial", "Your support will start\n$minutesLeft${if (minutesLeft > 1) " minutes " else " minute "}from now.")
        else -> listOf("Hurry up...", "The next serial is yours")
    }
    for (line in lines) {
        BasicText(line, Modifier.fillMaxWidth().padding(bottom = 10.dp), TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center))
    }
}

/**
 * Shows the instructors' usernames, the start date as day, month and year, and the event title in
 * a tinted tag.
 */
@Composable
private fun InstructorList(usernames: List<String>, startDate: String, title: String) {
    Column(Modifier.fillMaxWidth().padding(bottom = 20.dp).background(Color.White).padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The icon takes a fifth of the card's width.
        Image(painterResource(R.drawable.ic_support_color), "", Modifier.fillMaxWidth(0.2f), contentScale = ContentScale.Crop)
        Spacer(Modifier.height(10.dp))
        // An empty instructor list shows a single "Support Session" line in its place.
        for (name in usernames.ifEmpty { listOf("Support Session") }) BasicText(name, style = TextStyle(fontWeight = FontWeight.Bold))
        Spacer(Modifier.height(10.dp))
        BasicText(formatDate(startDate, "dd MMM, yyyy"), style = TextStyle(color = Color.Gray, fontSize = 14.sp))
        Spacer(Modifier.height(8.dp))
        BasicText(title, Modifier.clip(RoundedCornerShape(8.dp)).background(Color(0xFFFEEAF2)).padding(8.dp))
    }
}

@Composable
private fun TimeRow(icon: Int, label: String, time: String) {
    Row(Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(icon), "", Modifier.size(40.dp).padding(end = 10.dp), contentScale = ContentScale.Crop)
        // The label and time are joined directly, so each label carries its own trailing " : ".
        BasicText(label + time, style = TextStyle(fontSize = 16.sp))
    }
}

@Composable
private fun ActionButton(text: String, container: Color = Purple, content: Color = Color.White, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first, so its padding sits outside the border, and clickable
    // before the inner padding puts that padding inside the tap area.
    BasicText(text, modifier.border(BorderStroke(1.dp, Color.LightGray), RoundedCornerShape(20)).clip(RoundedCornerShape(20)).background(container)
        .clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 10.dp), TextStyle(color = content, fontSize = 16.sp, textAlign = TextAlign.Center))
}

@Composable
private fun FormCard(content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(Color.White)) { content() }
}

@Composable
private fun MessageCard(text: String) {
    // Outer padding, then border, then inner padding: the border sits inset from the edges with
    // space around the text.
    BasicText(text, Modifier.fillMaxWidth().padding(16.dp).border(BorderStroke(2.dp, Color.LightGray)).background(Color.White).padding(16.dp),
        TextStyle(textAlign = TextAlign.Center))
}

@Composable
private fun SessionDialog(onDismiss: () -> Unit, text: @Composable () -> Unit, buttons: @Composable () -> Unit) {
    // onDismiss runs on back press or a tap outside; buttons are right-aligned under the text.
    Dialog(onDismiss) {
        Column(Modifier.clip(RoundedCornerShape(8.dp)).background(Color.White).padding(16.dp)) {
            text()
            Row(Modifier.fillMaxWidth(), Arrangement.End) { buttons() }
        }
    }
}

@Composable
private fun DialogButton(text: String, onClick: () -> Unit) {
    // clickable comes before padding, so the 12dp padding counts as part of the tap area.
    BasicText(text, Modifier.clickable(onClick = onClick).padding(12.dp), TextStyle(color = Purple, fontWeight = FontWeight.Bold))
}

/** Parses a UTC timestamp with milliseconds and formats it with outputFormat; "Invalid" on a mismatch. */
private fun formatDate(date: String, outputFormat: String): String = try {
    // The input must include milliseconds and a literal Z; a timestamp without milliseconds fails
    // to parse and gives "Invalid".
    val input = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    // The output formatter keeps the device's default time zone, so 14:30 UTC shows as "8:30 PM"
    // on a device at UTC+6. parse throws on bad input rather than returning null.
    SimpleDateFormat(outputFormat, Locale.US).format(input.parse(date)!!)
} catch (e: ParseException) {
    "Invalid"
}

@Composable
private fun Spinner(modifier: Modifier) {
    // One full linear turn per second, restarting at 0 each time.
    val angle = rememberInfiniteTransition().animateFloat(0f, 360f, infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Restart))
    // A 270° arc is drawn from the current angle, leaving a 90° gap that rotates; the stroke width
    // converts 4dp to pixels inside the draw scope.
    Canvas(modifier.size(40.dp)) { drawArc(Purple, angle.value, 270f, false, style = Stroke(4.dp.toPx())) }
}
