/*
 * Checks the saved-state controller's life cycle with a minimal owner. A bundle written by one
 * owner's provider is read back through a new owner, restoring after the owner has started or
 * attaching after it was created throws IllegalStateException, and the view tag helper stores the
 * owner under its tag id.
 */
package app.savedstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedStateRegistryControllerTest {

	static class Owner implements SavedStateOwner {
		/**
		 * createUnsafe skips the main-thread checks, so the test can move between states directly.
		 */
		final LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(this);
		/**
		 * Declared after the lifecycle field, so that field is already set when the controller is
		 * created from this owner.
		 */
		final SavedStateRegistryController controller = SavedStateRegistryController.create(this);

		@Override
		public Lifecycle getLifecycle() {
			return lifecycle;
		}

		@Override
		public SavedStateRegistry getSavedStateRegistry() {
			return controller.getSavedStateRegistry();
		}
	}

	@Test
	public void savedStateComesBackThroughANewOwner() {
		Owner first = new Owner();
		// Restore runs before the lifecycle reaches CREATED; null means there is nothing to
		// restore.
		first.controller.performRestore(null);
		first.lifecycle.setCurrentState(Lifecycle.State.CREATED);
		first.getSavedStateRegistry().registerSavedStateProvider("race", () -> {
			Bundle state = new Bundle();
			state.putInt("number", 7);
			return state;
		});
		Bundle saved = new Bundle();
		// Saving asks each registered provider for its bundle and writes them into saved.
		first.controller.performSave(saved);

		Owner second = new Owner();
		second.controller.performRestore(saved);
		second.lifecycle.setCurrentState(Lifecycle.State.CREATED);
		// Consuming removes the key, so a second call for "race" would return null.
		assertEquals(7, second.getSavedStateRegistry().consumeRestoredStateForKey("race").getInt("number"));
	}

	@Test
	public void attachingOrRestoringLateIsRefused() {
		Owner owner = new Owner();
		owner.controller.performRestore(null);
		owner.lifecycle.setCurrentState(Lifecycle.State.STARTED);
		// Restoring once the owner is STARTED is refused.
		assertThrows(IllegalStateException.class, () -> owner.controller.performRestore(new Bundle()));
		Owner late = new Owner();
		late.lifecycle.setCurrentState(Lifecycle.State.CREATED);
		// Attaching after the owner reached CREATED is refused as well.
		assertThrows(IllegalStateException.class, late.controller::performAttach);
	}

	@Test
	public void theViewTagHoldsTheOwner() {
		View view = new View(RuntimeEnvironment.getApplication());
		Owner owner = new Owner();
		SavedStateViewTags.setViewTreeOwner(view, owner);
		// The key is a resource id, as View.getTag(int) requires.
		assertSame(owner, view.getTag(SavedStateTagIds.savedStateOwnerTag));
	}
}
