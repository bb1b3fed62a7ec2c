/*
 * Returns its String argument unchanged, as a Kotlin one-argument function whose shared INSTANCE
 * can be passed wherever such a function is expected.
 */
package app.quiz.answer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StringIdentityLambda extends Lambda<String> implements Function1<String, String> {
    public static final StringIdentityLambda INSTANCE = new StringIdentityLambda();

    public StringIdentityLambda() {
        super(1);
    }

    @Override
    public String invoke(String s) {
        String it = s;
        return it;
    }

}
