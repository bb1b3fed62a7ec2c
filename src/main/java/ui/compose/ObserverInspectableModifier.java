package ui.compose;

import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.InspectorValueInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * A modifier that passes each observed MediaDrmSource to one callback and also carries inspector
 * info.
 */
public final class ObserverInspectableModifier
        extends InspectorValueInfo implements ObserverModifier{
    public final Function1<MediaDrmSource, Unit> observer;

    /**
     * The four overrides below forward to the shared default implementations, with this as the
     * element.
     */
    @Override
    public <R> R A(R initial, Function2<? super R, ? super p0.g_2.c_2, ? extends R> operation) {
        return p0.g_2.c_2.a_2.b(this, initial, operation);
    }

    @Override
    public p0.g_2 N(p0.g_2 other) {
        return p0.g_2.c_2.a_2.d(this, other);
    }

    @Override
    public boolean S(Function1<? super p0.g_2.c_2, Boolean> predicate) {
        return p0.g_2.c_2.a_2.a(this, predicate);
    }

    @Override
    public <R> R o0(R initial, Function2<? super p0.g_2.c_2, ? super R, ? extends R> operation) {
        return p0.g_2.c_2.a_2.c(this, initial, operation);
    }

    public ObserverInspectableModifier(@NotNull Function1<? super MediaDrmSource, Unit> observer, @NotNull Function1<? super InspectorInfo, Unit> inspectorInfo) {
        super(inspectorInfo);
        // The cast holds because the callback is only ever invoked with a MediaDrmSource.
        this.observer = (Function1<MediaDrmSource, Unit>) observer;
    }

    @Override
    public void observe(MediaDrmSource mds) {
        this.observer.invoke(mds);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ObserverInspectableModifier)) {
            return false;
        }
        // Equality depends only on the observer. Inspector info is ignored, so two instances with
        // the same callback compare equal.
        return Intrinsics.areEqual(this.observer, ((ObserverInspectableModifier)other).observer);
    }

    @Override
    public int hashCode() {
        // Uses only the observer, to match equals.
        return this.observer.hashCode();
    }
}
