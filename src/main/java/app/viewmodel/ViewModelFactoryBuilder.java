/*
 * Collects pairs of a ViewModel class and its creation function, then turns them into a
 * ViewModelProvider.Factory. Initializers are kept in call order, and a class added twice keeps
 * both entries.
 */
package app.viewmodel;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ViewModelFactoryBuilder {
    private final List<ViewModelInitializer> initializers;

    public ViewModelFactoryBuilder() {
        this.initializers = new ArrayList();
    }

    public final <T extends ViewModel> void addInitializer(KClass<T> clazz, Function1<? super CreationExtras, ? extends T> initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // The Kotlin class is turned into its Java Class, which is the form
        // ViewModelInitializerFactory compares against the requested class.
        initializers.add(new ViewModelInitializer(JvmClassMappingKt.getJavaClass(clazz), initializer));
    }

    public final ViewModelProvider.Factory build() {
        // The list is copied into an array, so initializers added after build do not change the
        // returned factory.
        ViewModelInitializer[] initializerArray = this.initializers.toArray(new ViewModelInitializer[0]);
        return new ViewModelInitializerFactory(Arrays.copyOf(initializerArray, initializerArray.length));
    }
}
