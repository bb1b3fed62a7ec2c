/*
 * Chooses the body of the support-session screen from three cases in a fixed priority. While
 * loading is true it shows only a progress column; otherwise a non-null issue-post response with
 * data shows the instructor list and the issue form; otherwise the session serial decides. A
 * serial with success false gets an error surface, one whose data says the form is open gets the
 * instructor list and the session form, and any other gets a form-closed surface; a null serial
 * leaves the column empty. Every case builds the same padded column with the same background
 * colour constant, and the forms receive the caller's shared state holders.
 */
package learn.programming.courses.ui.supportSession;

import androidx.compose.ui.platform.q0_2;
import androidx.compose.ui.platform.y1_2;

import b0.f2_2;

import e0.h2_2;
import e0.s1_2;
import e0.t0_2;

import learn.programming.courses.ui.supportSession.issuePostResponse.Data;
import learn.programming.courses.ui.supportSession.issuePostResponse.IssuePostResponse;
import learn.programming.courses.ui.supportSession.models.SessionSerial;
import learn.programming.courses.ui.supportSession.models.SessionType;

import app.support.session.SupportSessionComponents;
import supportui.SupportSessionLambdas;
import app.support.session.SupportSessionViewModel;

import t.m1_2;

import app.ui.layout.z0_2;

public final class SupportSessionContent2 extends mh.l_2 implements lh.q_2 {
    /**
     * A raw value from the caller's pass, not a state holder, so a newer response arrives only
     * through a new instance.
     */
    public final IssuePostResponse $response;
    /**
     * Checked first: while it is true, neither the response nor the serial is drawn, even if
     * present.
     */
    public final t0_2<Boolean> $loading;
    public final t0_2<Boolean> $formOpen;
    public final t0_2<String> $subject;
    public final t0_2<Boolean> $isSubmitting;
    public final SupportSessionViewModel $callbacks;
    public final t0_2<String> $message;
    public final t0_2<SessionType> $sessionType;
    /**
     * Consulted only when loading is false and response is null.
     */
    public final SessionSerial $sessionSerial;

    public SupportSessionContent2(IssuePostResponse response,
                                  t0_2<Boolean> loading,
                                  t0_2<Boolean> formOpen,
                                  t0_2<String> subject,
                                  t0_2<Boolean> isSubmitting,
                                  SupportSessionViewModel callbacks,
                                  t0_2<String> message,
                                  t0_2<SessionType> sessionType,
                                  SessionSerial sessionSerial) {
        // The 3 equals the number of arguments A takes; the first argument is not used.
        super(3);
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
    public Object A(Object o, Object o1, Object o2) {
        e0.g_2 composer = (e0.g_2) o1;
        // For the skip test below, changed 0x10 masks to 0x10 and XORs to 0, so the pass can be
        // skipped. Changed 0x11 masks to 0x11 and XORs to 1, so the body is rebuilt.
        int changed = ((Number) o2).intValue();
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed & 0x51 ^ 0x10) == 0 && composer.q()) {
            composer.x();
        } else {
            // Each branch opens with its own composer.d marker, and all three share the single
            // composer.H after the chain, which runs even when a branch draws nothing.
            if (this.$loading.getValue().booleanValue()) {
                composer.d(780552538);
                p0.g_2.a_2 modifier = p0.g_2.a_2.B;
                // The modifier fills the size, paints the background colour constant, pads by 20,
                // then applies m1_2.d with m1_2.b. The other two branches build the same chain.
                p0.g_2 columnModifier = m1_2.d(ac.g_2.r(ac.g_2.e(z0_2.f(modifier, 0.0F, 1), p0.h_2.c(4294243572L), null, 2), 20),
                        m1_2.b(0, composer, 1), false, null, false, 14);
                // This branch uses w.d_2.e, where the other two use w.d_2.d.
                w.d_2.d_3 arrangement = w.d_2.e;
                p0.a_2.b_2 alignment = p0.a_2.a_3.g;
                composer.d(-1113030915);
                g1.t_2 measurePolicy = w.l_2.a(arrangement, alignment, composer, 54);
                composer.d(1376089394);
                a2.b_2 density = composer.J(q0_2.e_4);
                a2.j_2 layoutDirection = composer.J(q0_2.j_3);
                y1_2 viewConfiguration = composer.J(q0_2.n_3);
                lh.a_2<i1.a_2> factory = i1.a_2.a_3.b_4;
                lh.q_2<s1_2<i1.a_2>, e0.g_2, Integer, zg.p_2> skippableUpdate = g1.p_2.a(columnModifier);
                // If composer.t() is not an e0.d_2, aa.a_2.u() runs, and if it returns, throw null
                // raises a NullPointerException, so nothing below runs for that composer.
                if (!(composer.t() instanceof e0.d_2)) {
                    aa.a_2.u();
                    throw null;
                }
                composer.p();
                // composer.l() selects between r(factory) and B(); both paths then go on to s()
                // and the property writes.
                if (composer.l()) {
                    composer.r(factory);
                } else {
                    composer.B();
                }
                composer.s();
                // Measure policy, density and layout direction are written in this order under
                // their own i1.a_2.a_3 keys. View configuration then goes through z.n_2.a, whose
                // result is the updater passed to skippableUpdate.
                h2_2.a(composer, measurePolicy, i1.a_2.a_3.e_4);
                h2_2.a(composer, density, i1.a_2.a_3.d_4);
                h2_2.a(composer, layoutDirection, i1.a_2.a_3.f);
                s1_2 updater = z.n_2.a(composer, viewConfiguration, i1.a_2.a_3.g, composer, "composer", composer);
                skippableUpdate.A(updater, composer, 0);
                composer.d(2058660585);
                composer.d(276693625);
                long progressColor = composer.J(b0.x_2.a_5).h();
                // The only child in the loading column is f2_2.a, with a modifier from
                // p0.h_2.H(modifier, 1.0F) and the theme's h() colour.
                f2_2.a(p0.h_2.H(modifier, 1.0F), progressColor, 0.0F, composer, 6, 4);
                b0.k_2.a(composer);
            } else if (this.$response != null) {
                composer.d(780553466);
                Data data = this.$response.getData();
                // A response whose data is null emits no column, leaving only the composer.d call
                // before the shared composer.H.
                if (data != null) {
                    t0_2<Boolean> formOpen = this.$formOpen;
                    t0_2<String> subject = this.$subject;
                    t0_2<Boolean> isSubmitting = this.$isSubmitting;
                    SupportSessionViewModel callbacks = this.$callbacks;
                    t0_2<String> message = this.$message;
                    t0_2<SessionType> sessionType = this.$sessionType;
                    p0.g_2 columnModifier = m1_2.d(ac.g_2.r(ac.g_2.e(z0_2.f(p0.g_2.a_2.B, 0.0F, 1), p0.h_2.c(4294243572L), null, 2),
                            20), m1_2.b(0, composer, 1), false, null, false, 14);
                    w.d_2.j_2 arrangement = w.d_2.d;
                    p0.a_2.b_2 alignment = p0.a_2.a_3.g;
                    composer.d(-1113030915);
                    g1.t_2 measurePolicy = w.l_2.a(arrangement, alignment, composer, 54);
                    composer.d(1376089394);
                    a2.b_2 density = composer.J(q0_2.e_4);
                    a2.j_2 layoutDirection = composer.J(q0_2.j_3);
                    y1_2 viewConfiguration = composer.J(q0_2.n_3);
                    lh.a_2<i1.a_2> factory = i1.a_2.a_3.b_4;
                    lh.q_2<s1_2<i1.a_2>, e0.g_2, Integer, zg.p_2> skippableUpdate = g1.p_2.a(columnModifier);
                    if (!(composer.t() instanceof e0.d_2)) {
                        aa.a_2.u();
                        throw null;
                    }
                    composer.p();
                    if (composer.l()) {
                        composer.r(factory);
                    } else {
                        composer.B();
                    }
                    composer.s();
                    h2_2.a(composer, measurePolicy, i1.a_2.a_3.e_4);
                    h2_2.a(composer, density, i1.a_2.a_3.d_4);
                    h2_2.a(composer, layoutDirection, i1.a_2.a_3.f);
                    s1_2 updater = z.n_2.a(composer, viewConfiguration, i1.a_2.a_3.g, composer, "composer", composer);
                    skippableUpdate.A(updater, composer, 0);
                    composer.d(2058660585);
                    composer.d(276693625);
                    // The instructor list comes first in the column and the form surface follows
                    // it.
                    SupportSessionComponents.InstructorList(data.getInstructor(), data.getSessionEventInfo().getStartDate(),
                            data.getSessionEventInfo().getTitle(), composer, 8);
                    // The issue form sits inside a b0.v_2 surface with shape y.g_2.b(8) and the
                    // theme's l() colour. IssueFormContent gets data plus every state holder
                    // except loading.
                    b0.v_2.a(null, y.g_2.b(8), composer.J(b0.x_2.a_5).l(), 0L, null, 0.0F,
                            (lh.p_2) aa.a_2.m(composer, -819901170, true, new IssueFormContent(
                                    data, formOpen, subject, isSubmitting,
                                    callbacks, message, sessionType
                            )), composer,
                            1572864, 57);
                    b0.k_2.a(composer);
                }
            } else {
                // Covers a null response; the column is emitted here even when sessionSerial is
                // null and the column stays empty.
                composer.d(780558937);
                p0.g_2.a_2 modifier = p0.g_2.a_2.B;
                p0.g_2 background = ac.g_2.e(z0_2.f(modifier, 0.0F, 1), p0.h_2.c(4294243572L), null, 2);
                float padding = 20;
                p0.g_2 columnModifier = m1_2.d(ac.g_2.r(background, padding), m1_2.b(0, composer, 1), false, null, false, 14);
                w.d_2.j_2 arrangement = w.d_2.d;
                p0.a_2.b_2 alignment = p0.a_2.a_3.g;
                // The fields are copied into locals before the column is built, and the serial
                // branches below read only these locals.
                SessionSerial sessionSerial = this.$sessionSerial;
                t0_2<String> message = this.$message;
                t0_2<SessionType> sessionType = this.$sessionType;
                t0_2<Boolean> formOpen = this.$formOpen;
                t0_2<String> subject = this.$subject;
                t0_2<Boolean> isSubmitting = this.$isSubmitting;
                SupportSessionViewModel callbacks = this.$callbacks;
                composer.d(-1113030915);
                g1.t_2 measurePolicy = w.l_2.a(arrangement, alignment, composer, 54);
                composer.d(1376089394);
                a2.b_2 density = composer.J(q0_2.e_4);
                a2.j_2 layoutDirection = composer.J(q0_2.j_3);
                y1_2 viewConfiguration = composer.J(q0_2.n_3);
                lh.a_2<i1.a_2> factory = i1.a_2.a_3.b_4;
                lh.q_2<s1_2<i1.a_2>, e0.g_2, Integer, zg.p_2> skippableUpdate = g1.p_2.a(columnModifier);
                if (!(composer.t() instanceof e0.d_2)) {
                    aa.a_2.u();
                    throw null;
                }
                composer.p();
                if (composer.l()) {
                    composer.r(factory);
                } else {
                    composer.B();
                }
                composer.s();
                h2_2.a(composer, measurePolicy, i1.a_2.a_3.e_4);
                h2_2.a(composer, density, i1.a_2.a_3.d_4);
                h2_2.a(composer, layoutDirection, i1.a_2.a_3.f);
                s1_2 updater = z.n_2.a(composer, viewConfiguration, i1.a_2.a_3.g, composer, "composer", composer);
                skippableUpdate.A(updater, composer, 0);
                composer.d(2058660585);
                composer.d(276693625);
                // With a null serial nothing is drawn inside the column, and the inner
                // composer.d/H pair is skipped too.
                if (sessionSerial != null) {
                    lh.p_2 content;
                    int defaults;
                    y.f_2 shape;
                    p0.g_2 surfaceModifier;
                    long surfaceColor;
                    // success false decides the case whatever the data holds. The error surface
                    // spans the width, gets t.d_2.b with bc.t0_2.a(2, u0.q_2.h) and padding 20,
                    // and shows the fixed errorContent.
                    if (!sessionSerial.getSuccess()) {
                        composer.d(-248073);
                        shape = y.g_2.b(8);
                        surfaceColor = composer.J(b0.x_2.a_5).l();
                        p0.g_2 fillWidth = z0_2.h(modifier, 0.0F, 1);
                        surfaceModifier = ac.g_2.r(t.d_2.b(fillWidth, bc.t0_2.a(2, u0.q_2.h), null, 2), padding);
                        content = SupportSessionLambdas.errorContent;
                        // 56 and 57 differ only in bit 0, and in this file 57 is passed only
                        // together with a null modifier.
                        defaults = 56;
                        b0.v_2.a(surfaceModifier, shape, surfaceColor, 0L, null, 0.0F, content, composer, 1572864, defaults);
                    } else {
                        // For a successful serial, getData() is read here to test isFormOpen and
                        // read again below, with a null check, before its fields are used.
                        learn.programming.courses.ui.supportSession.models.Data data2 = sessionSerial.getData();
                        c1.f_2.d(data2);
                        if (data2.isFormOpen()) {
                            composer.d(-246406);
                            learn.programming.courses.ui.supportSession.models.Data data3 = sessionSerial.getData();
                            // If the second read returns null, nothing is drawn for this case, and
                            // the composer.H after the inner if still runs.
                            if (data3 != null) {
                                SupportSessionComponents.InstructorList(data3.getInstructor(), data3.getSessionEventInfo().getStartDate(),
                                        data3.getSessionEventInfo().getTitle(), composer, 8);
                                shape = y.g_2.b(8);
                                surfaceColor = composer.J(b0.x_2.a_5).l();
                                // SessionFormContent receives the serial's data and the same six
                                // holders the issue form gets, so both forms share one subject,
                                // message and sessionType.
                                content = (lh.p_2) aa.a_2.m(composer, -819908873, true, new SessionFormContent(
                                        data3, message, sessionType, formOpen,
                                        subject, isSubmitting, callbacks
                                ));
                                defaults = 57;
                                surfaceModifier = null;
                                b0.v_2.a(surfaceModifier, shape, surfaceColor, 0L, null, 0.0F, content, composer, 1572864, defaults);
                            }
                        } else {
                            // Form closed on a successful serial: the modifier pads by 16 first,
                            // then applies z0_2.h and z0_2.e before t.d_2.b, and the fixed
                            // formClosedContent is shown.
                            composer.d(-230690);
                            shape = y.g_2.b(8);
                            surfaceColor = composer.J(b0.x_2.a_5).l();
                            p0.g_2 fillSize = z0_2.e(z0_2.h(ac.g_2.r(modifier, 16), 0.0F, 1), 0.0F, 1);
                            surfaceModifier = t.d_2.b(fillSize, bc.t0_2.a(2, u0.q_2.h), null, 2);
                            content = SupportSessionLambdas.formClosedContent;
                            defaults = 56;
                            b0.v_2.a(surfaceModifier, shape, surfaceColor, 0L, null, 0.0F, content, composer, 1572864, defaults);
                        }
                    }
                    composer.H();
                }
                b0.k_2.a(composer);
            }
            composer.H();
        }
        return zg.p_2.a;
    }
}
