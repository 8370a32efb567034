package app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

// An implementation of the ViewModelProvider.Factory interface that creates a ViewModel instance
// for a given class by using a set of ViewModelInitializer instances.
//
// When a ViewModel is requested, the factory invokes the initializer of every ViewModelInitializer
// registered for the requested class; the result of the last match is used. If no initializer
// yields a ViewModel, it throws an IllegalArgumentException.
public final class ViewModelInitializerFactory implements ViewModelProvider.Factory {
    private final ViewModelInitializer[] initializers;

    public ViewModelInitializerFactory(ViewModelInitializer... initializers) {
        this.initializers = initializers;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        T viewModel = null;
        // Every exact class match is invoked in order and the last result wins; subclasses never
        // match.
        for (ViewModelInitializer init : this.initializers) {
            if (Intrinsics.areEqual(init.getClazz(), modelClass)) {
                Object create = init.getInitializer().invoke(extras);
                // A non-ViewModel or null result clears an earlier match, so a later failing
                // initializer makes creation fail.
                if (create instanceof ViewModel) {
                    viewModel = (T) create;
                } else {
                    viewModel = null;
                }
            }
        }

        // Covers both no registered class and a last match that returned no ViewModel.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }

        return viewModel;
    }
}
