package com.amazon.videoads.android.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers for views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Sets the view's visibility; a null view is left alone. */
    public static void setVisibility(final View view, final int visibility) {

        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * @return the first view in the container's tree whose id, as a decimal string, equals id and
     *         which is a T, else null
     */
    public static <T extends View> T findViewById(final ViewGroup container, final String id,
            final Class<T> type) {

        for (int i = 0; i < container.getChildCount(); i++) {
            final View child = container.getChildAt(i);
            if (Integer.toString(child.getId()).equals(id) && type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                final T found = findViewById((ViewGroup) child, id, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
