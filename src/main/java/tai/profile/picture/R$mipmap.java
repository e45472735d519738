/*
 * Maps each mipmap image name to a fixed int resource ID, which Android's resource APIs resolve to
 * the packaged image. The class holds only public static final int constants and cannot be
 * instantiated, so callers read fields such as R$mipmap.icon_back directly and pass them wherever
 * an image resource ID is expected. Every value shares the upper half 0x7f0e. In Android's
 * resource ID layout the top byte marks the app's own package and the next byte the resource type,
 * while the low 16 bits number the entries. Names appear in ascending ASCII order and the low
 * halves climb by one from 0x0000 to 0x0174 without gaps, so the 373 IDs follow name order.
 */
package tai.profile.picture;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * and serves purely as a namespace for the ID constants below.
 */
public final class R$mipmap {
  /**
   * Lowest ID in the table, with low half 0x0000. Each constant is a static final int set from a
   * literal, so javac copies its value into every class that reads it, and a changed value takes
   * effect there only after those classes are recompiled.
   */
  public static final int back_w = 0x7f0e0000;

  /**
   * Comes after back_w because a name that is a prefix of a longer one sorts first. The one-step
   * gap, 0x0000 to 0x0001, is what adjacent names get throughout the class.
   */
  public static final int back_white_icon = 0x7f0e0001;

  /**
   * banner1 through banner3 take consecutive IDs 0x7f0e0002 to 0x7f0e0004, so banner3 equals
   * banner1 + 2; that arithmetic holds only while no name sorting between them is inserted.
   */
  public static final int banner1 = 0x7f0e0002;

  public static final int banner2 = 0x7f0e0003;

  public static final int banner3 = 0x7f0e0004;

  public static final int bg_banner1 = 0x7f0e0005;

  public static final int bg_home = 0x7f0e0006;

  public static final int bg_orange_tip = 0x7f0e0007;

  public static final int bg_pay_btn = 0x7f0e0008;

  public static final int bg_pay_vip_dialog1 = 0x7f0e0009;

  public static final int bg_red_solid = 0x7f0e000a;

  public static final int bg_vip_dialog1 = 0x7f0e000b;

  public static final int bg_vip_discount_desc1 = 0x7f0e000c;

  public static final int bp_vip_nor = 0x7f0e000d;

  public static final int bp_vip_sel = 0x7f0e000e;

  public static final int btn_album_disalbe = 0x7f0e000f;

  public static final int btn_album_enalbe = 0x7f0e0010;

  public static final int btn_next_step = 0x7f0e0011;

  /**
   * The _nor and _sel pairs, such as dialog_item_nor 0x7f0e0012 and dialog_item_sel 0x7f0e0013,
   * are two independent IDs one apart, so a view that shows both states has to reference each one
   * separately.
   */
  public static final int dialog_item_nor = 0x7f0e0012;

  public static final int dialog_item_sel = 0x7f0e0013;

  public static final int home_vip_bt = 0x7f0e0014;

  public static final int home_vip_del = 0x7f0e0015;

  /**
   * First of the 39 ic_clothing_child entries. Its low half 0x0016 is 22, matching the 22 names
   * that sort before it, and the series ends at ic_clothing_child39 = 0x7f0e003c because 22 + 38 =
   * 60 = 0x3c.
   */
  public static final int ic_clothing_child01 = 0x7f0e0016;

  public static final int ic_clothing_child02 = 0x7f0e0017;

  public static final int ic_clothing_child03 = 0x7f0e0018;

  public static final int ic_clothing_child04 = 0x7f0e0019;

  public static final int ic_clothing_child05 = 0x7f0e001a;

  public static final int ic_clothing_child06 = 0x7f0e001b;

  public static final int ic_clothing_child07 = 0x7f0e001c;

  public static final int ic_clothing_child08 = 0x7f0e001d;

  public static final int ic_clothing_child09 = 0x7f0e001e;

  public static final int ic_clothing_child10 = 0x7f0e001f;

  public static final int ic_clothing_child11 = 0x7f0e0020;

  public static final int ic_clothing_child12 = 0x7f0e0021;

  public static final int ic_clothing_child13 = 0x7f0e0022;

  public static final int ic_clothing_child14 = 0x7f0e0023;

  public static final int ic_clothing_child15 = 0x7f0e0024;

  public static final int ic_clothing_child16 = 0x7f0e0025;

  public static final int ic_clothing_child17 = 0x7f0e0026;

  public static final int ic_clothing_child18 = 0x7f0e0027;

  public static final int ic_clothing_child19 = 0x7f0e0028;

  public static final int ic_clothing_child20 = 0x7f0e0029;

  public static final int ic_clothing_child21 = 0x7f0e002a;

  public static final int ic_clothing_child22 = 0x7f0e002b;

  public static final int ic_clothing_child23 = 0x7f0e002c;

  public static final int ic_clothing_child24 = 0x7f0e002d;

  public static final int ic_clothing_child25 = 0x7f0e002e;

  public static final int ic_clothing_child26 = 0x7f0e002f;

  public static final int ic_clothing_child27 = 0x7f0e0030;

  public static final int ic_clothing_child28 = 0x7f0e0031;

  public static final int ic_clothing_child29 = 0x7f0e0032;

  public static final int ic_clothing_child30 = 0x7f0e0033;

  public static final int ic_clothing_child31 = 0x7f0e0034;

  public static final int ic_clothing_child32 = 0x7f0e0035;

  public static final int ic_clothing_child33 = 0x7f0e0036;

  public static final int ic_clothing_child34 = 0x7f0e0037;

  public static final int ic_clothing_child35 = 0x7f0e0038;

  public static final int ic_clothing_child36 = 0x7f0e0039;

  public static final int ic_clothing_child37 = 0x7f0e003a;

  public static final int ic_clothing_child38 = 0x7f0e003b;

  public static final int ic_clothing_child39 = 0x7f0e003c;

  /**
   * The man series starts right after child39 at 0x003d (61) and runs to man50 at 0x006e, since 61
   * + 49 = 110 = 0x6e. For example, man07 is 0x7f0e0043, which is man01 + 6.
   */
  public static final int ic_clothing_man01 = 0x7f0e003d;

  public static final int ic_clothing_man02 = 0x7f0e003e;

  public static final int ic_clothing_man03 = 0x7f0e003f;

  public static final int ic_clothing_man04 = 0x7f0e0040;

  public static final int ic_clothing_man05 = 0x7f0e0041;

  public static final int ic_clothing_man06 = 0x7f0e0042;

  public static final int ic_clothing_man07 = 0x7f0e0043;

  public static final int ic_clothing_man08 = 0x7f0e0044;

  public static final int ic_clothing_man09 = 0x7f0e0045;

  public static final int ic_clothing_man10 = 0x7f0e0046;

  public static final int ic_clothing_man11 = 0x7f0e0047;

  public static final int ic_clothing_man12 = 0x7f0e0048;

  public static final int ic_clothing_man13 = 0x7f0e0049;

  public static final int ic_clothing_man14 = 0x7f0e004a;

  public static final int ic_clothing_man15 = 0x7f0e004b;

  public static final int ic_clothing_man16 = 0x7f0e004c;

  public static final int ic_clothing_man17 = 0x7f0e004d;

  public static final int ic_clothing_man18 = 0x7f0e004e;

  public static final int ic_clothing_man19 = 0x7f0e004f;

  public static final int ic_clothing_man20 = 0x7f0e0050;

  public static final int ic_clothing_man21 = 0x7f0e0051;

  public static final int ic_clothing_man22 = 0x7f0e0052;

  public static final int ic_clothing_man23 = 0x7f0e0053;

  public static final int ic_clothing_man24 = 0x7f0e0054;

  public static final int ic_clothing_man25 = 0x7f0e0055;

  public static final int ic_clothing_man26 = 0x7f0e0056;

  public static final int ic_clothing_man27 = 0x7f0e0057;

  public static final int ic_clothing_man28 = 0x7f0e0058;

  public static final int ic_clothing_man29 = 0x7f0e0059;

  public static final int ic_clothing_man30 = 0x7f0e005a;

  public static final int ic_clothing_man31 = 0x7f0e005b;

  public static final int ic_clothing_man32 = 0x7f0e005c;

  public static final int ic_clothing_man33 = 0x7f0e005d;

  public static final int ic_clothing_man34 = 0x7f0e005e;

  public static final int ic_clothing_man35 = 0x7f0e005f;

  public static final int ic_clothing_man36 = 0x7f0e0060;

  public static final int ic_clothing_man37 = 0x7f0e0061;

  public static final int ic_clothing_man38 = 0x7f0e0062;

  public static final int ic_clothing_man39 = 0x7f0e0063;

  public static final int ic_clothing_man40 = 0x7f0e0064;

  public static final int ic_clothing_man41 = 0x7f0e0065;

  public static final int ic_clothing_man42 = 0x7f0e0066;

  public static final int ic_clothing_man43 = 0x7f0e0067;

  public static final int ic_clothing_man44 = 0x7f0e0068;

  public static final int ic_clothing_man45 = 0x7f0e0069;

  public static final int ic_clothing_man46 = 0x7f0e006a;

  public static final int ic_clothing_man47 = 0x7f0e006b;

  public static final int ic_clothing_man48 = 0x7f0e006c;

  public static final int ic_clothing_man49 = 0x7f0e006d;

  public static final int ic_clothing_man50 = 0x7f0e006e;

  /**
   * The woman series picks up at 0x006f (111) and ends with woman60 at 0x00aa, since 111 + 59 =
   * 170 = 0xaa. The three clothing series together fill 39 + 50 + 60 = 149 consecutive IDs from
   * 0x0016 to 0x00aa.
   */
  public static final int ic_clothing_woman01 = 0x7f0e006f;

  public static final int ic_clothing_woman02 = 0x7f0e0070;

  public static final int ic_clothing_woman03 = 0x7f0e0071;

  public static final int ic_clothing_woman04 = 0x7f0e0072;

  public static final int ic_clothing_woman05 = 0x7f0e0073;

  public static final int ic_clothing_woman06 = 0x7f0e0074;

  public static final int ic_clothing_woman07 = 0x7f0e0075;

  public static final int ic_clothing_woman08 = 0x7f0e0076;

  public static final int ic_clothing_woman09 = 0x7f0e0077;

  public static final int ic_clothing_woman10 = 0x7f0e0078;

  public static final int ic_clothing_woman11 = 0x7f0e0079;

  public static final int ic_clothing_woman12 = 0x7f0e007a;

  public static final int ic_clothing_woman13 = 0x7f0e007b;

  public static final int ic_clothing_woman14 = 0x7f0e007c;

  public static final int ic_clothing_woman15 = 0x7f0e007d;

  public static final int ic_clothing_woman16 = 0x7f0e007e;

  public static final int ic_clothing_woman17 = 0x7f0e007f;

  public static final int ic_clothing_woman18 = 0x7f0e0080;

  public static final int ic_clothing_woman19 = 0x7f0e0081;

  public static final int ic_clothing_woman20 = 0x7f0e0082;

  public static final int ic_clothing_woman21 = 0x7f0e0083;

  public static final int ic_clothing_woman22 = 0x7f0e0084;

  public static final int ic_clothing_woman23 = 0x7f0e0085;

  public static final int ic_clothing_woman24 = 0x7f0e0086;

  public static final int ic_clothing_woman25 = 0x7f0e0087;

  public static final int ic_clothing_woman26 = 0x7f0e0088;

  public static final int ic_clothing_woman27 = 0x7f0e0089;

  public static final int ic_clothing_woman28 = 0x7f0e008a;

  public static final int ic_clothing_woman29 = 0x7f0e008b;

  public static final int ic_clothing_woman30 = 0x7f0e008c;

  public static final int ic_clothing_woman31 = 0x7f0e008d;

  public static final int ic_clothing_woman32 = 0x7f0e008e;

  public static final int ic_clothing_woman33 = 0x7f0e008f;

  public static final int ic_clothing_woman34 = 0x7f0e0090;

  public static final int ic_clothing_woman35 = 0x7f0e0091;

  public static final int ic_clothing_woman36 = 0x7f0e0092;

  public static final int ic_clothing_woman37 = 0x7f0e0093;

  public static final int ic_clothing_woman38 = 0x7f0e0094;

  public static final int ic_clothing_woman39 = 0x7f0e0095;

  public static final int ic_clothing_woman40 = 0x7f0e0096;

  public static final int ic_clothing_woman41 = 0x7f0e0097;

  public static final int ic_clothing_woman42 = 0x7f0e0098;

  public static final int ic_clothing_woman43 = 0x7f0e0099;

  public static final int ic_clothing_woman44 = 0x7f0e009a;

  public static final int ic_clothing_woman45 = 0x7f0e009b;

  public static final int ic_clothing_woman46 = 0x7f0e009c;

  public static final int ic_clothing_woman47 = 0x7f0e009d;

  public static final int ic_clothing_woman48 = 0x7f0e009e;

  public static final int ic_clothing_woman49 = 0x7f0e009f;

  public static final int ic_clothing_woman50 = 0x7f0e00a0;

  public static final int ic_clothing_woman51 = 0x7f0e00a1;

  public static final int ic_clothing_woman52 = 0x7f0e00a2;

  public static final int ic_clothing_woman53 = 0x7f0e00a3;

  public static final int ic_clothing_woman54 = 0x7f0e00a4;

  public static final int ic_clothing_woman55 = 0x7f0e00a5;

  public static final int ic_clothing_woman56 = 0x7f0e00a6;

  public static final int ic_clothing_woman57 = 0x7f0e00a7;

  public static final int ic_clothing_woman58 = 0x7f0e00a8;

  public static final int ic_clothing_woman59 = 0x7f0e00a9;

  public static final int ic_clothing_woman60 = 0x7f0e00aa;

  /**
   * Follows woman60 directly at 0x00ab because "ic_cl" sorts before "ic_co".
   */
  public static final int ic_compress_image = 0x7f0e00ab;

  public static final int ic_compress_size_custom_bg = 0x7f0e00ac;

  public static final int ic_compress_size_custom_cancel = 0x7f0e00ad;

  public static final int ic_compress_size_custom_regular = 0x7f0e00ae;

  public static final int ic_compress_size_custom_regular_sel = 0x7f0e00af;

  public static final int ic_compress_size_custom_sure = 0x7f0e00b0;

  public static final int ic_edit_clothing_no = 0x7f0e00b1;

  public static final int ic_edit_color_base1 = 0x7f0e00b2;

  public static final int ic_edit_color_base2 = 0x7f0e00b3;

  public static final int ic_edit_color_base3 = 0x7f0e00b4;

  public static final int ic_edit_color_base4 = 0x7f0e00b5;

  public static final int ic_edit_color_base5 = 0x7f0e00b6;

  public static final int ic_edit_color_base6 = 0x7f0e00b7;

  public static final int ic_edit_color_candy1 = 0x7f0e00b8;

  public static final int ic_edit_color_candy2 = 0x7f0e00b9;

  public static final int ic_edit_color_candy3 = 0x7f0e00ba;

  public static final int ic_edit_color_candy4 = 0x7f0e00bb;

  public static final int ic_edit_color_candy5 = 0x7f0e00bc;

  public static final int ic_edit_color_candy6 = 0x7f0e00bd;

  /**
   * Color swatch IDs sort as base, candy, sel, senior, so ic_edit_color_sel (0x00be) lands between
   * candy6 (0x00bd) and senior1 (0x00bf) rather than at the end of the group.
   */
  public static final int ic_edit_color_sel = 0x7f0e00be;

  public static final int ic_edit_color_senior1 = 0x7f0e00bf;

  public static final int ic_edit_color_senior2 = 0x7f0e00c0;

  public static final int ic_edit_color_senior3 = 0x7f0e00c1;

  public static final int ic_edit_color_senior4 = 0x7f0e00c2;

  public static final int ic_edit_color_senior5 = 0x7f0e00c3;

  public static final int ic_edit_color_senior6 = 0x7f0e00c4;

  public static final int ic_edit_content_bg = 0x7f0e00c5;

  public static final int ic_edit_erase_sure = 0x7f0e00c6;

  public static final int ic_edit_eraser = 0x7f0e00c7;

  public static final int ic_edit_eraser_close = 0x7f0e00c8;

  public static final int ic_edit_eraser_daub_sel = 0x7f0e00c9;

  public static final int ic_edit_eraser_reset = 0x7f0e00ca;

  public static final int ic_edit_eraser_reset_sel = 0x7f0e00cb;

  public static final int ic_edit_eraser_sel = 0x7f0e00cc;

  public static final int ic_edit_eraser_undo = 0x7f0e00cd;

  public static final int ic_edit_eraser_undo_sel = 0x7f0e00ce;

  public static final int ic_edit_format_start = 0x7f0e00cf;

  public static final int ic_edit_review = 0x7f0e00d0;

  public static final int ic_edit_review_sel = 0x7f0e00d1;

  public static final int ic_edit_save_vip = 0x7f0e00d2;

  public static final int ic_launcher = 0x7f0e00d3;

  public static final int ic_launcher_logo = 0x7f0e00d4;

  public static final int ic_photograph = 0x7f0e00d5;

  public static final int ic_photograph_guide = 0x7f0e00d6;

  public static final int ic_photograph_switch = 0x7f0e00d7;

  public static final int ic_splash = 0x7f0e00d8;

  public static final int ic_tools_upload_img = 0x7f0e00d9;

  /**
   * Sorts after every ic_ name and before icon_1 because '_' (0x5F) is below 'o' (0x6F) and 'm' is
   * below 'n'. That is why the ic_ block ends at 0x00d9 and the icon_ block starts at 0x00db.
   */
  public static final int icom_empty = 0x7f0e00da;

  /**
   * Digits sort before lowercase letters, which puts icon_1 (0x00db) and icon_3 (0x00dc) ahead of
   * icon_account (0x00dd).
   */
  public static final int icon_1 = 0x7f0e00db;

  public static final int icon_3 = 0x7f0e00dc;

  public static final int icon_account = 0x7f0e00dd;

  /**
   * As compile-time constants these values can serve as case labels in a switch. Two labels with
   * equal values would fail to compile, but that cannot happen with these IDs because each is
   * distinct.
   */
  public static final int icon_back = 0x7f0e00de;

  public static final int icon_back_black = 0x7f0e00df;

  public static final int icon_beauty_nor = 0x7f0e00e0;

  public static final int icon_beauty_sel = 0x7f0e00e1;

  public static final int icon_black_close = 0x7f0e00e2;

  public static final int icon_bt = 0x7f0e00e3;

  public static final int icon_bt_sel = 0x7f0e00e4;

  public static final int icon_btn_query = 0x7f0e00e5;

  public static final int icon_btn_vip = 0x7f0e00e6;

  public static final int icon_bu = 0x7f0e00e7;

  public static final int icon_bu_sel = 0x7f0e00e8;

  public static final int icon_c1 = 0x7f0e00e9;

  public static final int icon_check = 0x7f0e00ea;

  public static final int icon_close1 = 0x7f0e00eb;

  public static final int icon_close_white = 0x7f0e00ec;

  public static final int icon_cmr = 0x7f0e00ed;

  public static final int icon_del = 0x7f0e00ee;

  public static final int icon_delete_search = 0x7f0e00ef;

  public static final int icon_dislike = 0x7f0e00f0;

  public static final int icon_dress_nor = 0x7f0e00f1;

  public static final int icon_dress_sel = 0x7f0e00f2;

  public static final int icon_face = 0x7f0e00f3;

  public static final int icon_face_sel = 0x7f0e00f4;

  public static final int icon_light_off = 0x7f0e00f5;

  public static final int icon_light_on = 0x7f0e00f6;

  public static final int icon_main_1 = 0x7f0e00f7;

  public static final int icon_main_2 = 0x7f0e00f8;

  public static final int icon_main_img = 0x7f0e00f9;

  public static final int icon_main_take_photo = 0x7f0e00fa;

  public static final int icon_main_type_1 = 0x7f0e00fb;

  public static final int icon_main_type_2 = 0x7f0e00fc;

  public static final int icon_main_type_3 = 0x7f0e00fd;

  public static final int icon_main_type_4 = 0x7f0e00fe;

  public static final int icon_main_type_5 = 0x7f0e00ff;

  public static final int icon_mine = 0x7f0e0100;

  public static final int icon_next_black = 0x7f0e0101;

  public static final int icon_none_dress = 0x7f0e0102;

  public static final int icon_pay_agreement_nor = 0x7f0e0103;

  public static final int icon_pay_agreement_sel = 0x7f0e0104;

  public static final int icon_pay_way_nor = 0x7f0e0105;

  public static final int icon_pay_way_sel = 0x7f0e0106;

  public static final int icon_pic_wf = 0x7f0e0107;

  public static final int icon_privacy_bg = 0x7f0e0108;

  public static final int icon_privacy_btn_agree = 0x7f0e0109;

  public static final int icon_privacy_content = 0x7f0e010a;

  public static final int icon_psd = 0x7f0e010b;

  public static final int icon_record_bg = 0x7f0e010c;

  public static final int icon_retake = 0x7f0e010d;

  public static final int icon_search = 0x7f0e010e;

  public static final int icon_search_history_none = 0x7f0e010f;

  public static final int icon_search_main = 0x7f0e0110;

  public static final int icon_set_about_us = 0x7f0e0111;

  public static final int icon_set_notice_close = 0x7f0e0112;

  public static final int icon_set_notice_open = 0x7f0e0113;

  public static final int icon_set_online_server = 0x7f0e0114;

  public static final int icon_set_privacy_policy = 0x7f0e0115;

  public static final int icon_set_user_agreement = 0x7f0e0116;

  public static final int icon_show_more = 0x7f0e0117;

  public static final int icon_step1 = 0x7f0e0118;

  public static final int icon_step2 = 0x7f0e0119;

  public static final int icon_step3 = 0x7f0e011a;

  public static final int icon_step4 = 0x7f0e011b;

  public static final int icon_sure = 0x7f0e011c;

  public static final int icon_take_photo_disable = 0x7f0e011d;

  public static final int icon_take_photo_enable = 0x7f0e011e;

  public static final int icon_tips = 0x7f0e011f;

  public static final int icon_toast_error = 0x7f0e0120;

  public static final int icon_toast_info = 0x7f0e0121;

  public static final int icon_toast_success = 0x7f0e0122;

  /**
   * Precedes icon_tool_1 through icon_tool_6 as their shared prefix. icon_tool_top comes after the
   * numbered ones because digits sort below 't'.
   */
  public static final int icon_tool = 0x7f0e0123;

  public static final int icon_tool_1 = 0x7f0e0124;

  public static final int icon_tool_2 = 0x7f0e0125;

  public static final int icon_tool_3 = 0x7f0e0126;

  public static final int icon_tool_4 = 0x7f0e0127;

  public static final int icon_tool_5 = 0x7f0e0128;

  public static final int icon_tool_6 = 0x7f0e0129;

  public static final int icon_tool_top = 0x7f0e012a;

  public static final int icon_translate = 0x7f0e012b;

  public static final int icon_type_bg_nor = 0x7f0e012c;

  public static final int icon_type_bg_sel = 0x7f0e012d;

  public static final int icon_vip_alipay = 0x7f0e012e;

  public static final int icon_vip_buy_now = 0x7f0e012f;

  public static final int icon_vip_content = 0x7f0e0130;

  public static final int icon_vip_wechat = 0x7f0e0131;

  /**
   * img_ names follow every icon_ name because 'm' sorts after 'c' at the second letter.
   */
  public static final int img_bg3 = 0x7f0e0132;

  public static final int img_doing = 0x7f0e0133;

  public static final int img_line = 0x7f0e0134;

  public static final int img_shadow = 0x7f0e0135;

  public static final int img_shadow1 = 0x7f0e0136;

  public static final int img_shape = 0x7f0e0137;

  public static final int img_step1 = 0x7f0e0138;

  public static final int img_step2 = 0x7f0e0139;

  public static final int img_step3 = 0x7f0e013a;

  public static final int img_step4 = 0x7f0e013b;

  public static final int item_bg_img = 0x7f0e013c;

  public static final int live_loading = 0x7f0e013d;

  public static final int live_loading_cancel = 0x7f0e013e;

  public static final int login_back = 0x7f0e013f;

  public static final int login_bg = 0x7f0e0140;

  public static final int login_btn_change = 0x7f0e0141;

  public static final int login_btn_login = 0x7f0e0142;

  public static final int login_btn_login_disable = 0x7f0e0143;

  public static final int login_btn_register = 0x7f0e0144;

  public static final int login_btn_wechat = 0x7f0e0145;

  public static final int login_checkbox_nor = 0x7f0e0146;

  public static final int login_checkbox_sel = 0x7f0e0147;

  public static final int login_default_head = 0x7f0e0148;

  public static final int login_info_bg = 0x7f0e0149;

  public static final int login_logo = 0x7f0e014a;

  public static final int login_mine_personal = 0x7f0e014b;

  public static final int login_mine_vip = 0x7f0e014c;

  public static final int login_other_tip = 0x7f0e014d;

  public static final int login_password_hide = 0x7f0e014e;

  public static final int login_password_show = 0x7f0e014f;

  public static final int login_top_icon = 0x7f0e0150;

  public static final int login_vip_ali_pay_nor = 0x7f0e0151;

  public static final int login_vip_ali_pay_sel = 0x7f0e0152;

  public static final int login_vip_dialog_bg = 0x7f0e0153;

  public static final int login_vip_dialog_close = 0x7f0e0154;

  public static final int login_vip_dialog_free = 0x7f0e0155;

  public static final int login_vip_dialog_open = 0x7f0e0156;

  /**
   * login_vip_price_check precedes login_vip_price_check1, and login_vip_price_normal precedes
   * login_vip_price_normal1, for the same reason: a name that is a prefix of another sorts first.
   */
  public static final int login_vip_price_check = 0x7f0e0157;

  public static final int login_vip_price_check1 = 0x7f0e0158;

  public static final int login_vip_price_normal = 0x7f0e0159;

  public static final int login_vip_price_normal1 = 0x7f0e015a;

  public static final int login_vip_privilege = 0x7f0e015b;

  public static final int login_vip_submit = 0x7f0e015c;

  public static final int login_vip_top_bg = 0x7f0e015d;

  public static final int login_vip_wechat_pay_nor = 0x7f0e015e;

  public static final int login_vip_wechat_pay_sel = 0x7f0e015f;

  public static final int media_picker_back = 0x7f0e0160;

  public static final int pay_nd_bt = 0x7f0e0161;

  public static final int pay_yd_bt = 0x7f0e0162;

  public static final int pay_yj_bt = 0x7f0e0163;

  public static final int sticker_close = 0x7f0e0164;

  public static final int sticker_delete = 0x7f0e0165;

  public static final int sticker_edit = 0x7f0e0166;

  public static final int sticker_flip = 0x7f0e0167;

  public static final int sticker_scale = 0x7f0e0168;

  public static final int tab1_nor = 0x7f0e0169;

  public static final int tab1_sel = 0x7f0e016a;

  public static final int tab2_nor = 0x7f0e016b;

  public static final int tab2_sel = 0x7f0e016c;

  public static final int tab4_nor = 0x7f0e016d;

  public static final int tab4_sel = 0x7f0e016e;

  public static final int tab5_nor = 0x7f0e016f;

  public static final int tab5_sel = 0x7f0e0170;

  /**
   * Sorts after tab5_sel (0x0170) because '_' (0x5F) is above every digit, which gives it 0x0171.
   */
  public static final int tab_bg_img = 0x7f0e0171;

  public static final int vip_bg = 0x7f0e0172;

  public static final int wl_tipbg = 0x7f0e0173;

  /**
   * Highest ID, with low half 0x0174 = 372. Counting entries from 0, this accounts for all 373
   * constants in the class.
   */
  public static final int xj_d = 0x7f0e0174;

  /**
   * Private, so no instance can be created and all access goes through the static fields.
   */
  private R$mipmap() {}
}
