/*
 * Stores a SavedStateOwner on a View as a keyed tag, after checking that the view is non-null.
 */
package app.savedstate;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public abstract class SavedStateViewTags {
    public static final void setViewTreeOwner(View view, SavedStateOwner owner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(SavedStateTagIds.savedStateOwnerTag, owner);
    }
}
