/*
 * Stand-in for androidx.viewbinding (Google's registry only, not served here): the one interface that
 * PermissionX's dialog bindings implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
