/*
 * Pairs a SavedStateOwner with a new SavedStateRegistry and drives that registry through attach,
 * restore and save. performAttach must run while the owner's lifecycle is still INITIALIZED; it
 * adds a Recreator observer and attaches the registry to the lifecycle. performRestore attaches
 * first if needed, then restores only while the owner is below STARTED. performSave writes the
 * registry's state into a caller's Bundle. Callers build instances through the static create,
 * which goes through the Companion.
 */
package app.savedstate;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateRegistryController {
    public static final Companion Companion = new Companion(null);
    private final SavedStateOwner owner;
    private final SavedStateRegistry registry;
    /**
     * Set to true by performAttach, not by performRestore; performRestore reads it to avoid
     * attaching a second time.
     */
    private boolean restored;

    /**
     * Public entry for the Companion; the marker is ignored and the call forwards to the private
     * constructor.
     */
    public SavedStateRegistryController(SavedStateOwner owner, DefaultConstructorMarker marker) {
        this(owner);
    }

    private SavedStateRegistryController(SavedStateOwner owner) {
        this.owner = owner;
        this.registry = new SavedStateRegistry();
    }

    public static final SavedStateRegistryController create(SavedStateOwner owner) {
        return Companion.create(owner);
    }

    public final SavedStateRegistry getSavedStateRegistry() {
        return this.registry;
    }

    public final void performAttach() {
        Lifecycle lifecycle = owner.getLifecycle();
        // Any later state, such as CREATED, makes the attach throw.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }

        lifecycle.addObserver(new Recreator(owner));
        this.registry.performAttach$savedstate_release(lifecycle);
        this.restored = true;
    }

    public final void performRestore(Bundle savedState) {
        // Lets a caller restore without calling performAttach first; once the owner has left
        // INITIALIZED, that implicit attach throws instead.
        if (!this.restored) {
            this.performAttach();
        }

        Lifecycle lifecycle = owner.getLifecycle();
        // Restoring is only allowed before the owner reaches STARTED
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException("performRestore cannot be called when owner is " + lifecycle.getCurrentState());
        }

        registry.performRestore$savedstate_release(savedState);
    }

    public final void performSave(Bundle outBundle) {
        Intrinsics.checkNotNullParameter(outBundle, "outBundle");
        this.registry.performSave(outBundle);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Rejects a null owner before the controller is built.
         */
        public final SavedStateRegistryController create(SavedStateOwner owner) {
            Intrinsics.checkNotNullParameter(owner, "owner");
            return new SavedStateRegistryController(owner, null);
        }
    }
}
