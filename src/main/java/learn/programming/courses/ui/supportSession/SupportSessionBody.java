/*
 * Builds the support-session page on each pass of its caller. It reads the session serial,
 * issue-post response and leave response from the view model, keeps seven pieces of page state in
 * the composer's slots, and hands them down. When showLeaveDialog or isSubmitting is true it first
 * emits a dialog whose buttons get the same state holders, so a button can change flags that the
 * page and the other dialog read. The page goes to SupportSessionScreen with the plain response
 * values read at the start of the pass, so newer values reach it only when invoke runs again.
 */
package learn.programming.courses.ui.supportSession;

import b0.o3_2;

import e0.t0_2;

import learn.programming.courses.ui.supportSession.issuePostResponse.IssuePostResponse;
import learn.programming.courses.ui.supportSession.leaveResponse.LeaveResponse;
import learn.programming.courses.ui.supportSession.models.SessionSerial;
import learn.programming.courses.ui.supportSession.models.SessionType;

import supportui.SupportSessionLambdas;
import app.support.session.SupportSessionViewModel;

import app.ui.layout.z0_2;

public final class SupportSessionBody extends mh.l_2 implements lh.p_2 {
    /**
     * Read three times per non-skipped pass for its serial, issue-post and leave values, and also
     * handed to both dialogs' buttons and to the screen.
     */
    public final SupportSessionViewModel $callbacks;
    /**
     * In this class it is used only to build SupportSessionScreen.
     */
    public final SupportSessionActivity $activity;

    public SupportSessionBody(SupportSessionViewModel callbacks, SupportSessionActivity activity) {
        // The 2 equals the number of arguments invoke takes.
        super(2);
        this.$callbacks = callbacks;
        this.$activity = activity;
    }

    // Accessors for the remembered states
    public static final String stringValue(t0_2 state) {
        // The cast throws ClassCastException if the state holds anything but a String.
        return (String) state.getValue();
    }

    public static final boolean booleanValue(t0_2 state) {
        // The cast unboxes, so a null value throws NullPointerException rather than returning
        // false.
        return (Boolean) state.getValue();
    }

    public static final void setFlag(t0_2 state, boolean value) {
        // The primitive is autoboxed to Boolean before it is stored, which is the type
        // booleanValue casts back to.
        state.setValue(value);
    }

    public static final SessionType sessionTypeValue(t0_2 state) {
        // The state built in invoke starts as SessionType(null, null), so the value here is not
        // null unless something stores null later.
        return (SessionType) state.getValue();
    }

    public static final void setFlagState(t0_2 state, boolean value) {
        state.setValue(value);
    }

    public static final void setFlagValue(t0_2 state, boolean value) {
        state.setValue(value);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        e0.g_2 composer = (e0.g_2) o;
        // (flags & 0xb) ^ 2 is zero only when the masked bits equal exactly 2. Flags 2 give 2 ^ 2
        // = 0, and if composer.q() also holds, only composer.x() runs. Flags 3 give 3 ^ 2 = 1, so
        // the page is built.
        if ((((Number) o1).intValue() & 0xb ^ 2) == 0 && composer.q()) {
            composer.x();
        } else {
            // Any of these three may be null; the code below branches on that instead of assuming
            // a value.
            SessionSerial sessionSerial = this.$callbacks.sessionSerialState.getValue();
            IssuePostResponse issuePostResponse = this.$callbacks.issuePostResponse.getValue();
            LeaveResponse leaveResponse = this.$callbacks.leaveSession.getValue();
            // Each of the seven blocks reads a slot and compares it with the sentinel empty. Only
            // on a match does it build a new state and pass it to composer.C; otherwise the object
            // read is cast and used. Keep the blocks in this order, because each cast depends on
            // the read at that spot returning the kind of state first stored there.
            composer.d(-3687241);
            Object loadingSlot = composer.e();
            Object empty = e0.g_2.a_2.b;
            if (loadingSlot == empty) {
                // Loading starts true, so the screen opens in its loading branch until a response
                // clears it.
                loadingSlot = ac.g_2.n(Boolean.TRUE, null, 2, null);
                composer.C(loadingSlot);
            }
            composer.H();
            t0_2 loading = (t0_2) loadingSlot;
            composer.d(-3687241);
            Object leaveDialogSlot = composer.e();
            if (leaveDialogSlot == empty) {
                leaveDialogSlot = ac.g_2.n(Boolean.FALSE, null, 2, null);
                composer.C(leaveDialogSlot);
            }
            composer.H();
            t0_2 showLeaveDialog = (t0_2) leaveDialogSlot;
            composer.d(-3687241);
            Object submittingSlot = composer.e();
            if (submittingSlot == empty) {
                submittingSlot = ac.g_2.n(Boolean.FALSE, null, 2, null);
                composer.C(submittingSlot);
            }
            composer.H();
            t0_2 isSubmitting = (t0_2) submittingSlot;
            composer.d(-3687241);
            Object messageSlot = composer.e();
            if (messageSlot == empty) {
                // Message and subject start as empty strings rather than null, so stringValue and
                // the forms get a String.
                messageSlot = ac.g_2.n("", null, 2, null);
                composer.C(messageSlot);
            }
            composer.H();
            t0_2 message = (t0_2) messageSlot;
            composer.d(-3687241);
            Object subjectSlot = composer.e();
            if (subjectSlot == empty) {
                subjectSlot = ac.g_2.n("", null, 2, null);
                composer.C(subjectSlot);
            }
            composer.H();
            t0_2 subject = (t0_2) subjectSlot;
            composer.d(-3687241);
            Object formOpenSlot = composer.e();
            if (formOpenSlot == empty) {
                formOpenSlot = ac.g_2.n(Boolean.FALSE, null, 2, null);
                composer.C(formOpenSlot);
            }
            composer.H();
            t0_2 formOpen = (t0_2) formOpenSlot;
            composer.d(-3687241);
            Object sessionTypeSlot = composer.e();
            if (sessionTypeSlot == empty) {
                sessionTypeSlot = ac.g_2.n(new SessionType(null, null), null, 2, null);
                composer.C(sessionTypeSlot);
            }
            composer.H();
            t0_2 sessionType = (t0_2) sessionTypeSlot;
            // Either response ends loading; a null serial with an issue response present still
            // sets false. The leave response alone does not, and nothing in this method sets
            // loading back to true.
            if (sessionSerial != null || issuePostResponse != null) {
                loading.setValue(Boolean.FALSE);
            }
            composer.d(-847922098);
            if ((Boolean) showLeaveDialog.getValue()) {
                composer.d(-3686930);
                // The dismiss handler is rebuilt when composer.L reports a change for
                // showLeaveDialog or the slot is still empty; otherwise the stored
                // LeaveDialogDismiss is used again.
                boolean leaveDialogChanged = composer.L(showLeaveDialog);
                Object onLeaveDismiss = composer.e();
                if (leaveDialogChanged || onLeaveDismiss == empty) {
                    onLeaveDismiss = new LeaveDialogDismiss(showLeaveDialog);
                    composer.C(onLeaveDismiss);
                }
                composer.H();
                // Besides the flag, the leave dialog's buttons get loading, formOpen, message and
                // sessionType. Its text is built from leaveResponse, which may be null.
                b0.i_2.a((lh.a_2) onLeaveDismiss,
                        (lh.p_2) aa.a_2.m(composer, -819891141, true, new LeaveDialogButtons(this.$callbacks, showLeaveDialog, loading, formOpen, message, sessionType)), null,
                        null, (lh.p_2) aa.a_2.m(composer, -819894245, true, new LeaveDialogText(leaveResponse)), null, 0L, 0L, null, composer, 24624,
                        492);
            }
            composer.H();
            composer.d(-847919625);
            // Emitted after the leave dialog, so both dialogs are emitted in the same pass when
            // both flags are true.
            if ((Boolean) isSubmitting.getValue()) {
                composer.d(-3686930);
                boolean submitDialogChanged = composer.L(isSubmitting);
                Object onSubmitDismiss = composer.e();
                if (submitDialogChanged || onSubmitDismiss == empty) {
                    onSubmitDismiss = new SubmitDialogDismiss(isSubmitting);
                    composer.C(onSubmitDismiss);
                }
                composer.H();
                lh.a_2 dismissCallback = (lh.a_2) onSubmitDismiss;
                // SubmitDialogButtons also receives showLeaveDialog, which puts that flag within
                // reach of this dialog's buttons.
                l0.a_2 submitButtons = aa.a_2.m(composer, -819888289, true, new SubmitDialogButtons(isSubmitting, this.$callbacks, subject, showLeaveDialog));
                // Unlike the leave dialog, the text is a fixed lambda from SupportSessionLambdas
                // and does not depend on any response.
                b0.i_2.a(dismissCallback, (lh.p_2) submitButtons, null, null, SupportSessionLambdas.submitDialogText, null, 0L, 0L, null, composer, 24624, 492);
            }
            composer.H();
            // The page fills the available size through z0_2.f and takes its colour from the theme
            // value read with composer.J.
            o3_2.b(z0_2.f(p0.g_2.a_2.B, 0.0F, 1), null, composer.J(b0.x_2.a_5).a(), 0L, null, 0.0F,
                    (lh.p_2) aa.a_2.m(composer, -819889708, true, new SupportSessionScreen(
                            this.$activity, issuePostResponse, loading, formOpen, subject, isSubmitting,
                            this.$callbacks, message, sessionType, sessionSerial
                    )), composer, 1572870, 58);
        }
        return zg.p_2.a;
    }
}
