package com.umeng;

public final class R {
   private R() {
   }

   public static final class drawable {
      public static final int umeng_socialize_back_icon = 2131232069;
      public static final int umeng_socialize_btn_bg = 2131232071;
      public static final int umeng_socialize_copy = 2131232082;
      public static final int umeng_socialize_copyurl = 2131232083;
      public static final int umeng_socialize_delete = 2131232085;
      public static final int umeng_socialize_edit_bg = 2131232088;
      public static final int umeng_socialize_menu_default = 2131232101;
      public static final int umeng_socialize_more = 2131232102;
      public static final int umeng_socialize_share_music = 2131232120;
      public static final int umeng_socialize_share_video = 2131232124;
      public static final int umeng_socialize_share_web = 2131232125;

      private drawable() {
      }
   }

   public static final class id {
      public static final int progress_bar_parent = 2131299277;
      public static final int root = 2131299373;
      public static final int socialize_image_view = 2131299477;
      public static final int socialize_text_view = 2131299478;
      public static final int umeng_back = 2131299729;
      public static final int umeng_del = 2131299730;
      public static final int umeng_image_edge = 2131299731;
      public static final int umeng_share_btn = 2131299732;
      public static final int umeng_share_icon = 2131299733;
      public static final int umeng_socialize_follow = 2131299734;
      public static final int umeng_socialize_follow_check = 2131299735;
      public static final int umeng_socialize_share_bottom_area = 2131299736;
      public static final int umeng_socialize_share_edittext = 2131299737;
      public static final int umeng_socialize_share_titlebar = 2131299738;
      public static final int umeng_socialize_share_word_num = 2131299739;
      public static final int umeng_socialize_titlebar = 2131299740;
      public static final int umeng_title = 2131299741;
      public static final int umeng_web_title = 2131299742;
      public static final int webView = 2131299784;

      private id() {
      }
   }

   public static final class layout {
      public static final int socialize_share_menu_item = 2131493596;
      public static final int umeng_socialize_oauth_dialog = 2131493606;
      public static final int umeng_socialize_share = 2131493607;

      private layout() {
      }
   }

   public static final class string {
      public static final int app_name = 2131820761;
      public static final int umeng_socialize_sharetodouban = 2131821547;
      public static final int umeng_socialize_sharetolinkin = 2131821548;
      public static final int umeng_socialize_sharetorenren = 2131821549;
      public static final int umeng_socialize_sharetosina = 2131821550;
      public static final int umeng_socialize_sharetotencent = 2131821551;
      public static final int umeng_socialize_sharetotwitter = 2131821552;

      private string() {
      }
   }

   public static final class style {
      public static final int Theme_UMDefault = 2131886575;
      public static final int umeng_socialize_popup_dialog = 2131886755;

      private style() {
      }
   }
}
