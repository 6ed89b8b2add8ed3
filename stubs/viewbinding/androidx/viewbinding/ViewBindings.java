// Stand-in for androidx.viewbinding (the artifact is not served by the registry): the lookup ActivityMainBinding.bind uses.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** Stand-in for androidx.viewbinding.ViewBindings: finds a view by id among the root's descendants. */
public final class ViewBindings {
  private ViewBindings() {}

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
    if (!(rootView instanceof ViewGroup)) return null;
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      T view = group.getChildAt(i).findViewById(id);
      if (view != null) return view;
    }
    return null;
  }
}
