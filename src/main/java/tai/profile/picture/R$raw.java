/*
 * Holds one raw resource ID, 0x7f100000, in an uninstantiable constants class.
 */
package tai.profile.picture;

public final class R$raw {
  public static final int zeus_keep_res_live = 0x7f100000;

  private R$raw() {}
}
