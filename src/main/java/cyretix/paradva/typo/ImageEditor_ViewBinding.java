/*
 * Binds ImageEditor's root FrameLayout from a view hierarchy through Butter Knife and clears it on
 * unbind. The one-argument constructor uses the activity window's decor view as the source.
 */
package cyretix.paradva.typo;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ImageEditor_ViewBinding implements Unbinder {
  private ImageEditor target;

  @UiThread
  public ImageEditor_ViewBinding(ImageEditor target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageEditor_ViewBinding(ImageEditor target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageEditor target = this.target;
    // Because target is nulled next, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
  }
}
