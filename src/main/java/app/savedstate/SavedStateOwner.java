package app.savedstate;

import androidx.savedstate.SavedStateRegistryOwner;

/**
 * The owner whose saved state SavedStateRegistryController attaches, saves and restores.
 */
public interface SavedStateOwner extends SavedStateRegistryOwner {
}
