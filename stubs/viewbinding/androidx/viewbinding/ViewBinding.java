// Stand-in for androidx.viewbinding (the artifact is not served by the registry): the interface ActivityMainBinding implements.
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

/** Stand-in for androidx.viewbinding:viewbinding (not served by the registry); same API. */
public interface ViewBinding {
  @NonNull
  View getRoot();
}
