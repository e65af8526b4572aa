/*
 * Gives code in com.melneza.thirdlib 16 drawable ID constants and no behaviour. Twelve
 * notification_ and notify_ names copy com.melneza.baseutils value for value, and four more names
 * follow that com.melneza.baseutils lacks.
 */
package com.melneza.thirdlib;

public final class R$drawable {
  public static final int notification_action_background = 2131165971;
  public static final int notification_bg = 2131165972;
  public static final int notification_bg_low = 2131165973;
  public static final int notification_bg_low_normal = 2131165974;
  public static final int notification_bg_low_pressed = 2131165975;
  public static final int notification_bg_normal = 2131165976;
  public static final int notification_bg_normal_pressed = 2131165977;
  public static final int notification_icon_background = 2131165979;
  public static final int notification_template_icon_bg = 2131165980;
  public static final int notification_template_icon_low_bg = 2131165981;
  public static final int notification_tile_bg = 2131165982;
  public static final int notify_panel_notification_icon_bg = 2131165983;

  /**
   * Three of these four IDs fall in the gap between 2131165983 and the baseutils tooltip_ pair,
   * and zhangyu_progress_large_holo lies above them at 2131166018. None of them equals any value
   * in com.melneza.baseutils.
   */
  public static final int shape_border_normal = 2131165989;
  public static final int spinner_76_inner_holo = 2131165993;
  public static final int spinner_76_outer_holo = 2131165994;
  public static final int zhangyu_progress_large_holo = 2131166018;

  private R$drawable() {
  }
}
