/*
 * Gives a writable CreationExtras whose map starts with a copy of another extras' entries, then
 * reads and writes values by typed key.
 */
package app.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MutableExtras extends CreationExtras {

    public MutableExtras(CreationExtras initialExtras) {
        super();
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // Copies each entry of initialExtras into this instance's own map.
        this.getMap$lifecycle_viewmodel_release().putAll(initialExtras.getMap$lifecycle_viewmodel_release());
    }

    public MutableExtras(CreationExtras initialExtras, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of the mask selects the empty default extras
        this((mask & 1) != 0 ? CreationExtras.Empty.INSTANCE : initialExtras);
    }

    /**
     * Passes mask 1, so the null initialExtras is swapped for Empty before the non-null check can
     * reject it.
     */
    public MutableExtras() {
        this(null, 1, null);
    }

    public <T> T get(CreationExtras.Key<T> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Returns null when the key has no entry; the cast is unchecked and holds only if put
        // stored a T under each Key<T>.
        return (T) this.getMap$lifecycle_viewmodel_release().get(key);
    }

    public <T> void put(CreationExtras.Key<T> key, T t) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.getMap$lifecycle_viewmodel_release().put(key, t);
    }
}
