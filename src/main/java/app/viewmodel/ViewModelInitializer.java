/*
 * Holds a ViewModel's Java class together with the function that builds it from CreationExtras.
 * Both values are checked for null and cannot change after construction.
 */
package app.viewmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelInitializer<T extends ViewModel> {
    private final Class<T> clazz;
    private final Function1<CreationExtras, T> initializer;

    public ViewModelInitializer(Class<T> clazz, Function1<? super CreationExtras, ? extends T> initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.clazz = clazz;
        // This unchecked cast narrows the wildcard function type, so getInitializer can return
        // Function1<CreationExtras, T>.
        this.initializer = (Function1) initializer;
    }

    public final Class<T> getClazz() {
        return clazz;
    }

    public final Function1<CreationExtras, T> getInitializer() {
        return initializer;
    }
}
