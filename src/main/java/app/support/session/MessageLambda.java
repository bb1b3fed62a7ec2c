/*
 * Renders a stored message string through k4_2.b with a fixed colour and a flags value derived
 * from the stored style integer.
 */
package app.support.session;

import b0.k4_2;

import e0.g_2;

import lh.p_2;

import mh.l_2;

import p0.h_2;

public final class MessageLambda extends l_2 implements p_2{

	public final String message;
	public final int messageStyle;

	public MessageLambda(String msg, int style){
		super(2);
		message = msg;
		messageStyle = style;
	}

	@Override
	public Object invoke(Object o, Object changed) {
		g_2 composer = (g_2) o;
		if (((((Number) changed).intValue() & 11) ^ 2) == 0 && composer.q()) {
			composer.x();
		} else {
			long color = h_2.c(4294906735L);
			int dimension = p0.g_2.u_3;
			// The flags are ((messageStyle >> 6) & 0xe) | 0x1b0. For style 0x80 this gives 2 |
			// 0x1b0 = 0x1b2, and style 0 gives 0x1b0.
			k4_2.b(message, ac.g_2.r(p0.g_2.a_2.B, 12), color, 0, null, null, null, 0,
					null, null, 0, 0, false, 0, null, null, composer,
					((messageStyle >> 0x6) & 0xe | 0x1b0), 0, 0xfff8
			);
		}

		return zg.p_2.a;
	}
}
