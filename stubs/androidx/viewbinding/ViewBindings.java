// Stand-in for androidx.viewbinding.ViewBindings of the androidx.databinding:viewbinding library,
// which the build does not take from the registry yet; drop it when pom.xml adds that library.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** Look-ups that generated bindings use. */
public final class ViewBindings {

    private ViewBindings() {
    }

    /** The view with this id among the root's descendants (not the root itself), or null. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
