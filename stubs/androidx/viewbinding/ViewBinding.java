// Stand-in for androidx.viewbinding.ViewBinding of the androidx.databinding:viewbinding library,
// which the build does not take from the registry yet; drop it when pom.xml adds that library.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A generated binding of one layout: its root view. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
