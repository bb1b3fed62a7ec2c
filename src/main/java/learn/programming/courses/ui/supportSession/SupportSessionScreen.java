/*
 * Places the support-session body in a page container from h2_2.a. That container has a top bar
 * built from the activity and a content slot that renders SupportSessionContent2 with every value
 * and state holder this object was given. The class keeps no state of its own; each non-skipped
 * pass builds a new SupportSessionContent2 from its fields.
 */
package learn.programming.courses.ui.supportSession;

import b0.h2_2;

import e0.t0_2;

import learn.programming.courses.ui.supportSession.issuePostResponse.IssuePostResponse;
import learn.programming.courses.ui.supportSession.models.SessionSerial;
import learn.programming.courses.ui.supportSession.models.SessionType;

import app.support.session.SupportSessionViewModel;

public final class SupportSessionScreen extends mh.l_2 implements lh.p_2 {
    public final SupportSessionActivity $activity;
    /**
     * A plain value from the caller's pass; SupportSessionContent2 picks its branch from it and
     * from sessionSerial.
     */
    public final IssuePostResponse $response;
    public final t0_2<Boolean> $loading;
    public final t0_2<Boolean> $formOpen;
    public final t0_2<String> $subject;
    public final t0_2<Boolean> $isSubmitting;
    public final SupportSessionViewModel $callbacks;
    public final t0_2<String> $message;
    public final t0_2<SessionType> $sessionType;
    public final SessionSerial $sessionSerial;

    public SupportSessionScreen(SupportSessionActivity activity,
                                IssuePostResponse response,
                                t0_2<Boolean> loading,
                                t0_2<Boolean> formOpen,
                                t0_2<String> subject,
                                t0_2<Boolean> isSubmitting,
                                SupportSessionViewModel callbacks,
                                t0_2<String> message,
                                t0_2<SessionType> sessionType,
                                SessionSerial sessionSerial) {
        // The 2 equals the number of arguments invoke takes.
        super(2);
        this.$activity = activity;
        this.$response = response;
        this.$loading = loading;
        this.$formOpen = formOpen;
        this.$subject = subject;
        this.$isSubmitting = isSubmitting;
        this.$callbacks = callbacks;
        this.$message = message;
        this.$sessionType = sessionType;
        this.$sessionSerial = sessionSerial;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        e0.g_2 composer = (e0.g_2) o;
        // Same test as in SupportSessionBody: the masked flags must equal exactly 2. Flags 2 skip
        // when composer.q() allows, and flags 6 give 6 & 0xb = 2 and skip too, while flags 3 are
        // rebuilt.
        if ((((Number) o1).intValue() & 0xb ^ 2) == 0 && composer.q()) {
            composer.x();
        } else {
            // The top bar sees only the activity. The content slot is cast to lh.q_2, matching the
            // three-argument A of SupportSessionContent2.
            h2_2.a(null, null, (lh.p_2) aa.a_2.m(composer, -819889899, true, new SupportSessionTopBar(this.$activity)), null, null, null, 0, false, null,
                    false, null, 0.0F, 0L, 0L, 0L, 0L, 0L,
                    (lh.q_2) aa.a_2.m(composer, -819903437, true, new SupportSessionContent2(this.$response, this.$loading, this.$formOpen,
                            this.$subject, this.$isSubmitting, this.$callbacks, this.$message, this.$sessionType,
                            this.$sessionSerial
                    )), composer, 384, 12582912, 131067);
        }
        return zg.p_2.a;
    }
}
