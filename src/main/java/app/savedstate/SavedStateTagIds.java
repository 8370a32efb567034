package app.savedstate;

/**
 * Used as a View.setTag key, which must be a resource id or setTag throws.
 */
public abstract class SavedStateTagIds {
    // Tag used to associate a view instance with its corresponding SavedStateOwner object.
    public static final int savedStateOwnerTag = R.id.saved_state_owner_tag;
}
