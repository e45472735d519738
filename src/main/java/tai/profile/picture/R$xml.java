/*
 * Exposes IDs of the app's XML resources as compile-time int constants in a class with a private
 * constructor. The values share the upper half 0x7f14 and rise by one in ascending name order from
 * 0x0000 to 0x000d, giving 14 entries. standalone_badge precedes its suffixed variants because a
 * prefix sorts first.
 */
package tai.profile.picture;

public final class R$xml {
  public static final int file_paths = 0x7f140000;

  public static final int jz_network_security_config = 0x7f140001;

  public static final int media_picker_file_paths = 0x7f140002;

  public static final int network_security_config = 0x7f140003;

  public static final int standalone_badge = 0x7f140004;

  public static final int standalone_badge_gravity_bottom_end = 0x7f140005;

  public static final int standalone_badge_gravity_bottom_start = 0x7f140006;

  public static final int standalone_badge_gravity_top_start = 0x7f140007;

  public static final int standalone_badge_offset = 0x7f140008;

  public static final int update_file_paths = 0x7f140009;

  public static final int util_code_provider_paths = 0x7f14000a;

  public static final int ykfsdk_file_paths = 0x7f14000b;

  public static final int ykfsdk_mimetypes = 0x7f14000c;

  public static final int ykfsdk_network_security_config = 0x7f14000d;

  private R$xml() {}
}
