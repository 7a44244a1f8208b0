package android.support.prayer;

import java.util.Collections;
import java.util.List;

/**
 * Immutable range with a label and items. The items are wrapped as a read-only view, so changes to
 * the caller's list still show through. rangeSize is computed by IndexUtils from the two indexes.
 */
public final class RangeSelection {

  public final int startIndex;
  public final int endIndex;
  public final String label;
  public final List<String> items;
  public final int rangeSize;

  public RangeSelection(int startIndex, int endIndex, String label,
      List<String> items) {
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.label = label;
    this.items = Collections.unmodifiableList(items);
    rangeSize = IndexUtils.rangeSize(startIndex, endIndex);
  }
}
