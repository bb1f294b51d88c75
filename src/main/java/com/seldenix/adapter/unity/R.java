package com.seldenix.adapter.unity;

public final class R {
	private R() {}

	public static final class drawable {
		public static final int app_icon = 0x7f020000;
		public static final int xsdk_bg_dialog_title = 0x7f020007;
		public static final int xsdk_bg_dialog_white = 0x7f020008;
		public static final int xsdk_button_border = 0x7f020009;
		public static final int xsdk_button_border2 = 0x7f02000a;
		public static final int xsdk_button_border_normal = 0x7f02000b;
		public static final int xsdk_button_border_normal2 = 0x7f02000c;
		public static final int xsdk_button_border_pressed = 0x7f02000d;
		public static final int xsdk_button_border_pressed2 = 0x7f02000e;
		public static final int xsdk_button_positive = 0x7f020011;
		public static final int xsdk_button_positive2 = 0x7f020012;
		public static final int xsdk_button_positive_normal = 0x7f020013;
		public static final int xsdk_button_positive_normal2 = 0x7f020014;
		public static final int xsdk_button_positive_pressed = 0x7f020015;
		public static final int xsdk_button_positive_pressed2 = 0x7f020016;
		
		private drawable() {}
	}

	public static final class id {
		public static final int agree_btn = 0x7f030000;
		public static final int fyagreedlg_content = 0x7f030004;
		public static final int noagree_btn = 0x7f030008;
		
		private id() {}
	}

	public static final class layout {
		public static final int xsdk_download_dialog = 0x7f040006;
		public static final int xsdk_privacy_agreement = 0x7f040007;
		
		private layout() {}
	}

	public static final class string {
		public static final int agree_xsdk_cancel_btn = 0x7f060005;
		public static final int agree_xsdk_desc1 = 0x7f060006;
		public static final int agree_xsdk_lbl1 = 0x7f060007;
		public static final int agree_xsdk_lbl2 = 0x7f060008;
		public static final int agree_xsdk_ok_btn = 0x7f060009;
		public static final int agree_xsdk_private_btn = 0x7f06000a;
		public static final int agree_xsdk_title = 0x7f06000b;
		public static final int agree_xsdk_user_btn = 0x7f06000c;
		public static final int app_name = 0x7f06000d;
		
		private string() {}
	}

	public static final class style {
		public static final int fygame_button = 0x7f070007;
		public static final int fygame_button_border = 0x7f070003;
		public static final int fygame_button_border2 = 0x7f070004;
		public static final int fygame_button_positive = 0x7f070005;
		public static final int fygame_button_positive2 = 0x7f070006;
		
		private style() {}
	}

	public static final class xml {
		public static final int network_security_config = 0x7f080002;
		
		private xml() {}
	}
}
