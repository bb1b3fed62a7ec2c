package playerui;

import com.google.android.exoplayer2.h0_2;
import com.google.android.exoplayer2.i0_2;
import com.google.android.exoplayer2.i_2;
import com.google.android.exoplayer2.s_2;
import com.google.android.exoplayer2.t_2;
import com.google.android.exoplayer2.x_2;
import com.google.android.exoplayer2.z_2;

import c1.f_2;

import d7.y_2;

import j9.r_2;

import java.util.List;

import u8.c_2;

import w7.a_2;

/**
 * Player listener that passes every callback except L on to the static y_2 method for that
 * callback. It hands over itself and the arguments unchanged and adds no behaviour of its own.
 */
public final class PlayerEventListener implements z_2.d_2 {
    @Override
    public void A(z_2.e_2 from, z_2.e_2 to, int reason) {
        y_2.u(this, from, to, reason);
    }

    @Override
    public void B(int i) {
        y_2.p(this, i);
    }

    @Override
    public void C(boolean z) {
        y_2.i(this, z);
    }

    @Override
    public void D(int i) {
        y_2.t(this, i);
    }

    @Override
    public void G(i0_2 value) {
        y_2.D(this, value);
    }

    @Override
    public void I(boolean z) {
        y_2.g(this, z);
    }

    @Override
    public void J() {
        y_2.x(this);
    }

    /**
     * The only callback with its own behaviour. It prints the error's stack trace and nothing
     * else: playback state is not changed, and the error is not rethrown.
     */
    @Override
    public void L(x_2 error) {
        f_2.g(error, "error");
        error.printStackTrace();
    }

    @Override
    public void N(z_2.b_2 value) {
        y_2.a(this, value);
    }

    @Override
    public void P(h0_2 value, int i) {
        y_2.B(this, value, i);
    }

    @Override
    public void Q(int i) {
        y_2.o(this, i);
    }

    @Override
    public void T(i_2 value) {
        y_2.d(this, value);
    }

    @Override
    public void V(t_2 value) {
        y_2.k(this, value);
    }

    @Override
    public void W(boolean z) {
        y_2.y(this, z);
    }

    @Override
    public void X(z_2 player, z_2.c_2 events) {
        y_2.f(this, player, events);
    }

    @Override
    public void a0(int i, boolean z) {
        y_2.e(this, i, z);
    }

    @Override
    public void c(a_2 value) {
        y_2.l(this, value);
    }

    @Override
    public void c0(int i) {
        y_2.w(this, i);
    }

    @Override
    public void d0() {
        y_2.v(this);
    }

    @Override
    public void e(c_2 value) {
        y_2.c(this, value);
    }

    @Override
    public void e0(s_2 value, int i) {
        y_2.j(this, value, i);
    }

    @Override
    public void f0(boolean z, int i) {
        y_2.m(this, z, i);
    }

    @Override
    public void i0(com.google.android.exoplayer2.trackselection.e_2 value) {
        y_2.C(this, value);
    }

    @Override
    public void j0(int i, int i2) {
        y_2.A(this, i, i2);
    }

    @Override
    public void k(boolean z, int i) {
        y_2.s(this, z, i);
    }

    @Override
    public void k0(com.google.android.exoplayer2.y_2 value) {
        y_2.n(this, value);
    }

    /**
     * This callback also takes an x_2 error but only forwards it, unlike L.
     */
    @Override
    public void m0(x_2 error) {
        y_2.r(this, error);
    }

    @Override
    public void p(r_2 value) {
        y_2.E(this, value);
    }

    @Override
    public void p0(boolean z) {
        y_2.h(this, z);
    }

    @Override
    public void q(boolean z) {
        y_2.z(this, z);
    }

    @Override
    public void s(List list) {
        y_2.b(this, list);
    }
}
