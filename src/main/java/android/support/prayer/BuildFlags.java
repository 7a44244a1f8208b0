/*
 * Holds a constant DEBUG flag, which parses to false.
 */
package android.support.prayer;

public final class BuildFlags {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

}
