/*
 * Holds five prebuilt lambdas, each a static field set once at class load. Each field comes from
 * passing a fixed integer key, false and a stateless singleton body to aa.a_2.n. Each body takes
 * the composer and a changed-flags integer and runs its drawing calls only when the flags test
 * passes; otherwise it calls composer.x(). Four bodies render fixed text through k4_2.b. The
 * back-icon body instead builds and caches an arrow vector and draws it with r1_2.b.
 */
package app.support.session;

import a2.j_2;

import androidx.compose.ui.platform.q0_2;
import androidx.compose.ui.platform.y1_2;

import b0.k4_2;
import b0.k_2;
import b0.p4_2;
import b0.r1_2;

import e0.g_2;
import e0.h2_2;
import e0.o_2;
import e0.s1_2;

import ui.compose.t_2;

import java.util.ArrayList;

import lh.p_2;
import lh.q_2;

import mh.l_2;

import o1.s_2;

import s1.h_2;

import u0.m0_2;

import app.ui.layout.z0_2;

import y0.f_2;

import z.n_2;

public final class ComposableSingletons {

	public static final ComposableSingletons INSTANCE = new ComposableSingletons();

	/**
	 * The cast through the raw p_2 type lets the result of aa.a_2.n be stored with full generic
	 * arguments. Each field's key differs from the other four.
	 */
	public static p_2<g_2, Integer, zg.p_2> lambda_leaveSession = (p_2<g_2, Integer, zg.p_2>) (p_2) aa.a_2.n(-985536141, false, LeaveSessionLambda.INSTANCE);

	public static p_2<g_2, Integer, zg.p_2> lambda_backIcon = (p_2<g_2, Integer, zg.p_2>) (p_2) aa.a_2.n(-985542273, false, BackIconLambda.INSTANCE);

	public static p_2<g_2, Integer, zg.p_2> lambda_noConnection = (p_2<g_2, Integer, zg.p_2>) (p_2) aa.a_2.n(-985550022, false, NoConnectionLambda.INSTANCE);

	/**
	 * Only the write-here lambda has a getter; it reads the static field, so every instance
	 * returns the same object.
	 */
	public final p_2<g_2, Integer, zg.p_2> getLambda_writeHere() {
		return lambda_writeHere;
	}

	public static p_2<g_2, Integer, zg.p_2> lambda_writeHere = (p_2<g_2, Integer, zg.p_2>) (p_2) aa.a_2.n(-985557430, false, WriteHereLambda.INSTANCE);

	public static p_2<g_2, Integer, zg.p_2> lambda_noSession = (p_2<g_2, Integer, zg.p_2>) (p_2) aa.a_2.n(-985565206, false, NoSessionLambda.INSTANCE);

	public static final class LeaveSessionLambda extends l_2 implements p_2 {

		public static final LeaveSessionLambda INSTANCE = new LeaveSessionLambda();

		public LeaveSessionLambda() {
			super(2);
		}

		@Override
		public Object invoke(Object p1, Object p2) {
			final g_2 $composer = (g_2) p1;
			int $changed = ((Number) p2).intValue();
			// The body runs unless ($changed & 11) equals 2 and $composer.q() is true. For
			// $changed = 3: 3 & 11 = 3 and 3 ^ 2 = 1, so the body runs without consulting q(). For
			// $changed = 2 the result is 0, and q() decides.
			if (((($changed & 11) ^ 2) != 0) || !$composer.q()) {
				p0.a_2.b_2 alignment = p0.a_2.a_3.g;
				p0.g_2 modifier = z0_2.h(p0.g_2.a_2.B, 0.0F, 1);
				$composer.d(-1113030915);
				q_2 function = o_2.a_5;

				w.d_2 arrangements = w.d_2.a;
				t_2 arrangement = w.l_2.a(
						w.d_2.d,
						alignment, $composer, 48
				);
				$composer.d(1376089394);
				a2.b_2 density = $composer.J(q0_2.e_4);
				j_2 layoutDir = $composer.J(q0_2.j_3);
				y1_2 viewConfiguration = $composer.J(q0_2.n_3);
				lh.a_2<i1.a_2> factory = i1.a_2.a_3.b_4;
				q_2<s1_2<i1.a_2>, g_2, Integer, zg.p_2> materializer = g1.p_2.a(modifier);
				// If $composer.t() is not an e0.d_2, aa.a_2.u() is called and null is thrown,
				// raising a NullPointerException, so the steps below never run with another type.
				if (!(($composer.t() instanceof e0.d_2))) {
					aa.a_2.u();
					throw null;
				}
				$composer.p();
				// The order matters: p() runs first, then r(factory) when l() is true or B()
				// otherwise, then s(), and only then do the h2_2.a calls write arrangement,
				// density and layout direction into their slots.
				if ($composer.l()) {
					$composer.r(factory);
				} else {
					$composer.B();
				}
				$composer.s();
				h2_2.a($composer, arrangement, i1.a_2.a_3.e_4);
				h2_2.a($composer, density, i1.a_2.a_3.d_4);
				h2_2.a($composer, layoutDir, i1.a_2.a_3.f);
				s1_2 scope = n_2.a($composer, viewConfiguration, i1.a_2.a_3.g, $composer, "composer", $composer);
				Integer i = 0;
				((l0.b_2) (Object) materializer).A(scope, $composer, i);
				$composer.d(2058660585);
				$composer.d(276693625);

				x1.c_2 bomb = new x1.c_2(3);
				g_2 composer = $composer;
				k4_2.b("Do you want to leave the session?", null, 0, 0, null, null, null, 0, null, bomb, 0, 0,
						false, 0, null, null, composer, 6, 0, 65022
				);

				k_2.a(composer);
			} else {
				$composer.x();
			}
			return zg.p_2.a;
		}
	}

	public static final class BackIconLambda extends l_2 implements p_2 {

		public static final BackIconLambda INSTANCE = new BackIconLambda();

		public BackIconLambda() {
			super(2);
		}

		@Override
		public Object invoke(Object p1, Object p2) {
			g_2 composer = (g_2) p1;
			int $changed = ((Number) p2).intValue();
			if (((($changed & 11) ^ 2) != 0) || !composer.q()) {
				y0.c_2 imageVector= c0.a_2.a;
				// Build the icon once and cache it
				if (imageVector == null) {
					// The path coordinates below are in the 24 by 24 space given to this builder,
					// and the list is finished by appending f_2.b_2.c.
					y0.c_2.a_2 builder = new y0.c_2.a_2("Filled.ArrowBack", 24.0f, 24.0f, 24.0f, 24.0f, 0, 0, 0x60);

					int pathFillType = y0.q_2.a;
					u0.q_2.a_2 colorCompanion = u0.q_2.b;
					long color = u0.q_2.c;
					m0_2 fill = new m0_2(color, null );
					ArrayList<f_2> pathData = new ArrayList<>();
					pathData.add(new f_2.f_3(20f, 11f));
					pathData.add(new f_2.d_2(7.83f));
					pathData.add(new f_2.m_2(5.59f, -5.59f));
					pathData.add(new f_2.e_2(12f, 4f));
					pathData.add(new f_2.m_2(-8f, 8f));
					pathData.add(new f_2.m_2(8f, 8f));
					pathData.add(new f_2.m_2(1.41f, -1.41f));
					pathData.add(new f_2.e_2(7.83f, 13f));
					pathData.add(new f_2.d_2(20f));
					pathData.add(new f_2.r_2(-2f));

					pathData.add(f_2.b_2.c);

					builder.b(pathData, 0, "", fill, 1f, null, 1f, 1f,
							0, 2, 1f, 0f, 1f, 0f
					);
					imageVector = builder.d();

					// Storing the vector in the static c0.a_2.a means that later calls find the
					// field non-null at the top of this branch and skip the build.
					c0.a_2.a = imageVector;
				}
				r1_2.b( imageVector, "Back", null, 0, composer, 48, 12);
			} else {
				composer.x();
			}
			return zg.p_2.a;
		}
	}

	public static final class NoConnectionLambda extends l_2 implements p_2 {

		public static final NoConnectionLambda INSTANCE = new NoConnectionLambda();

		public NoConnectionLambda() {
			super(2);
		}

		@Override
		public Object invoke(Object p1, Object p2) {
			final g_2 $composer = (g_2) p1;
			int $changed = ((Number) p2).intValue();
			if (((($changed & 11) ^ 2) != 0) || !$composer.q()) {
				h_2.a_2 weightCompanion = h_2.C;
				h_2 weight = h_2.J;
				q_2 function = o_2.a_5;
				// The value passed to k4_2.b comes from field e of what $composer.J returns for
				// p4_2.a_5, not from a constant.
				s_2 contentColor = $composer.J(p4_2.a_5).e;
				int dimension = p0.g_2.u_3;
				// The flags 196662 and mask 0x7dfc match the no-session body exactly; only the
				// string differs.
				k4_2.b(
						"Internet connection problem. Please try again.",
				 		ac.g_2.r(p0.g_2.a_2.B, 10), 0, 0, null, weight, null, 0, null,
						new x1.c_2(3), 0, 0, false, 0, null, contentColor, $composer, 196662, 0, 0x7dfc
				);
			} else {
				$composer.x();
			}
			return zg.p_2.a;
		}
	}

	public static final class WriteHereLambda extends l_2 implements p_2 {

		public static final WriteHereLambda INSTANCE = new WriteHereLambda();

		public WriteHereLambda() {
			super(2);
		}

		@Override
		public Object invoke(Object p1, Object p2) {
			g_2 composer = (g_2) p1;
			int $changed = ((Number) p2).intValue();
			if (((($changed & 11) ^ 2) != 0) || !composer.q()) {
				// Only the string and the flags 6 and 0xfffe are set; every other argument is
				// null, 0 or false.
				k4_2.b("Write here", null, 0, 0, null, null, null, 0,
						null, null, 0, 0, false, 0, null, null,
						composer, 6, 0, 0xfffe
				);
			} else {
				composer.x();
			}
			return zg.p_2.a;
		}
	}

	public static final class NoSessionLambda extends l_2 implements p_2 {

		public static final NoSessionLambda INSTANCE = new NoSessionLambda();

		public NoSessionLambda() {
			super(2);
		}

		@Override
		public Object invoke(Object p1, Object p2) {
			g_2 composer = (g_2) p1;
			int $changed = ((Number) p2).intValue();
			if (((($changed & 11) ^ 2) != 0) || !composer.q()) {
				h_2.a_2 weightCompanion = h_2.C;
				h_2 weight = h_2.J;
				q_2 function = o_2.a_5;
				s_2 contentColor = composer.J(p4_2.a_5).e;
				int dimension = p0.g_2.u_3;
				String string = "There is no running session.";
				k4_2.b(string, ac.g_2.r(p0.g_2.a_2.B, 10), 0, 0, null, weight, null, 0, null, new x1.c_2(3), 0, 0,
						false, 0, null, contentColor, composer, 196662, 0, 0x7dfc
				);
			} else {
				composer.x();
			}
			return zg.p_2.a;
		}
	}
}
