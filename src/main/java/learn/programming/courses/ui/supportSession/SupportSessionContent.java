/*
 * Draws the support-session body from a Data record and five t0_2 holders, and passes a
 * SupportSessionViewModel on to the submit action. invoke either skips all work, when the changed
 * bits and composer.q() allow it, or emits nested layout blocks in a fixed open and close order.
 * An empty session link selects the question form: one card per titled SessionType, a "Write your
 * question" header with a length counter, and a text field. Any other link shows an image with
 * queue numbers and sets linkAvailable to true. Both branches end in one shared footer with the
 * event's start and end times and three action objects that use the same holders and a Context
 * read from the composer.
 */
package learn.programming.courses.ui.supportSession;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.ui.platform.d1_2;
import androidx.compose.ui.platform.e1_2;
import androidx.compose.ui.platform.p1_2;
import androidx.compose.ui.platform.q0_2;
import androidx.compose.ui.platform.y1_2;

import app.support.session.ComposableSingletons;
import app.support.session.SupportSessionComponents;
import app.support.session.SupportSessionViewModel;

import b0.f4_2;
import b0.k4_2;
import b0.w3_2;
import b0.y3_2;

import e0.a1_2;
import e0.h2_2;
import e0.s1_2;
import e0.t0_2;

import ui.compose.o0_2;

import java.util.Objects;

import learn.programming.courses.ui.supportSession.models.Data;
import learn.programming.courses.ui.supportSession.models.SessionType;

import t.m1_2;
import t.r0_2;

import app.ui.layout.c1_2;
import app.ui.layout.z0_2;

public final class SupportSessionContent extends mh.l_2 implements lh.p_2 {
    /**
     * Supplies the session link that picks the branch, plus the session types, queue numbers and
     * event times read during invoke.
     */
    public final Data data;
    /**
     * Read through SupportSessionBody.getQuestion for the field and the counter, and handed to
     * QuestionChange and SubmitQuestionAction.
     */
    public final t0_2<String> question;
    /**
     * Its title is compared with each card's title to choose that card's colours, and it is handed
     * to the card handler, the card label and the submit action.
     */
    public final t0_2<SessionType> selectedType;
    /**
     * Set to true only inside the link branch and read once, after the branches, as the first
     * argument of SessionActions.
     */
    public final t0_2<Boolean> linkAvailable;
    /**
     * Used only as an argument to SessionInfoAction, together with showInfo.
     */
    public final t0_2<String> infoText;
    public final t0_2<Boolean> showInfo;
    /**
     * Used only as an argument to SubmitQuestionAction.
     */
    public final SupportSessionViewModel viewModel;

    /**
     * The holder references are stored as given. Every handler built in invoke receives these same
     * objects, so the form, the cards and the footer all work on one shared set of holders.
     */
    public SupportSessionContent(Data data, t0_2<String> question, t0_2<SessionType> selectedType,
            t0_2<Boolean> linkAvailable, t0_2<String> infoText, t0_2<Boolean> showInfo,
            SupportSessionViewModel viewModel) {
        super(2);
        this.data = data;
        this.question = question;
        this.selectedType = selectedType;
        this.linkAvailable = linkAvailable;
        this.infoText = infoText;
        this.showInfo = showInfo;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        e0.g_2 composer = (e0.g_2) composerArg;
        // Worked values: changedArg 2 gives 2 & 11 = 2, and 6 gives 6 & 11 = 2 as well, so both
        // take the skip path when composer.q() is also true. A value of 3 gives 3 & 11 = 3, so the
        // full body always runs. Because && short-circuits, composer.q() is called only when the
        // bit test passes.
        if ((((Number) changedArg).intValue() & 11) == 2 && composer.q()) {
            composer.x();
        } else {
            // The fields are copied into locals once, so both branches and the footer read the
            // same references during one run.
            Data data = this.data;
            t0_2 question = this.question;
            t0_2<SessionType> selectedType = this.selectedType;
            t0_2<Boolean> linkAvailable = this.linkAvailable;
            t0_2<String> infoText = this.infoText;
            t0_2<Boolean> showInfo = this.showInfo;
            SupportSessionViewModel viewModel = this.viewModel;
            // Each composer.d in this method is matched by exactly one composer.H before its block
            // closes, and each composer.p() by one composer.I(). The counts balance in the outer
            // column, in each branch and in every nested row, so any call added on one side needs
            // its partner in the same block.
            composer.d(-1113030915);
            lh.q_2 invocation = e0.o_2.a_5;
            p0.g_2.a_2 modifier = p0.g_2.a_2.B;
            w.d_2 arrangement = w.d_2.a;
            w.d_2.j_2 topArrangement = w.d_2.d;
            p0.a_2.b_2 startAlignment = p0.a_2.a_3.f;
            // startAlignment is reused by the question-form column, and the same pair of policy
            // arguments appears again for the footer.
            g1.t_2 columnPolicy = w.l_2.a(topArrangement, startAlignment, composer, 0);
            composer.d(1376089394);
            // The three locals kept here are reused by both branches for their inner column. The
            // type row, the header and the footer read theirs through the q0_2 accessor methods
            // instead.
            a1_2<a2.b_2> localDensity = q0_2.e_4;
            a2.b_2 density = composer.J(localDensity);
            a1_2<a2.j_2> localLayoutDirection = q0_2.j_3;
            a2.j_2 layoutDirection = composer.J(localLayoutDirection);
            a1_2<y1_2> localViewConfiguration = q0_2.n_3;
            y1_2 viewConfiguration = composer.J(localViewConfiguration);
            i1.a_2.a_3 nodeCompanion = i1.a_2.h;
            // If i1.a_2.h is null, this throws NullPointerException before any node is emitted.
            Objects.requireNonNull(nodeCompanion);
            lh.a_2<i1.a_2> nodeFactory = i1.a_2.a_3.b_4;
            lh.q_2<s1_2<i1.a_2>, e0.g_2, Integer, zg.p_2> columnContent = g1.p_2.a(modifier);
            // The same check guards every node this method emits. Any other type of composer.t()
            // leads to aa.a_2.u() and then throw null. If that call returns, the throw null raises
            // a NullPointerException, so the method never continues past a failed check.
            if (!(composer.t() instanceof e0.d_2)) {
                aa.a_2.u();
                throw null;
            }
            composer.p();
            // The result of composer.l() chooses between r with the factory and B(). The setter
            // calls after s() run on either path.
            if (composer.l()) {
                composer.r(nodeFactory);
            } else {
                composer.B();
            }
            composer.s();
            c1.f_2.g(composer, "composer");
            lh.p_2<i1.a_2, g1.t_2, zg.p_2> setMeasurePolicy = i1.a_2.a_3.e_4;
            // The four setter calls appear in the same order in every node: measure policy,
            // density, layout direction, then view configuration. Here the fourth goes through
            // z.n_2.a, which also returns the value passed to the content.
            h2_2.a(composer, columnPolicy, setMeasurePolicy);
            lh.p_2<i1.a_2, a2.b_2, zg.p_2> setDensity = i1.a_2.a_3.d_4;
            h2_2.a(composer, density, setDensity);
            lh.p_2<i1.a_2, a2.j_2, zg.p_2> setLayoutDirection = i1.a_2.a_3.f;
            h2_2.a(composer, layoutDirection, setLayoutDirection);
            lh.p_2<i1.a_2, y1_2, zg.p_2> setViewConfiguration = i1.a_2.a_3.g;
            s1_2 columnSkippable = z.n_2.a(composer, viewConfiguration, setViewConfiguration, composer, "composer",
                    composer);
            Integer columnChanged = 0;
            ((l0.b_2) (Object) columnContent).A(columnSkippable, composer, columnChanged);
            composer.d(2058660585);
            composer.d(276693625);
            // No session link yet: let the user pick a session type and write a question.
            if ((data.getSessionLink().length() == 0 ? 1 : 0) != 0) {
                composer.d(-78748529);
                p0.g_2 innerModifier = z0_2.h(ac.g_2.r(modifier, 16), 0.0F, 1);
                w.d_2.d_3 centerArrangement = w.d_2.e;
                composer.d(-1113030915);
                g1.t_2 innerPolicy = w.l_2.a(centerArrangement, startAlignment, composer, 54);
                composer.d(1376089394);
                a2.b_2 innerDensity = composer.J(localDensity);
                a2.j_2 innerLayoutDirection = composer.J(localLayoutDirection);
                y1_2 innerViewConfiguration = composer.J(localViewConfiguration);
                lh.q_2<s1_2<i1.a_2>, e0.g_2, Integer, zg.p_2> innerContent = g1.p_2.a(innerModifier);
                if (!(composer.t() instanceof e0.d_2)) {
                    aa.a_2.u();
                    throw null;
                }
                composer.p();
                if (composer.l()) {
                    composer.r(nodeFactory);
                } else {
                    composer.B();
                }
                composer.s();
                c1.f_2.g(composer, "composer");
                h2_2.a(composer, innerPolicy, setMeasurePolicy);
                h2_2.a(composer, innerDensity, setDensity);
                h2_2.a(composer, innerLayoutDirection, setLayoutDirection);
                h2_2.a(composer, innerViewConfiguration, setViewConfiguration);
                composer.g();
                c1.f_2.g(composer, "composer");
                s1_2 innerSkippable = new s1_2<>(composer);
                Integer innerChanged = 0;
                ((l0.b_2) (Object) innerContent).A(innerSkippable, composer, innerChanged);
                composer.d(2058660585);
                composer.d(276693625);
                w.d_2.c_2 startArrangement = w.d_2.b;
                p0.g_2 typeRowModifier = m1_2.a(modifier, m1_2.b(0, composer, 1), false, null, false, 14);
                composer.d(-1989997165);
                // Cards are laid out by this row in list order. Its setters come from the
                // nodeCompanion methods instead of the cached locals used by the outer column.
                g1.t_2 typeRowPolicy = w.t0_2.a(startArrangement, p0.a_2.a_3.d, composer, 6);
                composer.d(1376089394);
                a2.b_2 typeRowDensity = composer.J(localDensity);
                a2.j_2 typeRowLayoutDirection = composer.J(localLayoutDirection);
                y1_2 typeRowViewConfiguration = composer.J(q0_2.e());
                lh.a_2<i1.a_2> typeRowFactory = nodeCompanion.a();
                lh.q_2<s1_2<i1.a_2>, e0.g_2, Integer, zg.p_2> typeRowContent = g1.p_2.a(typeRowModifier);
                if (!(composer.t() instanceof e0.d_2)) {
                    aa.a_2.u();
                    throw null;
                }
                composer.p();
                if (composer.l()) {
                    composer.r(typeRowFactory);
                } else {
                    composer.B();
                }
                composer.s();
                h2_2.a(composer, typeRowPolicy, nodeCompanion.d());
                h2_2.a(composer, typeRowDensity, nodeCompanion.b());
                h2_2.a(composer, typeRowLayoutDirection, nodeCompanion.c());
                h2_2.a(composer, typeRowViewConfiguration, nodeCompanion.e());
                composer.g();
                s1_2 typeRowSkippable = s1_2.a(composer);
                Integer typeRowChanged = 0;
                ((l0.b_2) (Object) typeRowContent).A(typeRowSkippable, composer, typeRowChanged);
                composer.d(2058660585);
                composer.d(-326682362);
                composer.d(-832571493);
                // Types whose title is null are skipped, so they get no card and no handler. An
                // empty list leaves the row with no cards, and the header and field that follow
                // still appear.
                for (SessionType type : data.getSessionTypeList()) {
                    if (type.getTitle() != null) {
                        p0.g_2 cardModifier = ac.g_2.u(p0.g_2.a_2.B, 0.0F, 0.0F, 10, 0.0F, 11);
                        y.f_2 shape = y.g_2.a(50);
                        // The selected session type gets the highlighted background.
                        b0.p_2 colors = b0.q_2.a.a(p0.h_2.c(c1.f_2.b(SupportSessionBody.getSelectedType(selectedType)
                                .getTitle(), type.getTitle()) ? 4285407210L : 4294243572L), 0L, 0L, 0L, composer, 32768,
                                14);
                        composer.d(-3686552);
                        lh.q_2 cardInvocation = e0.o_2.a_5;
                        // The bitwise | evaluates both composer.L calls every time, and neither is
                        // skipped. When neither reports a change and the stored value is not the
                        // e0.g_2.a_2.b marker, the object from composer.e() is passed on as it is,
                        // so a fresh SessionTypeSelection is built only for a changed holder or
                        // type.
                        boolean changed = composer.L(selectedType) | composer.L(type);
                        Object onClick = composer.e();
                        if (changed || onClick == e0.g_2.a_2.b) {
                            onClick = new SessionTypeSelection(type, selectedType);
                            composer.C(onClick);
                        }
                        composer.H();
                        // Each card gets the handler cast to lh.a_2, the fixed shape and the
                        // chosen colours. Its label comes from aa.a_2.m wrapping a new
                        // SessionTypeLabel for the same type and holder.
                        b0.u_2.a((lh.a_2) onClick, cardModifier, false, null, null, shape, null, colors, null,
                                (lh.q_2) aa.a_2.m(composer, -819908479, true, new SessionTypeLabel(type, selectedType)),
                                composer, 805306416, 348);
                    }
                }
                composer.H();
                composer.H();
                composer.H();
                composer.I();
                composer.H();
                composer.H();
                w.d_2.d_3 spaceBetween = w.d_2.a.b();
                p0.a_2.c_2 centerVertically = p0.a_2.a_3.e;
                p0.g_2.a_2 rowModifierBase = p0.g_2.a_2.B;
                p0.g_2 headerModifier = ac.g_2.u(z0_2.h(rowModifierBase, 0.0F, 1), 0.0F, 20, 0.0F, 0.0F, 13);
                composer.d(-1989997165);
                lh.q_2 headerInvocation = e0.o_2.a_5;
                // The header row puts the title and the counter apart on one line.
                g1.t_2 headerPolicy = w.t0_2.a(spaceBetween, centerVertically, composer, 54);
                composer.d(1376089394);
                a2.b_2 headerDensity = composer.J(q0_2.c());
                a2.j_2 headerLayoutDirection = composer.J(q0_2.d());
                y1_2 headerViewConfiguration = composer.J(q0_2.e());
                i1.a_2.a_3 headerNodeCompanion = i1.a_2.h;
                lh.a_2<i1.a_2> headerFactory = headerNodeCompanion.a();
                lh.q_2<s1_2<i1.a_2>, e0.g_2, Integer, zg.p_2> headerContent = g1.p_2.a(headerModifier);
                if (!(composer.t() instanceof e0.d_2)) {
                    aa.a_2.u();
                    throw null;
                }
                composer.p();
                if (composer.l()) {
                    composer.r(headerFactory);
                } else {
                    composer.B();
                }
                composer.s();
                h2_2.a(composer, headerPolicy, headerNodeCompanion.d());
                h2_2.a(composer, headerDensity, headerNodeCompanion.b());
                h2_2.a(composer, headerLayoutDirection, headerNodeCompanion.c());
                h2_2.a(composer, headerViewConfiguration, headerNodeCompanion.e());
                composer.g();
                s1_2 headerSkippable = s1_2.a(composer);
                Integer headerChanged = 0;
                ((l0.b_2) (Object) headerContent).A(headerSkippable, composer, headerChanged);
                composer.d(2058660585);
                composer.d(-326682362);
                s1.h_2 fontWeight = s1.h_2.C.a();
                k4_2.b("Write your question", null, 0L, o0_2.i(16), null, fontWeight, null, 0L, null, null, 0L, 0,
                        false, 0, null, null, composer, 199686, 0, 65494);
                // The counter shows the current question length against a fixed 250. For example,
                // a 37-character question gives "37/250". Nothing in this method limits the text
                // to that length.
                String counter = SupportSessionBody.getQuestion(question).length() + "/250";
                u0.q_2.a_2 colorCompanion = u0.q_2.b;
                k4_2.b(counter, null, colorCompanion.a(), o0_2.i(14), null, null, null, 0L, null, null, 0L, 0, false,
                        0, null, null, composer, 3456, 0, 65522);
                composer.H();
                composer.H();
                composer.I();
                composer.H();
                composer.H();
                p0.g_2 fieldModifier = t.d_2.b(z0_2.i(ac.g_2.u(z0_2.h(rowModifierBase, 0.0F, 1), 0.0F, 10, 0.0F,
                        0.0F, 13), 150), bc.t0_2.a(1, p0.h_2.c(4292269782L)), null, 2);
                String questionText = SupportSessionBody.getQuestion(question);
                y.f_2 fieldShape = y.g_2.b(8);
                y3_2 fieldDefaults = y3_2.a;
                w3_2 fieldColors = y3_2.a(0L, 0L, p0.h_2.c(4294967295L), 0L, 0L, colorCompanion.b(),
                        colorCompanion.b(), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, composer, 2097051);
                composer.d(-3686930);
                // The same caching pattern as the cards, keyed only on the question holder.
                // QuestionChange is rebuilt only when that holder reports a change or the stored
                // value is still the marker.
                boolean questionChanged = composer.L(question);
                Object onQuestionChange = composer.e();
                if (questionChanged || onQuestionChange == e0.g_2.a_2.b) {
                    onQuestionChange = new QuestionChange(question);
                    composer.C(onQuestionChange);
                }
                composer.H();
                // The field shows questionText read in this run, sends edits to the cached
                // handler, and takes its placeholder from ComposableSingletons.INSTANCE.
                f4_2.a(questionText, (lh.l_2) onQuestionChange, fieldModifier, false, false, null, null,
                        ComposableSingletons.INSTANCE.getPlaceholder(), null, null, false, null, null, null, false, 0,
                        null, fieldShape, fieldColors, composer, 12582912, 0, 130936);
                composer.H();
                composer.H();
                composer.I();
                composer.H();
                composer.H();
                composer.H();
            } else {
                // A session link exists: show the user's place in the queue.
                composer.d(-78739837);
                p0.g_2 innerModifier = z0_2.h(ac.g_2.r(modifier, 16), 0.0F, 1);
                w.d_2.d_3 centerArrangement = w.d_2.e;
                p0.a_2.b_2 centerAlignment = p0.a_2.a_3.g;
                composer.d(-1113030915);
                g1.t_2 innerPolicy = w.l_2.a(centerArrangement, centerAlignment, composer, 54);
                composer.d(1376089394);
                a2.b_2 innerDensity = composer.J(localDensity);
                a2.j_2 innerLayoutDirection = composer.J(localLayoutDirection);
                y1_2 innerViewConfiguration = composer.J(localViewConfiguration);
                lh.q_2<s1_2<i1.a_2>, e0.g_2, Integer, zg.p_2> innerContent = g1.p_2.a(innerModifier);
                if (!(composer.t() instanceof e0.d_2)) {
                    aa.a_2.u();
                    throw null;
                }
                composer.p();
                if (composer.l()) {
                    composer.r(nodeFactory);
                } else {
                    composer.B();
                }
                composer.s();
                c1.f_2.g(composer, "composer");
                h2_2.a(composer, innerPolicy, setMeasurePolicy);
                h2_2.a(composer, innerDensity, setDensity);
                h2_2.a(composer, innerLayoutDirection, setLayoutDirection);
                h2_2.a(composer, innerViewConfiguration, setViewConfiguration);
                composer.g();
                c1.f_2.g(composer, "composer");
                s1_2 innerSkippable = new s1_2<>(composer);
                Integer innerChanged = 0;
                ((l0.b_2) (Object) innerContent).A(innerSkippable, composer, innerChanged);
                composer.d(2058660585);
                composer.d(276693625);
                // This runs each time the link branch runs. The method never sets the flag back to
                // false, so once set it stays true as far as this code is concerned.
                SupportSessionBody.setLinkAvailable(linkAvailable, true);
                c1_2.a(z0_2.i(modifier, 15), composer, 6);
                // The image has "" as its content description.
                x0.b_2 serialImage = p1_2.y(learn.programming.courses.phitron.R.drawable.ic_got_serial, composer, 0);
                g1.d_2 contentScale = g1.d_2.a_2.b;
                c1.f_2.g(modifier, "<this>");
                c1.f_2.g(centerAlignment, "alignment");
                lh.l_2<e1_2, zg.p_2> inspectorInfo = d1_2.a_5;
                lh.l_2<e1_2, zg.p_2> alignInspectorInfo = d1_2.a_5;
                w.r_2 alignModifier = new w.r_2(centerAlignment, alignInspectorInfo);
                modifier.N(alignModifier);
                r0_2.a(serialImage, "", alignModifier, null, contentScale, 0.0F, null, composer, 24632, 104);
                c1_2.a(z0_2.i(modifier, 20), composer, 6);
                // The three queue values from data are passed in this order: approximate time,
                // current serial, then serial.
                SupportSessionComponents.SerialInfo(data.getApproxTime(), data.getCurrentSerial(), data.getSerial(),
                        composer, 0);
                composer.H();
                composer.H();
                composer.I();
                composer.H();
                composer.H();
                composer.H();
            }
            // The footer is built after the if/else, so it appears under both the question form
            // and the queue view.
            p0.g_2 footerModifier = z0_2.h(ac.g_2.u(p0.g_2.a_2.B, 16, 0.0F, 0.0F, 0.0F, 14), 0.0F, 1);
            w.d_2.d_3 footerArrangement = w.d_2.a.a();
            p0.a_2.b_2 footerAlignment = p0.a_2.a_3.f;
            composer.d(-1113030915);
            g1.t_2 footerPolicy = w.l_2.a(footerArrangement, footerAlignment, composer, 54);
            composer.d(1376089394);
            a2.b_2 footerDensity = composer.J(q0_2.c());
            a2.j_2 footerLayoutDirection = composer.J(q0_2.d());
            y1_2 footerViewConfiguration = composer.J(q0_2.e());
            i1.a_2.a_3 footerNodeCompanion = i1.a_2.h;
            lh.a_2<i1.a_2> footerFactory = footerNodeCompanion.a();
            lh.q_2<s1_2<i1.a_2>, e0.g_2, Integer, zg.p_2> footerContent = g1.p_2.a(footerModifier);
            if (!(composer.t() instanceof e0.d_2)) {
                aa.a_2.u();
                throw null;
            }
            composer.p();
            if (composer.l()) {
                composer.r(footerFactory);
            } else {
                composer.B();
            }
            composer.s();
            h2_2.a(composer, footerPolicy, footerNodeCompanion.d());
            h2_2.a(composer, footerDensity, footerNodeCompanion.b());
            h2_2.a(composer, footerLayoutDirection, footerNodeCompanion.c());
            h2_2.a(composer, footerViewConfiguration, footerNodeCompanion.e());
            composer.g();
            s1_2 footerSkippable = s1_2.a(composer);
            Integer footerChanged = 0;
            ((l0.b_2) (Object) footerContent).A(footerSkippable, composer, footerChanged);
            composer.d(2058660585);
            composer.d(276693625);
            // getSessionEventInfo() is called once for each end time, and both times use the same
            // "h:mm a" pattern.
            SupportSessionComponents.SessionTimeRange(
                    SupportSessionComponents.formatDate(data.getSessionEventInfo().getStartDate(), "h:mm a"),
                    SupportSessionComponents.formatDate(data.getSessionEventInfo().getEndDate(), "h:mm a"), composer,
                    0);
            // This single Context is shared by the submit and join actions.
            Context context = composer.J(androidx.compose.ui.platform.x_2.c());
            composer.d(-3686930);
            boolean linkChanged = composer.L(data.getSessionLink());
            Object objE = composer.e();
            // The Intent is built when the session link reports a change or when the stored value
            // is still the e0.g_2.a_2.b marker, so it always carries the current link's Uri.
            if (linkChanged || objE == e0.g_2.a_2.b) {
                Uri sessionLinkUri = Uri.parse(data.getSessionLink());
                objE = new Intent("android.intent.action.VIEW", sessionLinkUri);
                composer.C(objE);
            }
            composer.H();
            Intent intent = (Intent) objE;
            // These three action objects are created again on every run and are not stored like
            // the handlers above. JoinSessionAction receives the remembered intent, which follows
            // the current session link.
            SupportSessionComponents.SessionActions(SupportSessionBody.isLinkAvailable(linkAvailable),
                    new SessionInfoAction(data, infoText, showInfo),
                    new SubmitQuestionAction(context, viewModel, question, selectedType),
                    new JoinSessionAction(context, intent), composer, 0);
            composer.H();
            composer.H();
            composer.I();
            composer.H();
            composer.H();
            composer.H();
            composer.H();
            composer.I();
            composer.H();
            composer.H();
        }
        // Both the skip path and the full path return the same zg.p_2.a value.
        return zg.p_2.a;
    }
}
