/*
 * Holds one plurals resource ID, 0x7f0f0000, in an uninstantiable constants class.
 */
package tai.profile.picture;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 0x7f0f0000;

  private R$plurals() {}
}
