/*
 * Animatable property whose value is kept in a view tag and applied as the alpha of each current
 * child, leaving the group's own alpha unchanged.
 */
package android.support.prayer;

import android.util.Property;
import android.view.ViewGroup;

import com.brisavan.qnetramadan.R;

/** Property for setting the alpha property on all children of a ViewGroup to emulate parent alpha behavior. */
public final class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

  public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
      new ChildrenAlphaProperty("childrenAlpha");

  private ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }

  @Override
  public Float get(ViewGroup viewGroup) {
    Float alpha = (Float) viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag);
    // Before any set call there is no tag, so the value reads as fully opaque, 1.
    return alpha != null ? alpha : 1f;
  }

  @Override
  public void set(ViewGroup viewGroup, Float alphaValue) {
    viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(alphaValue));
    // Only the children present at this call are changed; children added later keep their own
    // alpha.
    int childCount = viewGroup.getChildCount();
    for (int i = 0; i < childCount; i++) {
      viewGroup.getChildAt(i).setAlpha(alphaValue);
    }
  }
}
