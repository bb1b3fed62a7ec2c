/*
 * Builds the parts of a support-session screen as Compose functions: a card with instructor names,
 * formatted start date and title, a start and end time block, serial-number messages, and action
 * buttons. Each function passes a fixed key to composer.n and works on the returned group. At the
 * end, if group.u() yields a scope, it hands that scope a lambda that calls the same method again
 * with the captured arguments and flags | 1. All but supportSessionCard first pack per-argument
 * bits into changedBits and may skip their body. actionButtons builds on actionButton,
 * serialStatus on sessionText, and supportSessionCard on formatDate.
 */
package app.support.session;

import a2.j_2;

import androidx.compose.ui.platform.p1_2;
import androidx.compose.ui.platform.q0_2;
import androidx.compose.ui.platform.y1_2;

import b0.k4_2;
import b0.k_2;
import b0.p4_2;
import b0.u_2;
import b0.v_2;
import b0.x_2;

import e0.a1_2;
import e0.g_2;
import e0.h2_2;
import e0.q1_2;
import e0.s1_2;

import ui.compose.o0_2;
import ui.compose.t_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import learn.programming.courses.ui.supportSession.models.Instructor;

import p0.h_2;

import t.r0_2;

import app.ui.layout.c1_2;
import app.ui.layout.t0_2;
import app.ui.layout.u0_2;
import app.ui.layout.z0_2;

import z.n_2;

/**
 * Holds only static methods and no fields; every call receives its composer and flag bits from the
 * caller.
 */
public final class SupportSessionComponents {

    /**
     * flags packs three bits per argument, starting at bit 1: showLeave uses bits 1–3,
     * leaveOnClick 4–6, submitOnClick 7–9 and joinOnClick 10–12, while bit 0 is set only by the
     * restart path. A slot that is already nonzero in flags is taken as given and is not compared
     * again.
     */
    public static final void actionButtons(boolean showLeave, Function0<Unit> leaveOnClick, Function0<Unit> submitOnClick,
            Function0<Unit> joinOnClick, g_2 composer, int flags) {
        int changedBits = flags;
        Intrinsics.checkNotNullParameter(leaveOnClick, "leaveOnClick");
        Intrinsics.checkNotNullParameter(submitOnClick, "submitOnClick");
        Intrinsics.checkNotNullParameter(joinOnClick, "joinOnClick");
        g_2 group = composer.n(1680527795);
        if ((flags & 0xe) == 0) {
            // The slot gets 4 or 2 depending on group.c(showLeave). The skip test lets a slot pass
            // only when its value-2 bit is set and its top bit is clear, so a 4 always sends
            // control into the body.
            changedBits = (group.c(showLeave) ? 4 : 2) | flags;
        }
        if ((flags & 0x70) == 0) {
            changedBits |= group.L(leaveOnClick) ? 32 : 16;
        }
        if ((flags & 0x380) == 0) {
            changedBits |= group.L(submitOnClick) ? 256 : 128;
        }
        if ((flags & 0x1c00) == 0) {
            changedBits |= group.L(joinOnClick) ? 2048 : 1024;
        }
        // Skip when no argument changed and the group may be skipped
        if ((changedBits & 0x16db ^ 0x492) != 0 || !group.q()) {
            // The test above reads as (changedBits & 0x16db) ^ 0x492. It is zero only with bit 0
            // clear, bits 1, 4, 7 and 10 set, and bits 3, 6, 9 and 12 clear; e.g. slots holding 2,
            // 16, 128 and 1024 give 0x492 ^ 0x492 = 0. With showLeave true, LEAVE and then JOIN
            // NOW go to actionButton within this block; otherwise a single SUBMIT button is drawn.
            if (showLeave) {
                group.d(1680527950);
                w.d_2.d_3 spaceEvenly = w.d_2.f;
                p0.g_2.a_2 modifier = p0.g_2.a_2.B;
                p0.g_2 rowModifier = ac.g_2.r(z0_2.h(modifier, 0.0F, 1), 10);
                group.d(-1989997165);
                t_2 measurePolicy = t0_2.a(spaceEvenly, p0.a_2.a_3.d, group, 6);
                group.d(1376089394);
                a2.b_2 density = group.J(q0_2.e_4);
                j_2 layoutDirection = group.J(q0_2.j_3);
                y1_2 viewConfiguration = group.J(q0_2.n_3);
                Function0<i1.a_2> constructor = i1.a_2.a_3.b_4;
                Function3<s1_2<i1.a_2>, g_2, Integer, Unit> content = g1.p_2.a(rowModifier);
                // When group.t() is not an e0.d_2, aa.a_2.u() is called and throw null follows, so
                // the node steps below run only for that type.
                if (!(group.t() instanceof e0.d_2)) {
                    aa.a_2.u();
                    throw null;
                }
                group.p();
                // group.r gets the node constructor only when group.l() is true; otherwise
                // group.B() runs. Either way, the same h2_2.a calls then pass measurePolicy,
                // density, layoutDirection and viewConfiguration.
                if (group.l()) {
                    group.r(constructor);
                } else {
                    group.B();
                }
                group.s();
                h2_2.a(group, measurePolicy, i1.a_2.a_3.e_4);
                h2_2.a(group, density, i1.a_2.a_3.d_4);
                h2_2.a(group, layoutDirection, i1.a_2.a_3.f);
                h2_2.a(group, viewConfiguration, i1.a_2.a_3.g);
                group.g();
                s1_2<i1.a_2> updater = new s1_2<>(group);
                Integer zero = 0;
                content.invoke(updater, group, zero);
                group.d(2058660585);
                group.d(-326682362);
                group.d(-3686930);
                // A fresh LeaveClick is built and stored with group.C only when
                // group.L(leaveOnClick) is true or group.e() returned the g_2.a_2.b marker.
                // Otherwise the object from group.e() is handed on, so passes where group.L
                // reports false reuse one wrapper instance.
                boolean leaveChanged = group.L(leaveOnClick);
                Object leaveAction = group.e();
                if (leaveChanged || leaveAction == g_2.a_2.b) {
                    final class LeaveClick extends Lambda implements Function0 {
                        public LeaveClick() {
                            super(0);
                        }

                        @Override
                        public Object invoke() {
                            leaveOnClick.invoke();
                            return Unit.INSTANCE;
                        }
                    }

                    leaveAction = new LeaveClick();
                    group.C(leaveAction);
                }
                group.H();
                Function0 leaveClick = (Function0) leaveAction;
                long leaveContainerColor = h_2.c(4294309365L);
                long leaveContentColor = h_2.c(4282861383L);
                float verticalPadding = 20;
                // LEAVE passes its colors with defaults 0, so actionButton keeps them. JOIN NOW
                // and SUBMIT pass 0L with defaults 12 (bits 4 and 8), which makes actionButton
                // replace both colors with its own constants.
                actionButton(leaveClick, "LEAVE", leaveContainerColor, leaveContentColor,
                        ac.g_2.t(modifier, 0.0F, verticalPadding, 1), group, 28080, 0);
                group.d(-3686930);
                boolean joinChanged = group.L(joinOnClick);
                Object joinAction = group.e();
                if (joinChanged || joinAction == g_2.a_2.b) {
                    final class JoinClick extends Lambda implements Function0 {
                        public JoinClick() {
                            super(0);
                        }

                        @Override
                        public Object invoke() {
                            joinOnClick.invoke();
                            return Unit.INSTANCE;
                        }
                    }

                    joinAction = new JoinClick();
                    group.C(joinAction);
                }
                group.H();
                actionButton((Function0) joinAction, "JOIN NOW", 0L, 0L, ac.g_2.t(modifier, 0.0F, verticalPadding, 1),
                        group, 24624, 12);
                group.H();
                group.H();
                group.I();
                group.H();
                group.H();
            } else {
                group.d(1680528569);
                group.d(-3686930);
                boolean submitChanged = group.L(submitOnClick);
                Object submitAction = group.e();
                if (submitChanged || submitAction == g_2.a_2.b) {
                    final class SubmitClick extends Lambda implements Function0 {
                        public SubmitClick() {
                            super(0);
                        }

                        @Override
                        public Object invoke() {
                            submitOnClick.invoke();
                            return Unit.INSTANCE;
                        }
                    }

                    submitAction = new SubmitClick();
                    group.C(submitAction);
                }
                group.H();
                Function0 submitClick = (Function0) submitAction;
                actionButton(submitClick, "SUBMIT", 0L, 0L,
                        ac.g_2.t(z0_2.h(p0.g_2.a_2.B, 0.0F, 1), 0.0F, 20, 1), group, 24624, 12);
            }
            group.H();
        } else {
            // Reached only when the skip test passes; none of the button calls run on this pass.
            group.x();
        }
        // The scope is requested whether or not the body ran. Bit 0 is part of the 0x16db mask, so
        // the flags | 1 passed by ActionButtonsUpdate makes the test nonzero, and a re-entry never
        // skips the body.
        q1_2 scope = group.u();
        if (scope != null) {
            final class ActionButtonsUpdate extends Lambda implements Function2 {
                public ActionButtonsUpdate() {
                    super(2);
                }

                @Override
                public Object invoke(Object composerArg, Object changedArg) {
                    g_2 restartComposer = (g_2) composerArg;
                    ((Number) changedArg).intValue();
                    // The incoming int is unboxed and ignored; the original flags plus bit 0 are
                    // reused, so each argument slot keeps what the first caller supplied.
                    SupportSessionComponents.actionButtons(showLeave, leaveOnClick, submitOnClick, joinOnClick,
                            restartComposer, flags | 1);
                    return Unit.INSTANCE;
                }
            }

            scope.a(new ActionButtonsUpdate());
        }
    }

    /**
     * Uses two slots: formattedStart in bits 1–3 and formattedEnd in bits 4–6. The body draws two
     * rows, each an icon, a fixed label and the bold value, with a c1_2.a call between them.
     */
    public static final void sessionTimeRange(String formattedStart, String formattedEnd, g_2 composer, int flags) {
        int changedBits = flags;
        Intrinsics.checkNotNullParameter(formattedStart, "formattedStart");
        Intrinsics.checkNotNullParameter(formattedEnd, "formattedEnd");
        g_2 group = composer.n(242336073);
        if ((flags & 0xe) == 0) {
            changedBits = (group.L(formattedStart) ? 4 : 2) | flags;
        }
        if ((flags & 0x70) == 0) {
            changedBits |= group.L(formattedEnd) ? 32 : 16;
        }
        // (changedBits & 0x5b) ^ 0x12 is zero only with bit 0 clear, bits 1 and 4 set, and bits 3
        // and 6 clear; e.g. slots holding 2 and 16.
        if ((changedBits & 0x5b ^ 0x12) != 0 || !group.q()) {
            p0.a_2.c_2 centerVertically = p0.a_2.a_3.e;
            group.d(-1989997165);
            p0.g_2.a_2 modifier = p0.g_2.a_2.B;
            w.d_2.c_2 start = w.d_2.b;
            t_2 measurePolicy = t0_2.a(start, centerVertically, group, 48);
            group.d(1376089394);
            a1_2<a2.b_2> localDensity = q0_2.e_4;
            a2.b_2 density = group.J(localDensity);
            a1_2<j_2> localLayoutDirection = q0_2.j_3;
            j_2 layoutDirection = group.J(localLayoutDirection);
            a1_2<y1_2> localViewConfiguration = q0_2.n_3;
            y1_2 viewConfiguration = group.J(localViewConfiguration);
            i1.a_2.a_3 nodeCompanion = i1.a_2.h;
            Function0<i1.a_2> constructor = i1.a_2.a_3.b_4;
            Function3<s1_2<i1.a_2>, g_2, Integer, Unit> content = g1.p_2.a(modifier);
            if (!(group.t() instanceof e0.d_2)) {
                aa.a_2.u();
                throw null;
            }
            group.p();
            if (group.l()) {
                group.r(constructor);
            } else {
                group.B();
            }
            b0.d_2.a(group, group, "composer", nodeCompanion);
            Function2<i1.a_2, t_2, Unit> setMeasurePolicy = i1.a_2.a_3.e_4;
            h2_2.a(group, measurePolicy, setMeasurePolicy);
            Function2<i1.a_2, a2.b_2, Unit> setDensity = i1.a_2.a_3.d_4;
            h2_2.a(group, density, setDensity);
            Function2<i1.a_2, j_2, Unit> setLayoutDirection = i1.a_2.a_3.f;
            h2_2.a(group, layoutDirection, setLayoutDirection);
            Function2<i1.a_2, y1_2, Unit> setViewConfiguration = i1.a_2.a_3.g;
            s1_2 updater = n_2.a(group, viewConfiguration, setViewConfiguration, group, "composer", group);
            Integer zero = 0;
            content.invoke(updater, group, zero);
            group.d(2058660585);
            group.d(-326682362);
            x0.b_2 startIcon = p1_2.y(learn.programming.courses.phitron.R.drawable.ic_session_start, group, 0);
            g1.d_2 crop = g1.d_2.a_2.b;
            r0_2.a(startIcon, "", ac.g_2.u(z0_2.m(modifier, 40), 0.0F, 0.0F, 10, 0.0F, 11), null, crop, 0.0F, null,
                    group, 25016, 104);
            k4_2.b("Session will start : ", null, 0L, o0_2.i(16), null, null, null, 0L, null, null, 0L, 0, false, 0,
                    null, null, group, 3078, 0, 65526);
            s1.h_2 bold = s1.h_2.J;
            // changedBits & 0xe copies formattedStart's slot into the first slot of this call,
            // where formattedStart sits; e.g. a slot of 2 stays 2 and is combined with 0x30c00.
            k4_2.b(formattedStart, null, 0L, o0_2.i(16), null, bold, null, 0L, null, null, 0L, 0, false, 0, null, null,
                    group, changedBits & 0xe | 0x30c00, 0, 65494);
            k_2.a(group);
            // spacing is used both for the gap between the rows and as the end icon's padding
            // value, matching the literal 10 given to the start icon.
            float spacing = 10;
            c1_2.a(z0_2.i(modifier, spacing), group, 6);
            group.d(-1989997165);
            t_2 endMeasurePolicy = t0_2.a(start, centerVertically, group, 48);
            group.d(1376089394);
            a2.b_2 endDensity = group.J(localDensity);
            j_2 endLayoutDirection = group.J(localLayoutDirection);
            y1_2 endViewConfiguration = group.J(localViewConfiguration);
            Function3<s1_2<i1.a_2>, g_2, Integer, Unit> endContent = g1.p_2.a(modifier);
            if (!(group.t() instanceof e0.d_2)) {
                aa.a_2.u();
                throw null;
            }
            group.p();
            if (group.l()) {
                group.r(constructor);
            } else {
                group.B();
            }
            group.s();
            h2_2.a(group, endMeasurePolicy, setMeasurePolicy);
            h2_2.a(group, endDensity, setDensity);
            h2_2.a(group, endLayoutDirection, setLayoutDirection);
            h2_2.a(group, endViewConfiguration, setViewConfiguration);
            group.g();
            s1_2<i1.a_2> endUpdater = new s1_2<>(group);
            Integer endZero = 0;
            endContent.invoke(endUpdater, group, endZero);
            group.d(2058660585);
            group.d(-326682362);
            r0_2.a(p1_2.y(learn.programming.courses.phitron.R.drawable.ic_session_end, group, 0), "",
                    ac.g_2.u(z0_2.m(modifier, 40), 0.0F, 0.0F, spacing, 0.0F, 11), null, crop, 0.0F, null, group, 25016,
                    104);
            k4_2.b("Session will end : ", null, 0L, o0_2.i(16), null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                    null, group, 3078, 0, 65526);
            // >> 3 moves formattedEnd's slot from bits 4–6 to bits 1–3, the first slot of this
            // call; e.g. 16 becomes 2.
            k4_2.b(formattedEnd, null, 0L, o0_2.i(16), null, bold, null, 0L, null, null, 0L, 0, false, 0, null, null,
                    group, changedBits >> 3 & 0xe | 0x30c00, 0, 65494);
            k_2.a(group);
        } else {
            group.x();
        }
        q1_2 scope = group.u();
        if (scope != null) {
            final class SessionTimeRangeUpdate extends Lambda implements Function2 {
                public SessionTimeRangeUpdate() {
                    super(2);
                }

                @Override
                public Object invoke(Object composerArg, Object changedArg) {
                    g_2 restartComposer = (g_2) composerArg;
                    ((Number) changedArg).intValue();
                    SupportSessionComponents.sessionTimeRange(formattedStart, formattedEnd, restartComposer, flags | 1);
                    return Unit.INSTANCE;
                }
            }

            scope.a(new SessionTimeRangeUpdate());
        }
    }

    /**
     * changed uses five slots: onClick in bits 1–3, text 4–6, containerColor 7–9, contentColor
     * 10–12 and modifier 13–15. In defaults, bits 1, 2, 4, 8 and 16 mark onClick, text,
     * containerColor, contentColor and modifier as defaulted. Only the onClick and color bits
     * change the values used; the text and modifier bits just fill their slots.
     */
    public static final void actionButton(Function0<Unit> onClick, String text, long containerColor, long contentColor,
            p0.g_2 modifier, g_2 composer, int changed, int defaults) {
        int changedBits = changed;
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        g_2 group = composer.n(-1044562857);
        int defaultOnClick = defaults & 1;
        Function0 click;
        if (defaultOnClick != 0) {
            // A defaulted argument's slot gets both low bits (6 here; 0x30, 0x180, 0xc00 and
            // 0x6000 below). That value passes the skip test, so defaulting never by itself forces
            // the body to run.
            changedBits = changed | 6;
            click = onClick;
        } else if ((changed & 0xe) == 0) {
            click = onClick;
            changedBits = (group.L(onClick) ? 4 : 2) | changed;
        } else {
            click = onClick;
        }
        if ((defaults & 2) != 0) {
            changedBits |= 0x30;
        } else if ((changed & 0x70) == 0) {
            changedBits |= group.L(text) ? 32 : 16;
        }
        int defaultContainerColor = defaults & 4;
        if (defaultContainerColor != 0) {
            changedBits |= 0x180;
        } else if ((changed & 0x380) == 0) {
            changedBits |= group.i(containerColor) ? 256 : 128;
        }
        int defaultContentColor = defaults & 8;
        if (defaultContentColor != 0) {
            changedBits |= 0xc00;
        } else if ((changed & 0x1c00) == 0) {
            changedBits |= group.i(contentColor) ? 2048 : 1024;
        }
        if ((defaults & 0x10) != 0) {
            changedBits |= 0x6000;
        } else if ((0xe000 & changed) == 0) {
            changedBits |= group.L(modifier) ? 16384 : 8192;
        }
        // (changedBits & 0xb6db) ^ 0x2492 is zero only with bit 0 clear, bits 1, 4, 7, 10 and 13
        // set, and bits 3, 6, 9, 12 and 15 clear.
        if ((0xb6db & changedBits ^ 0x2492) != 0 || !group.q()) {
            if (defaultOnClick != 0) {
                // This runs inside the body, so a skipped pass leaves click as the passed onClick,
                // and the restart lambda captures whichever value click holds.
                click = NoOpAction.INSTANCE;
            }
            // Defaulted colors come from fixed constants, so the 0L placeholders that
            // actionButtons sends with defaults 12 never reach the button colors or text.
            containerColor = defaultContainerColor != 0 ? h_2.c(4285407210L) : containerColor;
            long resolvedContentColor = defaultContentColor != 0 ? h_2.c(4294967295L) : contentColor;
            float borderWidth = 1;
            p0.g_2 borderedModifier = t.d_2.b(modifier, bc.t0_2.a(borderWidth, u0.q_2.h), null, 2);
            y.f_2 shape = y.g_2.a(20);
            b0.q_2 buttonDefaults = b0.q_2.a;
            // changedBits is reassigned above, so it is copied here for ActionButtonContent to
            // capture; Java local classes may only read effectively final locals.
            int textChanged = changedBits;
            long textColor = resolvedContentColor;
            // >> 6 & 0xe moves containerColor's slot from bits 7–9 to bits 1–3, matching its place
            // as first argument; e.g. a defaulted 0x180 becomes 6.
            b0.p_2 colors = buttonDefaults.a(containerColor, 0L, 0L, 0L, group, changedBits >> 6 & 0xe | 0x8000, 14);
            group.d(-3686930);
            boolean clickChanged = group.L(click);
            Object clickAction = group.e();
            if (clickChanged || clickAction == g_2.a_2.b) {
                // click may have been reassigned to NoOpAction, so ActionButtonClick captures this
                // effectively final copy.
                Function0 clickTarget = click;
                final class ActionButtonClick extends Lambda implements Function0 {
                    public ActionButtonClick() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        clickTarget.invoke();
                        return Unit.INSTANCE;
                    }
                }

                clickAction = new ActionButtonClick();
                group.C(clickAction);
            }
            group.H();
            final class ActionButtonContent extends Lambda implements Function3 {
                public ActionButtonContent() {
                    super(3);
                }

                @Override
                public Object invoke(Object rowScopeArg, Object composerArg, Object changedArg) {
                    u0_2 rowScope = (u0_2) rowScopeArg;
                    g_2 contentComposer = (g_2) composerArg;
                    int contentChanged = ((Number) changedArg).intValue();
                    Intrinsics.checkNotNullParameter(rowScope, "$this$Button");
                    // (contentChanged & 0x51) ^ 0x10 is zero only when bit 4 is set and bits 0 and
                    // 6 are clear; if contentComposer.q() is also true, the text is skipped.
                    if ((contentChanged & 0x51 ^ 0x10) == 0 && contentComposer.q()) {
                        contentComposer.x();
                    } else {
                        long fontSize = o0_2.i(16);
                        // Shifting by 3 moves text's slot from bits 4–6 to 1–3 and contentColor's
                        // slot from bits 10–12 to 7–9. Those are the first and third slots of the
                        // text call, where text and textColor sit.
                        int shifted = textChanged >> 3;
                        k4_2.b(text, null, textColor, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                                null, contentComposer, shifted & 0xe | 0xc00 | shifted & 0x380, 0, 65522);
                    }
                    return Unit.INSTANCE;
                }
            }

            u_2.a((Function0) clickAction, borderedModifier, false, null, null, shape, null, colors, null,
                    (Function3) aa.a_2.m(group, -819857327, true, new ActionButtonContent()), group, 805306368, 348);
            // Writes the resolved color back so the restart lambda carries it; defaults is passed
            // again anyway, so a defaulted color resolves to the same constant.
            contentColor = textColor;
        } else {
            group.x();
        }
        q1_2 scope = group.u();
        if (scope != null) {
            // click, containerColor and contentColor are reassigned in this method, so effectively
            // final copies are taken for ActionButtonUpdate.
            Function0 restartClick = click;
            long restartContainerColor = containerColor;
            long restartContentColor = contentColor;
            final class ActionButtonUpdate extends Lambda implements Function2 {
                public ActionButtonUpdate() {
                    super(2);
                }

                @Override
                public Object invoke(Object composerArg, Object changedArg) {
                    g_2 restartComposer = (g_2) composerArg;
                    ((Number) changedArg).intValue();
                    SupportSessionComponents.actionButton(restartClick, text, restartContainerColor, restartContentColor,
                            modifier, restartComposer, changed | 1, defaults);
                    return Unit.INSTANCE;
                }
            }

            scope.a(new ActionButtonUpdate());
        }
    }

    /**
     * No argument comparison or skip test happens at this level: v_2.a runs on every pass, and
     * changed is only forwarded to SessionTitleContent and to the restart.
     */
    public static final void supportSessionCard(List<Instructor> instructors, String startDate, String title,
            g_2 composer, int changed) {
        Intrinsics.checkNotNullParameter(instructors, "instructors");
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        Intrinsics.checkNotNullParameter(title, "title");
        g_2 group = composer.n(95804133);
        y.f_2 shape = y.g_2.b(8);
        long surfaceColor = group.J(x_2.a_5).l();
        final class InstructorListContent extends Lambda implements Function2 {
            public InstructorListContent() {
                super(2);
            }

            @Override
            public Object invoke(Object composerArg, Object changedArg) {
                g_2 inner = (g_2) composerArg;
                // The inner body is skipped only when (changedArg & 0xb) ^ 2 is zero, i.e. bit 1
                // set with bits 0 and 3 clear, and inner.q() is true.
                if ((((Number) changedArg).intValue() & 0xb ^ 2) == 0 && inner.q()) {
                    inner.x();
                } else {
                    p0.g_2.a_2 modifier = p0.g_2.a_2.B;
                    p0.g_2 columnModifier = z0_2.h(ac.g_2.r(modifier, 16), 0.0F, 1);
                    w.d_2.d_3 center = w.d_2.e;
                    p0.a_2.b_2 centerHorizontally = p0.a_2.a_3.g;
                    inner.d(-1113030915);
                    t_2 measurePolicy = w.l_2.a(center, centerHorizontally, inner, 54);
                    inner.d(1376089394);
                    a2.b_2 density = inner.J(q0_2.e_4);
                    j_2 layoutDirection = inner.J(q0_2.j_3);
                    y1_2 viewConfiguration = inner.J(q0_2.n_3);
                    Function0<i1.a_2> constructor = i1.a_2.a_3.b_4;
                    Function3<s1_2<i1.a_2>, g_2, Integer, Unit> content = g1.p_2.a(columnModifier);
                    if (!(inner.t() instanceof e0.d_2)) {
                        aa.a_2.u();
                        throw null;
                    }
                    inner.p();
                    if (inner.l()) {
                        inner.r(constructor);
                    } else {
                        inner.B();
                    }
                    inner.s();
                    h2_2.a(inner, measurePolicy, i1.a_2.a_3.e_4);
                    h2_2.a(inner, density, i1.a_2.a_3.d_4);
                    h2_2.a(inner, layoutDirection, i1.a_2.a_3.f);
                    s1_2 updater = n_2.a(inner, viewConfiguration, i1.a_2.a_3.g, inner, "composer", inner);
                    Integer zero = 0;
                    content.invoke(updater, inner, zero);
                    inner.d(2058660585);
                    inner.d(276693625);
                    x0.b_2 supportIcon = p1_2.y(learn.programming.courses.phitron.R.drawable.ic_support_color, inner, 0);
                    g1.d_2 crop = g1.d_2.a_2.b;
                    r0_2.a(supportIcon, "", z0_2.g(modifier, 0.2F), null, crop, 0.0F, null, inner, 25016, 104);
                    float gap = 10;
                    c1_2.a(z0_2.i(modifier, gap), inner, 6);
                    // An empty list yields a single bold Support Session label; otherwise each
                    // instructor adds one bold getUsername text, in list order. Each branch opens
                    // its own inner.d key, and both close on the shared inner.H() after the
                    // if/else.
                    if (instructors.isEmpty()) {
                        inner.d(-606927136);
                        k4_2.b("Support Session", null, 0L, 0L, null, s1.h_2.J, null, 0L, null, null, 0L, 0, false, 0,
                                null, inner.J(p4_2.a_5).e, inner, 196614, 0, 32734);
                    } else {
                        inner.d(-606926923);
                        Iterator<Instructor> iterator = instructors.iterator();
                        while (iterator.hasNext()) {
                            String username = iterator.next().getUsername();
                            s1.h_2 bold = s1.h_2.J;
                            k4_2.b(username, null, 0L, 0L, null, bold, null, 0L, null, null, 0L, 0, false, 0, null,
                                    inner.J(p4_2.a_5).e, inner, 196608, 0, 32734);
                        }
                    }
                    inner.H();
                    p0.g_2.a_2 spacerModifier = p0.g_2.a_2.B;
                    c1_2.a(z0_2.i(spacerModifier, gap), inner, 6);
                    // formatDate produces the dd MMM, yyyy form in Locale.US, so month
                    // abbreviations are English; an unparseable startDate shows the text Invalid
                    // instead.
                    String formattedDate = SupportSessionComponents.formatDate(startDate, "dd MMM, yyyy");
                    long dateFontSize = o0_2.i(14);
                    k4_2.b(formattedDate, null, u0.q_2.d, dateFontSize, null, null, null, 0L, null, null, 0L, 0, false,
                            0, null, null, inner, 3456, 0, 65522);
                    float smallGap = 8;
                    c1_2.a(z0_2.i(spacerModifier, smallGap), inner, 6);
                    // smallGap feeds both the spacer call above and y.g_2.b here; title and
                    // changed are read only through the SessionTitleContent passed here.
                    v_2.a(null, y.g_2.b(smallGap), h_2.c(4294896370L), 0L, null, 0.0F,
                            (Function2) aa.a_2.m(inner, -819857954, true, new SessionTitleContent(title, changed)),
                            inner, 1573248, 57);
                    k_2.a(inner);
                }
                return Unit.INSTANCE;
            }
        }

        // The card is a single v_2.a call; instructors, startDate and title are used only inside
        // InstructorListContent, so nothing about them is evaluated at this level.
        v_2.a(ac.g_2.u(p0.g_2.a_2.B, 0.0F, 0.0F, 0.0F, 20, 7), shape, surfaceColor, 0L, null, 0.0F,
                (Function2) aa.a_2.m(group, -819860520, true, new InstructorListContent()), group, 1572870, 56);
        q1_2 scope = group.u();
        if (scope != null) {
            final class InstructorListUpdate extends Lambda implements Function2 {
                public InstructorListUpdate() {
                    super(2);
                }

                @Override
                public Object invoke(Object composerArg, Object changedArg) {
                    g_2 restartComposer = (g_2) composerArg;
                    ((Number) changedArg).intValue();
                    // Re-enters with the captured list, strings and changed | 1; with no skip mask
                    // here, bit 0 only travels on through the changed value given to
                    // SessionTitleContent.
                    SupportSessionComponents.supportSessionCard(instructors, startDate, title, restartComposer,
                            changed | 1);
                    return Unit.INSTANCE;
                }
            }

            scope.a(new InstructorListUpdate());
        }
    }

    /**
     * text has one slot, bits 1–3. serialStatus passes 6 for its fixed strings, which marks the
     * slot as settled so no comparison is made. It passes 0 for strings it builds, which makes
     * this method compare text through group.L.
     */
    public static final void sessionText(String text, g_2 composer, int flags) {
        int changedBits = flags;
        Intrinsics.checkNotNullParameter(text, "text");
        g_2 group = composer.n(1344555871);
        if ((flags & 0xe) == 0) {
            changedBits = (group.L(text) ? 4 : 2) | flags;
        }
        // 2 ^ (changedBits & 0xb) is zero only with bit 1 set and bits 0 and 3 clear; only then,
        // and if group.q() is true, is the text skipped.
        if ((2 ^ changedBits & 0xb) != 0 || !group.q()) {
            s1.h_2 bold = s1.h_2.J;
            // changedBits & 0xe hands text's own slot to the first slot of this call.
            k4_2.b(text, null, 0L, o0_2.i(18), null, bold, null, 0L, null, new x1.c_2(3), 0L, 0, false, 0, null, null,
                    group, changedBits & 0xe | 0x30c00, 0, 64982);
        } else {
            group.x();
        }
        q1_2 scope = group.u();
        if (scope != null) {
            final class SessionTextUpdate extends Lambda implements Function2 {
                public SessionTextUpdate() {
                    super(2);
                }

                @Override
                public Object invoke(Object composerArg, Object changedArg) {
                    g_2 restartComposer = (g_2) composerArg;
                    ((Number) changedArg).intValue();
                    SupportSessionComponents.sessionText(text, restartComposer, flags | 1);
                    return Unit.INSTANCE;
                }
            }

            scope.a(new SessionTextUpdate());
        }
    }

    /**
     * Picks one of three message pairs. At Integer.MAX_VALUE, nowServing + 1 wraps to
     * Integer.MIN_VALUE.
     */
    public static final void serialStatus(int minutesLeft, int nowServing, int yourSerial, g_2 composer, int flags) {
        g_2 group = composer.n(799036127);
        int changedBits;
        if ((flags & 0xe) == 0) {
            changedBits = (group.h(minutesLeft) ? 4 : 2) | flags;
        } else {
            changedBits = flags;
        }
        if ((flags & 0x70) == 0) {
            changedBits |= group.h(nowServing) ? 32 : 16;
        }
        if ((flags & 0x380) == 0) {
            changedBits |= group.h(yourSerial) ? 256 : 128;
        }
        // The slots are minutesLeft in bits 1–3, nowServing 4–6 and yourSerial 7–9. (changedBits &
        // 0x2db) ^ 0x92 is zero only with bit 0 clear, bits 1, 4 and 7 set, and bits 3, 6 and 9
        // clear; e.g. 2 | 16 | 128 = 0x92 skips when group.q() is true.
        if ((changedBits & 0x2db ^ 0x92) == 0 && group.q()) {
            group.x();
        } else {
            // The running case needs both conditions. With minutesLeft 3 and both serials 5 it
            // falls through, and since 5 + 1 != 5 the countdown pair is shown instead.
            if (minutesLeft == 0 && nowServing == yourSerial) {
                group.d(799036266);
                sessionText("Your serial is running now.", group, 6);
                c1_2.a(z0_2.i(p0.g_2.a_2.B, 10), group, 6);
                sessionText("Join now.", group, 6);
            } else if (nowServing + 1 != yourSerial) {
                group.d(799036627);
                StringBuilder sb = new StringBuilder();
                sb.append("Your serial is ");
                sb.append(yourSerial);
                // Built strings go out with flags 0 so sessionText compares them itself; the fixed
                // strings use 6.
                sessionText(sb.toString(), group, 0);
                c1_2.a(z0_2.i(p0.g_2.a_2.B, 10), group, 6);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Your support will start\n");
                sb2.append(minutesLeft);
                // Only values above 1 get the plural; 1, 0 and negatives read minute. For example,
                // minutesLeft 0 gives Your support will start, a line break, then 0 minute from
                // now.
                sb2.append(minutesLeft > 1 ? " minutes " : " minute ");
                sb2.append("from now.");
                sessionText(sb2.toString(), group, 0);
            } else {
                // Reached only when yourSerial is exactly nowServing + 1, e.g. 4 and 5, whatever
                // minutesLeft is.
                group.d(799036463);
                sessionText("Hurry up...", group, 6);
                c1_2.a(z0_2.i(p0.g_2.a_2.B, 10), group, 6);
                sessionText("The next serial is yours", group, 6);
            }
            group.H();
        }
        q1_2 scope = group.u();
        if (scope != null) {
            final class SerialStatusUpdate extends Lambda implements Function2 {
                public SerialStatusUpdate() {
                    super(2);
                }

                @Override
                public Object invoke(Object composerArg, Object changedArg) {
                    g_2 restartComposer = (g_2) composerArg;
                    ((Number) changedArg).intValue();
                    SupportSessionComponents.serialStatus(minutesLeft, nowServing, yourSerial, restartComposer,
                            flags | 1);
                    return Unit.INSTANCE;
                }
            }

            scope.a(new SerialStatusUpdate());
        }
    }

    /**
     * Parses date with a fixed pattern in which T and Z are matched as literal text, then formats
     * the resulting Date with outputFormat. Both formatters are created on each call with
     * Locale.US.
     */
    public static final String formatDate(String date, String outputFormat) {
        Intrinsics.checkNotNullParameter(date, "date");
        String format;
        try {
            Locale us = Locale.US;
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", us);
            SimpleDateFormat outputFormatter = new SimpleDateFormat(outputFormat, us);
            // Because Z is quoted, it is not read as a zone, so this UTC setting is what makes the
            // parsed fields count as UTC. The output formatter keeps the JVM default time zone, so
            // the shown day can differ from the UTC day near midnight.
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // parse(String) reads from the start of date and ignores trailing text.
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // over instead of failing.
            format = outputFormatter.format(inputFormat.parse(date));
        } catch (ParseException e) {
            // Only ParseException becomes Invalid; a malformed outputFormat makes the
            // SimpleDateFormat constructor throw IllegalArgumentException, which leaves this
            // method.
            format = "Invalid";
        }
        return format;
    }
}
