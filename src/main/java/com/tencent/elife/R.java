package com.tencent.elife;

/**
 * The Class R.
 * 
 */
public final class R {

	/**
	 * The Class anim.
	 */
	public static final class anim {

		/** The progressbar_animation_large. */
		public static final int progressbar_animation_large = 0x7f040000;

		/** The progressbar_animation_small. */
		public static final int progressbar_animation_small = 0x7f040001;

		/** The push_up_in. */
		public static final int push_up_in = 0x7f040002;

		/** The push_up_out. */
		public static final int push_up_out = 0x7f040003;

		/** The slide_bottom_to_top. */
		public static final int slide_bottom_to_top = 0x7f040004;

		/** The slide_left_in. */
		public static final int slide_left_in = 0x7f040005;

		/** The slide_left_out. */
		public static final int slide_left_out = 0x7f040006;

		/** The slide_right_in. */
		public static final int slide_right_in = 0x7f040007;

		/** The slide_right_out. */
		public static final int slide_right_out = 0x7f040008;

		/** The slide_top_to_bottom. */
		public static final int slide_top_to_bottom = 0x7f040009;
	}

	/**
	 * The Class array.
	 */
	public static final class array {

		/** The certificate_type. */
		public static final int certificate_type = 0x7f050005;

		/** The receive_fanli_error_code. */
		public static final int receive_fanli_error_code = 0x7f050008;

		/** The receive_fanli_error_msg. */
		public static final int receive_fanli_error_msg = 0x7f050009;

		/** The room_number. */
		public static final int room_number = 0x7f050003;

		/** The room_number_values. */
		public static final int room_number_values = 0x7f050004;

		/** The sort_type. */
		public static final int sort_type = 0x7f050002;

		/** The submit_error_code. */
		public static final int submit_error_code = 0x7f050006;

		/** The submit_error_msg. */
		public static final int submit_error_msg = 0x7f050007;

		/** The view_type. */
		public static final int view_type = 0x7f050000;

		/** The view_type_description. */
		public static final int view_type_description = 0x7f050001;
	}

	/**
	 * The Class attr.
	 */
	public static final class attr {

		/** The handlebackground. */
		public static final int handleBackground = 0x7f010002;

		/** The nodebackground. */
		public static final int nodeBackground = 0x7f010000;

		/** The nodecount. */
		public static final int nodeCount = 0x7f010001;

		/** The selectedbackground. */
		public static final int selectedBackground = 0x7f010004;

		/** The unselectedbackground. */
		public static final int unselectedBackground = 0x7f010003;
	}

	/**
	 * The Class color.
	 */
	public static final class color {

		/** The black. */
		public static final int black = 0x7f060004;

		/** The booking_tab_bg. */
		public static final int booking_tab_bg = 0x7f06001d;

		/** The cal_date_bg_highlight. */
		public static final int cal_date_bg_highlight = 0x7f06001c;

		/** The cal_date_bg_nomal. */
		public static final int cal_date_bg_nomal = 0x7f06001b;

		/** The dark_blue. */
		public static final int dark_blue = 0x7f060012;

		/** The dark_gray_txt. */
		public static final int dark_gray_txt = 0x7f060009;

		/** The disable_color. */
		public static final int disable_color = 0x7f060021;

		/** The disable_color_order. */
		public static final int disable_color_order = 0x7f060026;

		/** The divide_line. */
		public static final int divide_line = 0x7f060019;

		/** The font_color. */
		public static final int font_color = 0x7f060000;

		/** The gray. */
		public static final int gray = 0x7f060010;

		/** The gray_bg. */
		public static final int gray_bg = 0x7f06000f;

		/** The gray_txt. */
		public static final int gray_txt = 0x7f060011;

		/** The green. */
		public static final int green = 0x7f060002;

		/** The hint_color. */
		public static final int hint_color = 0x7f06000e;

		/** The hot_district_color. */
		public static final int hot_district_color = 0x7f060022;

		/** The label_bg_color. */
		public static final int label_bg_color = 0x7f060023;

		/** The label_color. */
		public static final int label_color = 0x7f06001f;

		/** The label_comment_color. */
		public static final int label_comment_color = 0x7f060024;

		/** The label_func_color. */
		public static final int label_func_color = 0x7f060027;

		/** The list_group_color. */
		public static final int list_group_color = 0x7f060018;

		/** The list_item_hotel_comment_color. */
		public static final int list_item_hotel_comment_color = 0x7f060017;

		/** The list_item_hotel_name. */
		public static final int list_item_hotel_name = 0x7f060014;

		/** The list_item_hotel_price. */
		public static final int list_item_hotel_price = 0x7f060016;

		/** The list_item_hotel_star. */
		public static final int list_item_hotel_star = 0x7f060015;

		/** The orange_txt. */
		public static final int orange_txt = 0x7f060013;

		/** The order_success_tip. */
		public static final int order_success_tip = 0x7f06001a;

		/** The panel_bg. */
		public static final int panel_bg = 0x7f060007;

		/** The panel_pic_bg. */
		public static final int panel_pic_bg = 0x7f060008;

		/** The popup_window_bg_color. */
		public static final int popup_window_bg_color = 0x7f060028;

		/** The red. */
		public static final int red = 0x7f060003;

		/** The room_type_list_bg. */
		public static final int room_type_list_bg = 0x7f060025;

		/** The search_bar_bg. */
		public static final int search_bar_bg = 0x7f06000b;

		/** The setting_value_color. */
		public static final int setting_value_color = 0x7f06000d;

		/** The switch_btn_gray_txt. */
		public static final int switch_btn_gray_txt = 0x7f06000c;

		/** The title_color. */
		public static final int title_color = 0x7f06001e;

		/** The transparent. */
		public static final int transparent = 0x7f060006;

		/** The try_again. */
		public static final int try_again = 0x7f060020;

		/** The white. */
		public static final int white = 0x7f060005;

		/** The yellopale_color. */
		public static final int yellopale_color = 0x7f060001;

		/** The yellow_txt. */
		public static final int yellow_txt = 0x7f06000a;

	}

	/**
	 * The Class dimen.
	 */
	public static final class dimen {

		/** The gallery_top_bar_h. */
		public static final int gallery_top_bar_h = 0x7f070006;

		/** The gallery_top_button_h. */
		public static final int gallery_top_button_h = 0x7f070008;

		/** The gallery_top_button_w. */
		public static final int gallery_top_button_w = 0x7f070007;

		/** The hotel_roomtype_list_h. */
		public static final int hotel_roomtype_list_h = 0x7f070001;

		/** The large_poster_space. */
		public static final int large_poster_space = 0x7f070009;

		/** The query_item_txtsize. */
		public static final int query_item_txtsize = 0x7f070005;

		/** The query_list_item_h. */
		public static final int query_list_item_h = 0x7f070003;

		/** The query_list_item_w. */
		public static final int query_list_item_w = 0x7f070002;

		/** The query_title_txtsize. */
		public static final int query_title_txtsize = 0x7f070004;

		/** The radius. */
		public static final int radius = 0x7f070000;

	}

	/**
	 * The Class drawable.
	 */
	public static final class drawable {

		/** The about. */
		public static final int about = 0x7f020000;

		/** The b1. */
		public static final int b1 = 0x7f020001;

		/** The b10. */
		public static final int b10 = 0x7f020002;

		/** The b11. */
		public static final int b11 = 0x7f020003;

		/** The b12. */
		public static final int b12 = 0x7f020004;

		/** The b2. */
		public static final int b2 = 0x7f020005;

		/** The b3. */
		public static final int b3 = 0x7f020006;

		/** The b4. */
		public static final int b4 = 0x7f020007;

		/** The b5. */
		public static final int b5 = 0x7f020008;

		/** The b6. */
		public static final int b6 = 0x7f020009;

		/** The b7. */
		public static final int b7 = 0x7f02000a;

		/** The b8. */
		public static final int b8 = 0x7f02000b;

		/** The b9. */
		public static final int b9 = 0x7f02000c;

		/** The bg_activity. */
		public static final int bg_activity = 0x7f02000d;

		/** The bg_addres. */
		public static final int bg_addres = 0x7f02000e;

		/** The bg_board. */
		public static final int bg_board = 0x7f02000f;

		/** The bg_board_bottom. */
		public static final int bg_board_bottom = 0x7f020010;

		/** The bg_board_bottom_off. */
		public static final int bg_board_bottom_off = 0x7f020011;

		/** The bg_board_bottom_on. */
		public static final int bg_board_bottom_on = 0x7f020012;

		/** The bg_board_top. */
		public static final int bg_board_top = 0x7f020013;

		/** The bg_bottom_normal. */
		public static final int bg_bottom_normal = 0x7f020014;

		/** The bg_bottom_press. */
		public static final int bg_bottom_press = 0x7f020015;

		/** The bg_btn_next_previous. */
		public static final int bg_btn_next_previous = 0x7f020016;

		/** The bg_checkin. */
		public static final int bg_checkin = 0x7f020017;

		/** The bg_circle. */
		public static final int bg_circle = 0x7f020018;

		/** The bg_discount_price. */
		public static final int bg_discount_price = 0x7f020019;

		/** The bg_dropdown. */
		public static final int bg_dropdown = 0x7f02001a;

		/** The bg_dropdown_bottom. */
		public static final int bg_dropdown_bottom = 0x7f02001b;

		/** The bg_dropdown_line. */
		public static final int bg_dropdown_line = 0x7f02001c;

		/** The bg_dropdown_pressdown. */
		public static final int bg_dropdown_pressdown = 0x7f02001d;

		/** The bg_dropdown_title. */
		public static final int bg_dropdown_title = 0x7f02001e;

		/** The bg_dropdown_top. */
		public static final int bg_dropdown_top = 0x7f02001f;

		/** The bg_expand_top_norm. */
		public static final int bg_expand_top_norm = 0x7f020020;

		/** The bg_expanded. */
		public static final int bg_expanded = 0x7f020021;

		/** The bg_float_content. */
		public static final int bg_float_content = 0x7f020022;

		/** The bg_float_header. */
		public static final int bg_float_header = 0x7f020023;

		/** The bg_foot. */
		public static final int bg_foot = 0x7f020024;

		/** The bg_info. */
		public static final int bg_info = 0x7f020025;

		/** The bg_input. */
		public static final int bg_input = 0x7f020026;

		/** The bg_itemset. */
		public static final int bg_itemset = 0x7f020027;

		/** The bg_itemset_selected. */
		public static final int bg_itemset_selected = 0x7f020028;

		/** The bg_itemtitle. */
		public static final int bg_itemtitle = 0x7f020029;

		/** The bg_list_item. */
		public static final int bg_list_item = 0x7f02002a;

		/** The bg_lists_bottom. */
		public static final int bg_lists_bottom = 0x7f02002b;

		/** The bg_lists_item. */
		public static final int bg_lists_item = 0x7f02002c;

		/** The bg_lists_top. */
		public static final int bg_lists_top = 0x7f02002d;

		/** The bg_main. */
		public static final int bg_main = 0x7f02002e;

		/** The bg_mid_normal. */
		public static final int bg_mid_normal = 0x7f02002f;

		/** The bg_mid_press. */
		public static final int bg_mid_press = 0x7f020030;

		/** The bg_navbar. */
		public static final int bg_navbar = 0x7f020031;

		/** The bg_nearby_hotel. */
		public static final int bg_nearby_hotel = 0x7f020032;

		/** The bg_no. */
		public static final int bg_no = 0x7f020033;

		/** The bg_no_fanli. */
		public static final int bg_no_fanli = 0x7f020034;

		/** The bg_nopic. */
		public static final int bg_nopic = 0x7f020035;

		/** The bg_notice. */
		public static final int bg_notice = 0x7f020036;

		/** The bg_order_board. */
		public static final int bg_order_board = 0x7f020037;

		/** The bg_order_notice. */
		public static final int bg_order_notice = 0x7f020038;

		/** The bg_ordre_detail. */
		public static final int bg_ordre_detail = 0x7f020039;

		/** The bg_people_input. */
		public static final int bg_people_input = 0x7f02003a;

		/** The bg_people_title. */
		public static final int bg_people_title = 0x7f02003b;

		/** The bg_photo_indicator. */
		public static final int bg_photo_indicator = 0x7f02003c;

		/** The bg_popup_window. */
		public static final int bg_popup_window = 0x7f02003d;

		/** The bg_pressdown. */
		public static final int bg_pressdown = 0x7f02003e;

		/** The bg_price_discount. */
		public static final int bg_price_discount = 0x7f02003f;

		/** The bg_pricebar_color. */
		public static final int bg_pricebar_color = 0x7f020040;

		/** The bg_pricebar_nocolor. */
		public static final int bg_pricebar_nocolor = 0x7f020041;

		/** The bg_single_normal. */
		public static final int bg_single_normal = 0x7f020042;

		/** The bg_single_press. */
		public static final int bg_single_press = 0x7f020043;

		/** The bg_text_item. */
		public static final int bg_text_item = 0x7f020044;

		/** The bg_text_success. */
		public static final int bg_text_success = 0x7f020045;

		/** The bg_title_transparent. */
		public static final int bg_title_transparent = 0x7f020046;

		/** The bg_token. */
		public static final int bg_token = 0x7f020047;

		/** The bg_token_line. */
		public static final int bg_token_line = 0x7f020048;

		/** The bg_topsearch. */
		public static final int bg_topsearch = 0x7f020049;

		/** The bg_topsearch_input. */
		public static final int bg_topsearch_input = 0x7f02004a;

		/** The bg_topsearchinput. */
		public static final int bg_topsearchinput = 0x7f02004b;

		/** The bg_up_normal. */
		public static final int bg_up_normal = 0x7f02004c;

		/** The bg_up_press. */
		public static final int bg_up_press = 0x7f02004d;

		/** The bg_username. */
		public static final int bg_username = 0x7f02004e;

		/** The black. */
		public static final int black = 0x7f0200ee;

		/** The btn_back. */
		public static final int btn_back = 0x7f02004f;

		/** The btn_book. */
		public static final int btn_book = 0x7f020050;

		/** The btn_call. */
		public static final int btn_call = 0x7f020051;

		/** The btn_cancel_order. */
		public static final int btn_cancel_order = 0x7f020052;

		/** The btn_edit. */
		public static final int btn_edit = 0x7f020053;

		/** The btn_foot_a. */
		public static final int btn_foot_a = 0x7f020054;

		/** The btn_foot_a_press. */
		public static final int btn_foot_a_press = 0x7f020055;

		/** The btn_foot_b. */
		public static final int btn_foot_b = 0x7f020056;

		/** The btn_foot_b_press. */
		public static final int btn_foot_b_press = 0x7f020057;

		/** The btn_foot_c. */
		public static final int btn_foot_c = 0x7f020058;

		/** The btn_foot_c_press. */
		public static final int btn_foot_c_press = 0x7f020059;

		/** The btn_foot_close. */
		public static final int btn_foot_close = 0x7f02005a;

		/** The btn_foot_close_press. */
		public static final int btn_foot_close_press = 0x7f02005b;

		/** The btn_foot_open. */
		public static final int btn_foot_open = 0x7f02005c;

		/** The btn_foot_open_press. */
		public static final int btn_foot_open_press = 0x7f02005d;

		/** The btn_full. */
		public static final int btn_full = 0x7f02005e;

		/** The btn_group_bg. */
		public static final int btn_group_bg = 0x7f02005f;

		/** The btn_group_current. */
		public static final int btn_group_current = 0x7f020060;

		/** The btn_group_separate. */
		public static final int btn_group_separate = 0x7f020061;

		/** The btn_home. */
		public static final int btn_home = 0x7f020062;

		/** The btn_itemset_close. */
		public static final int btn_itemset_close = 0x7f020063;

		/** The btn_itemset_open. */
		public static final int btn_itemset_open = 0x7f020064;

		/** The btn_logout. */
		public static final int btn_logout = 0x7f020065;

		/** The btn_ok. */
		public static final int btn_ok = 0x7f020066;

		/** The btn_price_drag. */
		public static final int btn_price_drag = 0x7f020067;

		/** The btn_price_submit. */
		public static final int btn_price_submit = 0x7f020068;

		/** The btn_price_tag. */
		public static final int btn_price_tag = 0x7f020069;

		/** The btn_save. */
		public static final int btn_save = 0x7f02006a;

		/** The btn_search. */
		public static final int btn_search = 0x7f02006b;

		/** The dot_pricebar_color. */
		public static final int dot_pricebar_color = 0x7f02006c;

		/** The dot_pricebar_nocolor. */
		public static final int dot_pricebar_nocolor = 0x7f02006d;

		/** The elife_cal_month_bg. */
		public static final int elife_cal_month_bg = 0x7f02006e;

		/** The elife_kal_left_arrow. */
		public static final int elife_kal_left_arrow = 0x7f02006f;

		/** The elife_kal_right_arrow. */
		public static final int elife_kal_right_arrow = 0x7f020070;

		/** The elife_title_bg_mmstyle. */
		public static final int elife_title_bg_mmstyle = 0x7f020071;

		/** The elife_title_btn_focused_cancel. */
		public static final int elife_title_btn_focused_cancel = 0x7f020072;

		/** The elife_title_btn_focused_ok. */
		public static final int elife_title_btn_focused_ok = 0x7f020073;

		/** The elife_title_btn_left_mmstyle. */
		public static final int elife_title_btn_left_mmstyle = 0x7f020074;

		/** The elife_title_btn_press_cancel. */
		public static final int elife_title_btn_press_cancel = 0x7f020075;

		/** The elife_title_btn_press_ok. */
		public static final int elife_title_btn_press_ok = 0x7f020076;

		/** The elife_title_btn_right_mmstyle. */
		public static final int elife_title_btn_right_mmstyle = 0x7f020077;

		/** The gainsboro. */
		public static final int gainsboro = 0x7f0200eb;

		/** The ht_btn_again. */
		public static final int ht_btn_again = 0x7f020078;

		/** The ht_btn_again_hl. */
		public static final int ht_btn_again_hl = 0x7f020079;

		/** The ht_btn_login. */
		public static final int ht_btn_login = 0x7f02007a;

		/** The ht_btn_login_hl. */
		public static final int ht_btn_login_hl = 0x7f02007b;

		/** The ht_cell_line. */
		public static final int ht_cell_line = 0x7f02007c;

		/** The ht_checkbox_checked. */
		public static final int ht_checkbox_checked = 0x7f02007d;

		/** The ht_checkbox_off. */
		public static final int ht_checkbox_off = 0x7f02007e;

		/** The ht_checkbox_on. */
		public static final int ht_checkbox_on = 0x7f02007f;

		/** The ht_checkbox_unchecked. */
		public static final int ht_checkbox_unchecked = 0x7f020080;

		/** The ht_destination_pin. */
		public static final int ht_destination_pin = 0x7f020081;

		/** The ht_edittext_bg. */
		public static final int ht_edittext_bg = 0x7f020082;

		/** The ht_have_garantee. */
		public static final int ht_have_garantee = 0x7f020083;

		/** The ht_hotel_price_pin. */
		public static final int ht_hotel_price_pin = 0x7f020084;

		/** The ht_icon_arrow. */
		public static final int ht_icon_arrow = 0x7f020085;

		/** The ht_input_bg. */
		public static final int ht_input_bg = 0x7f020086;

		/** The ht_list_divider. */
		public static final int ht_list_divider = 0x7f020087;

		/** The ht_listview_checked. */
		public static final int ht_listview_checked = 0x7f020088;

		/** The ht_map_bottom_tip_bg. */
		public static final int ht_map_bottom_tip_bg = 0x7f020089;

		/** The ht_map_current_tip. */
		public static final int ht_map_current_tip = 0x7f02008a;

		/** The ht_map_tip_bg. */
		public static final int ht_map_tip_bg = 0x7f02008b;

		/** The ht_order_phone. */
		public static final int ht_order_phone = 0x7f02008c;

		/** The ht_splash. */
		public static final int ht_splash = 0x7f02008d;

		/** The ico_add. */
		public static final int ico_add = 0x7f02008e;

		/** The ico_area. */
		public static final int ico_area = 0x7f02008f;

		/** The ico_arrow_down. */
		public static final int ico_arrow_down = 0x7f020090;

		/** The ico_arrow_right. */
		public static final int ico_arrow_right = 0x7f020091;

		/** The ico_bed. */
		public static final int ico_bed = 0x7f020092;

		/** The ico_breadfast. */
		public static final int ico_breadfast = 0x7f020093;

		/** The ico_browse. */
		public static final int ico_browse = 0x7f020094;

		/** The ico_calendar. */
		public static final int ico_calendar = 0x7f020095;

		/** The ico_chong_huafei. */
		public static final int ico_chong_huafei = 0x7f020096;

		/** The ico_close. */
		public static final int ico_close = 0x7f020097;

		/** The ico_comments. */
		public static final int ico_comments = 0x7f020098;

		/** The ico_error. */
		public static final int ico_error = 0x7f020099;

		/** The ico_filter. */
		public static final int ico_filter = 0x7f02009a;

		/** The ico_float_close. */
		public static final int ico_float_close = 0x7f02009b;

		/** The ico_floor. */
		public static final int ico_floor = 0x7f02009c;

		/** The ico_geo. */
		public static final int ico_geo = 0x7f02009d;

		/** The ico_geo_order_detail. */
		public static final int ico_geo_order_detail = 0x7f02009e;

		/** The ico_guarantee. */
		public static final int ico_guarantee = 0x7f02009f;

		/** The ico_mode_list. */
		public static final int ico_mode_list = 0x7f0200a0;

		/** The ico_mode_maps. */
		public static final int ico_mode_maps = 0x7f0200a1;

		/** The ico_mode_text. */
		public static final int ico_mode_text = 0x7f0200a2;

		/** The ico_my_display. */
		public static final int ico_my_display = 0x7f0200a3;

		/** The ico_my_hotel. */
		public static final int ico_my_hotel = 0x7f0200a4;

		/** The ico_my_info. */
		public static final int ico_my_info = 0x7f0200a5;

		/** The ico_my_order. */
		public static final int ico_my_order = 0x7f0200a6;

		/** The ico_network. */
		public static final int ico_network = 0x7f0200a7;

		/** The ico_new. */
		public static final int ico_new = 0x7f0200a8;

		/** The ico_nodata. */
		public static final int ico_nodata = 0x7f0200a9;

		/** The ico_nopic. */
		public static final int ico_nopic = 0x7f0200aa;

		/** The ico_order. */
		public static final int ico_order = 0x7f0200ab;

		/** The ico_other. */
		public static final int ico_other = 0x7f0200ac;

		/** The ico_summary. */
		public static final int ico_summary = 0x7f0200ad;

		/** The ico_tick. */
		public static final int ico_tick = 0x7f0200ae;

		/** The ico_title_geo. */
		public static final int ico_title_geo = 0x7f0200af;

		/** The icon. */
		public static final int icon = 0x7f0200b0;

		/** The icon_area. */
		public static final int icon_area = 0x7f0200b1;

		/** The icon_city. */
		public static final int icon_city = 0x7f0200b2;

		/** The icon_date. */
		public static final int icon_date = 0x7f0200b3;

		/** The icon_goto. */
		public static final int icon_goto = 0x7f0200b4;

		/** The icon_goto_gray. */
		public static final int icon_goto_gray = 0x7f0200b5;

		/** The icon_more. */
		public static final int icon_more = 0x7f0200b6;

		/** The icon_price. */
		public static final int icon_price = 0x7f0200b7;

		/** The ling_item. */
		public static final int ling_item = 0x7f0200c0;

		/** The line. */
		public static final int line = 0x7f0200b8;

		/** The line_item. */
		public static final int line_item = 0x7f0200b9;

		/** The line_itemset. */
		public static final int line_itemset = 0x7f0200ba;

		/** The line_order_detail. */
		public static final int line_order_detail = 0x7f0200bb;

		/** The line_separate. */
		public static final int line_separate = 0x7f0200bc;

		/** The line_thick. */
		public static final int line_thick = 0x7f0200bd;

		/** The line_thin. */
		public static final int line_thin = 0x7f0200be;

		/** The line_title. */
		public static final int line_title = 0x7f0200bf;

		/** The my_pin. */
		public static final int my_pin = 0x7f0200c1;

		/** The orange. */
		public static final int orange = 0x7f0200ed;

		/** The red. */
		public static final int red = 0x7f0200ec;

		/** The s1. */
		public static final int s1 = 0x7f0200c2;

		/** The s10. */
		public static final int s10 = 0x7f0200c3;

		/** The s11. */
		public static final int s11 = 0x7f0200c4;

		/** The s12. */
		public static final int s12 = 0x7f0200c5;

		/** The s2. */
		public static final int s2 = 0x7f0200c6;

		/** The s3. */
		public static final int s3 = 0x7f0200c7;

		/** The s4. */
		public static final int s4 = 0x7f0200c8;

		/** The s5. */
		public static final int s5 = 0x7f0200c9;

		/** The s6. */
		public static final int s6 = 0x7f0200ca;

		/** The s7. */
		public static final int s7 = 0x7f0200cb;

		/** The s8. */
		public static final int s8 = 0x7f0200cc;

		/** The s9. */
		public static final int s9 = 0x7f0200cd;

		/** The search_btn. */
		public static final int search_btn = 0x7f0200ce;

		/** The search_btn_pressed. */
		public static final int search_btn_pressed = 0x7f0200cf;

		/** The seekbar_bg. */
		public static final int seekbar_bg = 0x7f0200d0;

		/** The selector_bar_slider_node. */
		public static final int selector_bar_slider_node = 0x7f0200d1;

		/** The selector_btn_again. */
		public static final int selector_btn_again = 0x7f0200d2;

		/** The selector_btn_back. */
		public static final int selector_btn_back = 0x7f0200d3;

		/** The selector_btn_booking. */
		public static final int selector_btn_booking = 0x7f0200d4;

		/** The selector_btn_bottom. */
		public static final int selector_btn_bottom = 0x7f0200d5;

		/** The selector_btn_comment. */
		public static final int selector_btn_comment = 0x7f0200d6;

		/** The selector_btn_login. */
		public static final int selector_btn_login = 0x7f0200d7;

		/** The selector_btn_mid. */
		public static final int selector_btn_mid = 0x7f0200d8;

		/** The selector_btn_ok. */
		public static final int selector_btn_ok = 0x7f0200d9;

		/** The selector_btn_search. */
		public static final int selector_btn_search = 0x7f0200da;

		/** The selector_btn_single. */
		public static final int selector_btn_single = 0x7f0200db;

		/** The selector_btn_switch_func. */
		public static final int selector_btn_switch_func = 0x7f0200dc;

		/** The selector_btn_up. */
		public static final int selector_btn_up = 0x7f0200dd;

		/** The selector_checkbox. */
		public static final int selector_checkbox = 0x7f0200de;

		/** The selector_checkbox_login. */
		public static final int selector_checkbox_login = 0x7f0200df;

		/** The selector_goto. */
		public static final int selector_goto = 0x7f0200e0;

		/** The selector_hot_district. */
		public static final int selector_hot_district = 0x7f0200e1;

		/** The selector_item_search_btn. */
		public static final int selector_item_search_btn = 0x7f0200e2;

		/** The selector_list_bg. */
		public static final int selector_list_bg = 0x7f0200e3;

		/** The selector_list_roomtype_bg. */
		public static final int selector_list_roomtype_bg = 0x7f0200e4;

		/** The selector_list_setting_line. */
		public static final int selector_list_setting_line = 0x7f0200e5;

		/** The selector_listview_checkbox_single. */
		public static final int selector_listview_checkbox_single = 0x7f0200e6;

		/** The selector_sort_condition. */
		public static final int selector_sort_condition = 0x7f0200e7;

		/** The tip_bar. */
		public static final int tip_bar = 0x7f0200e8;

		/** The transparent. */
		public static final int transparent = 0x7f0200e9;

		/** The white. */
		public static final int white = 0x7f0200ea;
		
		/** The list_pressed. */
		public static final int list_pressed = 0x7f0200ef;
	}

	/**
	 * The Class id.
	 */
	public static final class id {

		/** The about_title_view. */
		public static final int about_title_view = 0x7f090026;

		/** The add_my_guest_layout. */
		public static final int add_my_guest_layout = 0x7f0900cb;

		/** The add_my_guest_text. */
		public static final int add_my_guest_text = 0x7f0900cc;

		/** The adding_my_guest_title_view. */
		public static final int adding_my_guest_title_view = 0x7f0900c6;

		/** The auto_login_chk. */
		public static final int auto_login_chk = 0x7f090179;

		/** The bottom_func_layout. */
		public static final int bottom_func_layout = 0x7f090102;

		/** The bottom_text_flipper. */
		public static final int bottom_text_flipper = 0x7f090049;

		/** The brand_container. */
		public static final int brand_container = 0x7f090115;

		/** The brand_grid. */
		public static final int brand_grid = 0x7f090119;

		/** The brand_layout. */
		public static final int brand_layout = 0x7f090116;

		/** The brand_select_layout. */
		public static final int brand_select_layout = 0x7f0900b2;

		/** The brand_select_line. */
		public static final int brand_select_line = 0x7f0900b4;

		/** The brand_select_text. */
		public static final int brand_select_text = 0x7f0900b3;

		/** The brand_state. */
		public static final int brand_state = 0x7f090118;

		/** The brand_text. */
		public static final int brand_text = 0x7f090117;

		/** The bt_cancel. */
		public static final int bt_cancel = 0x7f09015b;

		/** The btn_foot_fanli. */
		public static final int btn_foot_fanli = 0x7f090104;

		/** The btn_foot_more. */
		public static final int btn_foot_more = 0x7f09010a;

		/** The btn_foot_personal. */
		public static final int btn_foot_personal = 0x7f090107;

		/** The btn_login. */
		public static final int btn_login = 0x7f09017a;

		/** The btn_next_month. */
		public static final int btn_next_month = 0x7f090160;

		/** The btn_ok. */
		public static final int btn_ok = 0x7f09015d;

		/** The btn_pre_month. */
		public static final int btn_pre_month = 0x7f09015e;

		/** The category_browser_layout. */
		public static final int category_browser_layout = 0x7f0900a4;

		/** The category_browser_sperate_line. */
		public static final int category_browser_sperate_line = 0x7f0900a5;

		/** The cbd_select_layout. */
		public static final int cbd_select_layout = 0x7f0900ac;

		/** The cbd_select_line. */
		public static final int cbd_select_line = 0x7f0900ae;

		/** The cbd_select_text. */
		public static final int cbd_select_text = 0x7f0900ad;

		/** The cbd_state. */
		public static final int cbd_state = 0x7f090132;

		/** The cbd_text. */
		public static final int cbd_text = 0x7f090131;

		/** The city_name. */
		public static final int city_name = 0x7f09000b;

		/** The city_text. */
		public static final int city_text = 0x7f0900f6;

		/** The comment_bad_layout. */
		public static final int comment_bad_layout = 0x7f090067;

		/** The comment_bad_text. */
		public static final int comment_bad_text = 0x7f090068;

		/** The comment_good_layout. */
		public static final int comment_good_layout = 0x7f090063;

		/** The comment_good_text. */
		public static final int comment_good_text = 0x7f090064;

		/** The comment_middle_layout. */
		public static final int comment_middle_layout = 0x7f090065;

		/** The comment_middle_text. */
		public static final int comment_middle_text = 0x7f090066;

		/** The comment_switch_layout. */
		public static final int comment_switch_layout = 0x7f090062;

		/** The commercial_locations_grid. */
		public static final int commercial_locations_grid = 0x7f090133;

		/** The commercial_locations_layout. */
		public static final int commercial_locations_layout = 0x7f090130;

		/** The dismiss_setting. */
		public static final int dismiss_setting = 0x7f0900b7;

		/** The district_grid. */
		public static final int district_grid = 0x7f090137;

		/** The district_layout. */
		public static final int district_layout = 0x7f090134;

		/** The district_select_layout. */
		public static final int district_select_layout = 0x7f0900af;

		/** The district_select_line. */
		public static final int district_select_line = 0x7f0900b1;

		/** The district_select_text. */
		public static final int district_select_text = 0x7f0900b0;

		/** The district_state. */
		public static final int district_state = 0x7f090136;

		/** The district_text. */
		public static final int district_text = 0x7f090135;

		/** The empty. */
		public static final int empty = 0x7f0900ca;

		/** The expand_bottom. */
		public static final int expand_bottom = 0x7f09014d;

		/** The expand_top. */
		public static final int expand_top = 0x7f090154;

		/** The fanli_title_view. */
		public static final int fanli_title_view = 0x7f090057;

		/** The favor_hotel_title_view. */
		public static final int favor_hotel_title_view = 0x7f0900c3;

		/** The feedback_edittext. */
		public static final int feedback_edittext = 0x7f090058;

		/** The feedback_submit_btn. */
		public static final int feedback_submit_btn = 0x7f090059;

		/** The focus_txt. */
		public static final int focus_txt = 0x7f09010f;

		/** The foot_fanli_layout. */
		public static final int foot_fanli_layout = 0x7f090103;

		/** The foot_fanli_text. */
		public static final int foot_fanli_text = 0x7f090105;

		/** The foot_more_layout. */
		public static final int foot_more_layout = 0x7f090109;

		/** The foot_more_text. */
		public static final int foot_more_text = 0x7f09010b;

		/** The foot_personal_layout. */
		public static final int foot_personal_layout = 0x7f090106;

		/** The foot_personal_text. */
		public static final int foot_personal_text = 0x7f090108;

		/** The footprogress. */
		public static final int footprogress = 0x7f090146;

		/** The frame. */
		public static final int frame = 0x7f090168;

		/** The full_content_layout. */
		public static final int full_content_layout = 0x7f0900f3;

		/** The grade_grid. */
		public static final int grade_grid = 0x7f09011d;

		/** The grade_layout. */
		public static final int grade_layout = 0x7f09011a;

		/** The grade_select_layout. */
		public static final int grade_select_layout = 0x7f0900b5;

		/** The grade_select_text. */
		public static final int grade_select_text = 0x7f0900b6;

		/** The grade_state. */
		public static final int grade_state = 0x7f09011c;

		/** The grade_text. */
		public static final int grade_text = 0x7f09011b;

		/** The group_name. */
		public static final int group_name = 0x7f09000a;

		/** The help_detail_content. */
		public static final int help_detail_content = 0x7f09005c;

		/** The help_detail_title. */
		public static final int help_detail_title = 0x7f09005b;

		/** The help_detail_title_view. */
		public static final int help_detail_title_view = 0x7f09005a;

		/** The help_faq_list_view. */
		public static final int help_faq_list_view = 0x7f09005e;

		/** The help_faq_title_view. */
		public static final int help_faq_title_view = 0x7f09005d;

		/** The hotel_name. */
		public static final int hotel_name = 0x7f090024;

		/** The hotel_search_txt. */
		public static final int hotel_search_txt = 0x7f0900f4;

		/** The ht_back. */
		public static final int ht_back = 0x7f09007c;

		/** The ht_booking. */
		public static final int ht_booking = 0x7f090127;

		/** The ht_booking_arrive_time. */
		public static final int ht_booking_arrive_time = 0x7f090035;

		/** The ht_booking_customer. */
		public static final int ht_booking_customer = 0x7f090031;

		/** The ht_booking_customer_name_input. */
		public static final int ht_booking_customer_name_input = 0x7f090032;

		/** The ht_booking_need_garantee. */
		public static final int ht_booking_need_garantee = 0x7f090036;

		/** The ht_booking_next_step. */
		public static final int ht_booking_next_step = 0x7f090046;

		/** The ht_booking_phone_number. */
		public static final int ht_booking_phone_number = 0x7f090038;

		/** The ht_booking_room_number. */
		public static final int ht_booking_room_number = 0x7f09002f;

		/** The ht_booking_select_arrive_time. */
		public static final int ht_booking_select_arrive_time = 0x7f090034;

		/** The ht_booking_select_customer. */
		public static final int ht_booking_select_customer = 0x7f090030;

		/** The ht_booking_select_customer_phone. */
		public static final int ht_booking_select_customer_phone = 0x7f090037;

		/** The ht_booking_select_room_number. */
		public static final int ht_booking_select_room_number = 0x7f09002e;

		/** The ht_btn_logout. */
		public static final int ht_btn_logout = 0x7f09012f;

		/** The ht_cancel_order. */
		public static final int ht_cancel_order = 0x7f0900db;

		/** The ht_cannot_cancel_order. */
		public static final int ht_cannot_cancel_order = 0x7f0900da;

		/** The ht_certificate_type_value. */
		public static final int ht_certificate_type_value = 0x7f090125;

		/** The ht_charge_btn. */
		public static final int ht_charge_btn = 0x7f090055;

		/** The ht_check_date. */
		public static final int ht_check_date = 0x7f09008b;

		/** The ht_check_in_date. */
		public static final int ht_check_in_date = 0x7f09008c;

		/** The ht_check_out_date. */
		public static final int ht_check_out_date = 0x7f09008d;

		/** The ht_comment_close. */
		public static final int ht_comment_close = 0x7f090061;

		/** The ht_customer_name1. */
		public static final int ht_customer_name1 = 0x7f090033;

		/** The ht_error_msg_layout. */
		public static final int ht_error_msg_layout = 0x7f09016b;

		/** The ht_error_msg_layout_all. */
		public static final int ht_error_msg_layout_all = 0x7f0900e1;

		/** The ht_error_msg_layout_bad. */
		public static final int ht_error_msg_layout_bad = 0x7f090076;

		/** The ht_error_msg_layout_good. */
		public static final int ht_error_msg_layout_good = 0x7f09006a;

		/** The ht_error_msg_layout_middle. */
		public static final int ht_error_msg_layout_middle = 0x7f090070;

		/** The ht_error_msg_layout_uncheckin. */
		public static final int ht_error_msg_layout_uncheckin = 0x7f0900e7;

		/** The ht_error_msg_layout_waiting_refund. */
		public static final int ht_error_msg_layout_waiting_refund = 0x7f0900ed;

		/** The ht_error_msg_try_again. */
		public static final int ht_error_msg_try_again = 0x7f09016e;

		/** The ht_error_msg_try_again_all. */
		public static final int ht_error_msg_try_again_all = 0x7f0900e4;

		/** The ht_error_msg_try_again_bad. */
		public static final int ht_error_msg_try_again_bad = 0x7f090079;

		/** The ht_error_msg_try_again_good. */
		public static final int ht_error_msg_try_again_good = 0x7f09006d;

		/** The ht_error_msg_try_again_middle. */
		public static final int ht_error_msg_try_again_middle = 0x7f090073;

		/** The ht_error_msg_try_again_uncheckin. */
		public static final int ht_error_msg_try_again_uncheckin = 0x7f0900ea;

		/** The ht_error_msg_try_again_waiting_refund. */
		public static final int ht_error_msg_try_again_waiting_refund = 0x7f0900f0;

		/** The ht_error_msg_txt. */
		public static final int ht_error_msg_txt = 0x7f09016d;

		/** The ht_error_msg_txt_all. */
		public static final int ht_error_msg_txt_all = 0x7f0900e3;

		/** The ht_error_msg_txt_bad. */
		public static final int ht_error_msg_txt_bad = 0x7f090078;

		/** The ht_error_msg_txt_good. */
		public static final int ht_error_msg_txt_good = 0x7f09006c;

		/** The ht_error_msg_txt_middle. */
		public static final int ht_error_msg_txt_middle = 0x7f090072;

		/** The ht_error_msg_txt_uncheckin. */
		public static final int ht_error_msg_txt_uncheckin = 0x7f0900e9;

		/** The ht_error_msg_txt_waiting_refund. */
		public static final int ht_error_msg_txt_waiting_refund = 0x7f0900ef;

		/** The ht_good_comment_rate. */
		public static final int ht_good_comment_rate = 0x7f09005f;

		/** The ht_good_comment_rate_layout. */
		public static final int ht_good_comment_rate_layout = 0x7f090087;

		/** The ht_hotel_address. */
		public static final int ht_hotel_address = 0x7f090089;

		/** The ht_hotel_address_layout. */
		public static final int ht_hotel_address_layout = 0x7f090088;

		/** The ht_hotel_comment. */
		public static final int ht_hotel_comment = 0x7f090015;

		/** The ht_hotel_comment_content. */
		public static final int ht_hotel_comment_content = 0x7f090018;

		/** The ht_hotel_comment_date. */
		public static final int ht_hotel_comment_date = 0x7f090017;

		/** The ht_hotel_comment_list_bad. */
		public static final int ht_hotel_comment_list_bad = 0x7f09007a;

		/** The ht_hotel_comment_list_good. */
		public static final int ht_hotel_comment_list_good = 0x7f09006e;

		/** The ht_hotel_comment_list_middle. */
		public static final int ht_hotel_comment_list_middle = 0x7f090074;

		/** The ht_hotel_comment_user. */
		public static final int ht_hotel_comment_user = 0x7f090016;

		/** The ht_hotel_gallery_top_bar. */
		public static final int ht_hotel_gallery_top_bar = 0x7f09007b;

		/** The ht_hotel_image. */
		public static final int ht_hotel_image = 0x7f090009;

		/** The ht_hotel_image_gallery. */
		public static final int ht_hotel_image_gallery = 0x7f09007e;

		/** The ht_hotel_image_indicator. */
		public static final int ht_hotel_image_indicator = 0x7f09007f;

		/** The ht_hotel_introduce. */
		public static final int ht_hotel_introduce = 0x7f090080;

		/** The ht_hotel_map. */
		public static final int ht_hotel_map = 0x7f09008a;

		/** The ht_hotel_name. */
		public static final int ht_hotel_name = 0x7f090028;

		/** The ht_hotel_navigator_distance. */
		public static final int ht_hotel_navigator_distance = 0x7f090082;

		/** The ht_hotel_order_id. */
		public static final int ht_hotel_order_id = 0x7f0900cf;

		/** The ht_hotel_order_status. */
		public static final int ht_hotel_order_status = 0x7f0900ce;

		/** The ht_hotel_photo. */
		public static final int ht_hotel_photo = 0x7f090085;

		/** The ht_hotel_roomtype_list. */
		public static final int ht_hotel_roomtype_list = 0x7f09008e;

		/** The ht_hotel_setting_layout. */
		public static final int ht_hotel_setting_layout = 0x7f0900a2;

		/** The ht_image_container. */
		public static final int ht_image_container = 0x7f090084;

		/** The ht_item_delete. */
		public static final int ht_item_delete = 0x7f090025;

		/** The ht_item_select. */
		public static final int ht_item_select = 0x7f09000c;

		/** The ht_list_hotel_fanli. */
		public static final int ht_list_hotel_fanli = 0x7f090013;

		/** The ht_list_hotel_money. */
		public static final int ht_list_hotel_money = 0x7f090011;

		/** The ht_list_hotel_name. */
		public static final int ht_list_hotel_name = 0x7f09000e;

		/** The ht_list_hotel_rate. */
		public static final int ht_list_hotel_rate = 0x7f090010;

		/** The ht_list_hotel_reference. */
		public static final int ht_list_hotel_reference = 0x7f090014;

		/** The ht_list_hotel_rmb. */
		public static final int ht_list_hotel_rmb = 0x7f090012;

		/** The ht_list_hotel_small_img. */
		public static final int ht_list_hotel_small_img = 0x7f09000d;

		/** The ht_list_hotel_star. */
		public static final int ht_list_hotel_star = 0x7f09000f;

		/** The ht_location_input. */
		public static final int ht_location_input = 0x7f09009c;

		/** The ht_map_bottom_tip. */
		public static final int ht_map_bottom_tip = 0x7f09009e;

		/** The ht_map_next_page. */
		public static final int ht_map_next_page = 0x7f0900a0;

		/** The ht_map_previous_page. */
		public static final int ht_map_previous_page = 0x7f09009f;

		/** The ht_my_error_msg_icon. */
		public static final int ht_my_error_msg_icon = 0x7f09016c;

		/** The ht_my_error_msg_icon_all. */
		public static final int ht_my_error_msg_icon_all = 0x7f0900e2;

		/** The ht_my_error_msg_icon_bad. */
		public static final int ht_my_error_msg_icon_bad = 0x7f090077;

		/** The ht_my_error_msg_icon_good. */
		public static final int ht_my_error_msg_icon_good = 0x7f09006b;

		/** The ht_my_error_msg_icon_middle. */
		public static final int ht_my_error_msg_icon_middle = 0x7f090071;

		/** The ht_my_error_msg_icon_uncheckin. */
		public static final int ht_my_error_msg_icon_uncheckin = 0x7f0900e8;

		/** The ht_my_error_msg_icon_waiting_refund. */
		public static final int ht_my_error_msg_icon_waiting_refund = 0x7f0900ee;

		/** The ht_my_guest_add_icon. */
		public static final int ht_my_guest_add_icon = 0x7f090149;

		/** The ht_my_guest_delete. */
		public static final int ht_my_guest_delete = 0x7f09001f;

		/** The ht_my_guest_footer_layout. */
		public static final int ht_my_guest_footer_layout = 0x7f090147;

		/** The ht_my_guest_icon. */
		public static final int ht_my_guest_icon = 0x7f090023;

		/** The ht_my_guest_list. */
		public static final int ht_my_guest_list = 0x7f09013e;

		/** The ht_my_guest_name. */
		public static final int ht_my_guest_name = 0x7f09001e;

		/** The ht_my_guest_text. */
		public static final int ht_my_guest_text = 0x7f090148;

		/** The ht_my_order. */
		public static final int ht_my_order = 0x7f090020;

		/** The ht_my_order_arrive. */
		public static final int ht_my_order_arrive = 0x7f09001a;

		/** The ht_my_order_hotel. */
		public static final int ht_my_order_hotel = 0x7f090019;

		/** The ht_my_order_id. */
		public static final int ht_my_order_id = 0x7f090022;

		/** The ht_my_order_refund. */
		public static final int ht_my_order_refund = 0x7f09001b;

		/** The ht_my_order_state. */
		public static final int ht_my_order_state = 0x7f090021;

		/** The ht_normal_search_name. */
		public static final int ht_normal_search_name = 0x7f09010e;

		/** The ht_normal_search_name_button. */
		public static final int ht_normal_search_name_button = 0x7f090110;

		/** The ht_notmal_search_hotel_layout. */
		public static final int ht_notmal_search_hotel_layout = 0x7f09010d;

		/** The ht_order_confirm_check_in_date_value. */
		public static final int ht_order_confirm_check_in_date_value = 0x7f090029;

		/** The ht_order_confirm_currency_code. */
		public static final int ht_order_confirm_currency_code = 0x7f09003a;

		/** The ht_order_confirm_currency_code_1. */
		public static final int ht_order_confirm_currency_code_1 = 0x7f09003e;

		/** The ht_order_confirm_currency_code_2. */
		public static final int ht_order_confirm_currency_code_2 = 0x7f090040;

		/** The ht_order_confirm_dollar_1. */
		public static final int ht_order_confirm_dollar_1 = 0x7f09002b;

		/** The ht_order_confirm_need_garantee. */
		public static final int ht_order_confirm_need_garantee = 0x7f090042;

		/** The ht_order_confirm_pay_type_value. */
		public static final int ht_order_confirm_pay_type_value = 0x7f090039;

		/** The ht_order_confirm_refund_price_value. */
		public static final int ht_order_confirm_refund_price_value = 0x7f090041;

		/** The ht_order_confirm_room_count. */
		public static final int ht_order_confirm_room_count = 0x7f09003c;

		/** The ht_order_confirm_room_info. */
		public static final int ht_order_confirm_room_info = 0x7f09002d;

		/** The ht_order_confirm_room_price_unit_1. */
		public static final int ht_order_confirm_room_price_unit_1 = 0x7f09003b;

		/** The ht_order_confirm_room_total_price_value. */
		public static final int ht_order_confirm_room_total_price_value = 0x7f09003f;

		/** The ht_order_confirm_room_type_value. */
		public static final int ht_order_confirm_room_type_value = 0x7f09002a;

		/** The ht_order_confirm_room_unit_price. */
		public static final int ht_order_confirm_room_unit_price = 0x7f09002c;

		/** The ht_order_confirm_total_nights. */
		public static final int ht_order_confirm_total_nights = 0x7f09003d;

		/** The ht_order_detail_check_in_date_value. */
		public static final int ht_order_detail_check_in_date_value = 0x7f0900d1;

		/** The ht_order_detail_check_out_time_value. */
		public static final int ht_order_detail_check_out_time_value = 0x7f0900d2;

		/** The ht_order_detail_customer_value. */
		public static final int ht_order_detail_customer_value = 0x7f0900d4;

		/** The ht_order_detail_need_garantee. */
		public static final int ht_order_detail_need_garantee = 0x7f0900d3;

		/** The ht_order_detail_pay_type_value. */
		public static final int ht_order_detail_pay_type_value = 0x7f0900d9;

		/** The ht_order_detail_phone_no_value. */
		public static final int ht_order_detail_phone_no_value = 0x7f0900d5;

		/** The ht_order_detail_refund_price_value. */
		public static final int ht_order_detail_refund_price_value = 0x7f0900d8;

		/** The ht_order_detail_room_total_price_dollor. */
		public static final int ht_order_detail_room_total_price_dollor = 0x7f0900d6;

		/** The ht_order_detail_room_total_price_value. */
		public static final int ht_order_detail_room_total_price_value = 0x7f0900d7;

		/** The ht_order_detail_room_type_value. */
		public static final int ht_order_detail_room_type_value = 0x7f0900d0;

		/** The ht_order_list_all. */
		public static final int ht_order_list_all = 0x7f0900e5;

		/** The ht_order_list_uncheckin. */
		public static final int ht_order_list_uncheckin = 0x7f0900eb;

		/** The ht_order_list_waiting_refund. */
		public static final int ht_order_list_waiting_refund = 0x7f0900f1;

		/** The ht_order_success_view. */
		public static final int ht_order_success_view = 0x7f090129;

		/** The ht_receive_refund. */
		public static final int ht_receive_refund = 0x7f09001c;

		/** The ht_receive_refund_text. */
		public static final int ht_receive_refund_text = 0x7f09001d;

		/** The ht_roomtype_area. */
		public static final int ht_roomtype_area = 0x7f090150;

		/** The ht_roomtype_bedtype. */
		public static final int ht_roomtype_bedtype = 0x7f09014e;

		/** The ht_roomtype_booking. */
		public static final int ht_roomtype_booking = 0x7f090157;

		/** The ht_roomtype_breakfirst. */
		public static final int ht_roomtype_breakfirst = 0x7f090151;

		/** The ht_roomtype_broadnetfee. */
		public static final int ht_roomtype_broadnetfee = 0x7f09014f;

		/** The ht_roomtype_dallor. */
		public static final int ht_roomtype_dallor = 0x7f090159;

		/** The ht_roomtype_floor. */
		public static final int ht_roomtype_floor = 0x7f090152;

		/** The ht_roomtype_name. */
		public static final int ht_roomtype_name = 0x7f090155;

		/** The ht_roomtype_note. */
		public static final int ht_roomtype_note = 0x7f090153;

		/** The ht_roomtype_price. */
		public static final int ht_roomtype_price = 0x7f090158;

		/** The ht_roomtype_refund_money. */
		public static final int ht_roomtype_refund_money = 0x7f090156;

		/** The ht_search_bar. */
		public static final int ht_search_bar = 0x7f090099;

		/** The ht_search_box_bar. */
		public static final int ht_search_box_bar = 0x7f09009b;

		/** The ht_select_certificate_type. */
		public static final int ht_select_certificate_type = 0x7f090124;

		/** The ht_select_valid_period. */
		public static final int ht_select_valid_period = 0x7f090122;

		/** The ht_setting. */
		public static final int ht_setting = 0x7f0900a1;

		/** The ht_summary_layout. */
		public static final int ht_summary_layout = 0x7f090086;

		/** The ht_switch_need_garantee. */
		public static final int ht_switch_need_garantee = 0x7f090043;

		/** The ht_title. */
		public static final int ht_title = 0x7f09007d;

		/** The ht_title_bar_back. */
		public static final int ht_title_bar_back = 0x7f090090;

		/** The ht_title_bar_right. */
		public static final int ht_title_bar_right = 0x7f090094;

		/** The ht_title_bar_txt. */
		public static final int ht_title_bar_txt = 0x7f090093;

		/** The ht_title_city. */
		public static final int ht_title_city = 0x7f090092;

		/** The ht_title_geo_icon. */
		public static final int ht_title_geo_icon = 0x7f090091;

		/** The ht_total_comment_count. */
		public static final int ht_total_comment_count = 0x7f090060;

		/** The ht_valid_period_value. */
		public static final int ht_valid_period_value = 0x7f090123;

		/** The ht_verification_code_value. */
		public static final int ht_verification_code_value = 0x7f090120;

		/** The ht_visa_card_no_value. */
		public static final int ht_visa_card_no_value = 0x7f09011f;

		/** The ht_visa_user_name_value. */
		public static final int ht_visa_user_name_value = 0x7f090121;

		/** The htcertificate_card_no_value. */
		public static final int htcertificate_card_no_value = 0x7f090126;

		/** The item_container. */
		public static final int item_container = 0x7f090003;

		/** The item_expand_txtview. */
		public static final int item_expand_txtview = 0x7f09014c;

		/** The item_hotellist_more. */
		public static final int item_hotellist_more = 0x7f090008;

		/** The item_hotellist_rotate. */
		public static final int item_hotellist_rotate = 0x7f090007;

		/** The item_query_list_icon. */
		public static final int item_query_list_icon = 0x7f090006;

		/** The item_query_list_leftTxt. */
		public static final int item_query_list_leftTxt = 0x7f090004;

		/** The item_query_list_rightTxt. */
		public static final int item_query_list_rightTxt = 0x7f090005;

		/** The list. */
		public static final int list = 0x7f0900c9;

		/** The list_all_layout. */
		public static final int list_all_layout = 0x7f0900e0;

		/** The list_bad_layout. */
		public static final int list_bad_layout = 0x7f090075;

		/** The list_good_layout. */
		public static final int list_good_layout = 0x7f090069;

		/** The list_hotel_location_hint_close. */
		public static final int list_hotel_location_hint_close = 0x7f09009d;

		/** The list_hotel_mapView. */
		public static final int list_hotel_mapView = 0x7f09009a;

		/** The list_hotel_naviagtor. */
		public static final int list_hotel_naviagtor = 0x7f090081;

		/** The list_hotel_parent_container. */
		public static final int list_hotel_parent_container = 0x7f09008f;

		/** The list_hotel_refund_hint_close. */
		public static final int list_hotel_refund_hint_close = 0x7f090097;

		/** The list_hotel_refund_hint_layout. */
		public static final int list_hotel_refund_hint_layout = 0x7f090095;

		/** The list_hotel_refund_hint_text. */
		public static final int list_hotel_refund_hint_text = 0x7f090096;

		/** The list_hotel_search_key. */
		public static final int list_hotel_search_key = 0x7f090098;

		/** The list_hotel_title_view. */
		public static final int list_hotel_title_view = 0x7f090047;

		/** The list_hotel_view. */
		public static final int list_hotel_view = 0x7f090056;

		/** The list_hotel_view_filpper. */
		public static final int list_hotel_view_filpper = 0x7f090048;

		/** The list_middle_layout. */
		public static final int list_middle_layout = 0x7f09006f;

		/** The list_uncheckin_layout. */
		public static final int list_uncheckin_layout = 0x7f0900e6;

		/** The list_waiting_refund_layout. */
		public static final int list_waiting_refund_layout = 0x7f0900ec;

		/** The loading. */
		public static final int loading = 0x7f090145;

		/** The login_tip_frame_lay. */
		public static final int login_tip_frame_lay = 0x7f09016f;

		/** The login_tip_phone. */
		public static final int login_tip_phone = 0x7f090171;

		/** The login_tip_text1. */
		public static final int login_tip_text1 = 0x7f090170;

		/** The login_view. */
		public static final int login_view = 0x7f0900b8;

		/** The map_hotel_detail_arrow. */
		public static final int map_hotel_detail_arrow = 0x7f09016a;

		/** The map_hotel_name. */
		public static final int map_hotel_name = 0x7f090169;

		/** The my_about. */
		public static final int my_about = 0x7f0900c0;

		/** The my_customer_service. */
		public static final int my_customer_service = 0x7f0900c2;

		/** The my_display. */
		public static final int my_display = 0x7f09012e;

		/** The my_favor_hotel_linear_lay. */
		public static final int my_favor_hotel_linear_lay = 0x7f0900c5;

		/** The my_favor_hotel_scroll_view. */
		public static final int my_favor_hotel_scroll_view = 0x7f0900c4;

		/** The my_favours. */
		public static final int my_favours = 0x7f09012c;

		/** The my_feedback. */
		public static final int my_feedback = 0x7f0900bf;

		/** The my_guest_list_title_view. */
		public static final int my_guest_list_title_view = 0x7f0900c8;

		/** The my_guest_name_edittext. */
		public static final int my_guest_name_edittext = 0x7f0900c7;

		/** The my_guest_newer_ver. */
		public static final int my_guest_newer_ver = 0x7f0900bc;

		/** The my_guests. */
		public static final int my_guests = 0x7f09012d;

		/** The my_help_center. */
		public static final int my_help_center = 0x7f0900c1;

		/** The my_order_drtail_title_view. */
		public static final int my_order_drtail_title_view = 0x7f0900cd;

		/** The my_order_list_title_view. */
		public static final int my_order_list_title_view = 0x7f0900dc;

		/** The my_orders. */
		public static final int my_orders = 0x7f09012b;

		/** The my_version. */
		public static final int my_version = 0x7f0900ba;

		/** The my_version_arrow. */
		public static final int my_version_arrow = 0x7f0900bd;

		/** The my_version_text. */
		public static final int my_version_text = 0x7f0900be;

		/** The nick_name. */
		public static final int nick_name = 0x7f09012a;

		/** The normal_advanced_query. */
		public static final int normal_advanced_query = 0x7f0900fd;

		/** The normal_advanced_query_text. */
		public static final int normal_advanced_query_text = 0x7f0900fe;

		/** The normal_check_date. */
		public static final int normal_check_date = 0x7f0900f7;

		/** The normal_checkin_day. */
		public static final int normal_checkin_day = 0x7f0900f8;

		/** The normal_checkout_day. */
		public static final int normal_checkout_day = 0x7f0900f9;

		/** The normal_positon_select. */
		public static final int normal_positon_select = 0x7f0900fb;

		/** The normal_positon_select_text. */
		public static final int normal_positon_select_text = 0x7f0900fc;

		/** The order_all_layout. */
		public static final int order_all_layout = 0x7f0900dd;

		/** The order_garantee_description. */
		public static final int order_garantee_description = 0x7f090045;

		/** The order_garantee_title_view. */
		public static final int order_garantee_title_view = 0x7f09011e;

		/** The order_uncheckin_layout. */
		public static final int order_uncheckin_layout = 0x7f0900de;

		/** The order_waiting_refund_layout. */
		public static final int order_waiting_refund_layout = 0x7f0900df;

		/** The personal_center_title_view. */
		public static final int personal_center_title_view = 0x7f0900b9;

		/** The price_slide_drawer. */
		public static final int price_slide_drawer = 0x7f0900fa;

		/** The progressbar_default. */
		public static final int progressbar_default = 0x7f09014a;

		/** The progressbar_text. */
		public static final int progressbar_text = 0x7f09014b;

		/** The pwd. */
		public static final int pwd = 0x7f090174;

		/** The pwd_tag. */
		public static final int pwd_tag = 0x7f090175;

		/** The qq. */
		public static final int qq = 0x7f090172;

		/** The qq_tag. */
		public static final int qq_tag = 0x7f090173;

		/** The query_normal_btn. */
		public static final int query_normal_btn = 0x7f0900ff;

		/** The refund_tip1. */
		public static final int refund_tip1 = 0x7f090128;

		/** The roomtype_scroll_view. */
		public static final int roomtype_scroll_view = 0x7f090083;

		/** The save_pwd_chk. */
		public static final int save_pwd_chk = 0x7f090178;

		/** The scroll_view. */
		public static final int scroll_view = 0x7f0900f2;

		/** The select_band_list_view. */
		public static final int select_band_list_view = 0x7f090139;

		/** The select_band_title_view. */
		public static final int select_band_title_view = 0x7f090138;

		/** The select_cbd_list_view. */
		public static final int select_cbd_list_view = 0x7f09013a;

		/** The select_city. */
		public static final int select_city = 0x7f0900f5;

		/** The select_city_list_view. */
		public static final int select_city_list_view = 0x7f09013b;

		/** The select_city_side_bar. */
		public static final int select_city_side_bar = 0x7f09013c;

		/** The select_city_title_view. */
		public static final int select_city_title_view = 0x7f090027;

		/** The select_district_list_view. */
		public static final int select_district_list_view = 0x7f09013d;

		/** The select_list_view. */
		public static final int select_list_view = 0x7f090143;

		/** The select_normal_advanced_search_title_view. */
		public static final int select_normal_advanced_search_title_view = 0x7f09010c;

		/** The select_price_title_view. */
		public static final int select_price_title_view = 0x7f090142;

		/** The select_string_emptyview. */
		public static final int select_string_emptyview = 0x7f090141;

		/** The select_string_list_view. */
		public static final int select_string_list_view = 0x7f090140;

		/** The select_string_title_view. */
		public static final int select_string_title_view = 0x7f09013f;

		/** The setting_flipper. */
		public static final int setting_flipper = 0x7f0900a3;

		/** The sort_grid. */
		public static final int sort_grid = 0x7f090114;

		/** The sort_layout. */
		public static final int sort_layout = 0x7f090111;

		/** The sort_state. */
		public static final int sort_state = 0x7f090113;

		/** The sort_text. */
		public static final int sort_text = 0x7f090112;

		/** The sort_type_layout. */
		public static final int sort_type_layout = 0x7f0900a9;

		/** The sort_type_line. */
		public static final int sort_type_line = 0x7f0900ab;

		/** The sort_type_text. */
		public static final int sort_type_text = 0x7f0900aa;

		/** The switch_func. */
		public static final int switch_func = 0x7f090101;

		/** The switch_func_layout. */
		public static final int switch_func_layout = 0x7f090100;

		/** The switch_need_garantee_indicator. */
		public static final int switch_need_garantee_indicator = 0x7f090044;

		/** The tag_first. */
		public static final int tag_first = 0x7f090001;

		/** The tag_object. */
		public static final int tag_object = 0x7f090000;

		/** The tag_second. */
		public static final int tag_second = 0x7f090002;

		/** The textview1. */
		public static final int textview1 = 0x7f09004a;

		/** The textview10. */
		public static final int textview10 = 0x7f090053;

		/** The textview2. */
		public static final int textview2 = 0x7f09004b;

		/** The textview3. */
		public static final int textview3 = 0x7f09004c;

		/** The textview4. */
		public static final int textview4 = 0x7f09004d;

		/** The textview5. */
		public static final int textview5 = 0x7f09004e;

		/** The textview6. */
		public static final int textview6 = 0x7f09004f;

		/** The textview7. */
		public static final int textview7 = 0x7f090050;

		/** The textview8. */
		public static final int textview8 = 0x7f090051;

		/** The textview9. */
		public static final int textview9 = 0x7f090052;

		/** The total_refund_money. */
		public static final int total_refund_money = 0x7f090054;

		/** The tv. */
		public static final int tv = 0x7f09015a;

		/** The tv_msg. */
		public static final int tv_msg = 0x7f090144;

		/** The txt_chosen_tips. */
		public static final int txt_chosen_tips = 0x7f09015c;

		/** The txt_cur_month. */
		public static final int txt_cur_month = 0x7f09015f;

		/** The verify_code. */
		public static final int verify_code = 0x7f090177;

		/** The verify_code_img. */
		public static final int verify_code_img = 0x7f090176;

		/** The version_upgrade. */
		public static final int version_upgrade = 0x7f0900bb;

		/** The view_type_layout. */
		public static final int view_type_layout = 0x7f0900a6;

		/** The view_type_line. */
		public static final int view_type_line = 0x7f0900a8;

		/** The view_type_text. */
		public static final int view_type_text = 0x7f0900a7;

		/** The w1. */
		public static final int w1 = 0x7f090161;

		/** The w2. */
		public static final int w2 = 0x7f090162;

		/** The w3. */
		public static final int w3 = 0x7f090163;

		/** The w4. */
		public static final int w4 = 0x7f090164;

		/** The w5. */
		public static final int w5 = 0x7f090165;

		/** The w6. */
		public static final int w6 = 0x7f090166;

		/** The w7. */
		public static final int w7 = 0x7f090167;
	}

	/**
	 * The Class layout.
	 */
	public static final class layout {

		/** The ht_customer_name_input. */
		public static final int ht_customer_name_input = 0x7f030000;

		/** The ht_item_advanced_query_list. */
		public static final int ht_item_advanced_query_list = 0x7f030001;

		/** The ht_item_hotellist_footview. */
		public static final int ht_item_hotellist_footview = 0x7f030002;

		/** The ht_item_image. */
		public static final int ht_item_image = 0x7f030003;

		/** The ht_item_list_city. */
		public static final int ht_item_list_city = 0x7f030004;

		/** The ht_item_list_hotel. */
		public static final int ht_item_list_hotel = 0x7f030005;

		/** The ht_item_list_hotel_comment. */
		public static final int ht_item_list_hotel_comment = 0x7f030006;

		/** The ht_item_list_hotel_sort_type. */
		public static final int ht_item_list_hotel_sort_type = 0x7f030007;

		/** The ht_item_list_my_fanli. */
		public static final int ht_item_list_my_fanli = 0x7f030008;

		/** The ht_item_list_my_guest. */
		public static final int ht_item_list_my_guest = 0x7f030009;

		/** The ht_item_list_my_order. */
		public static final int ht_item_list_my_order = 0x7f03000a;

		/** The ht_item_list_position. */
		public static final int ht_item_list_position = 0x7f03000b;

		/** The ht_item_list_select_guest. */
		public static final int ht_item_list_select_guest = 0x7f03000c;

		/** The ht_item_list_setting_secondary. */
		public static final int ht_item_list_setting_secondary = 0x7f03000d;

		/** The ht_item_my_favor_hotel. */
		public static final int ht_item_my_favor_hotel = 0x7f03000e;

		/** The ht_layout_about. */
		public static final int ht_layout_about = 0x7f03000f;

		/** The ht_layout_booking. */
		public static final int ht_layout_booking = 0x7f030010;

		/** The ht_layout_booking_room. */
		public static final int ht_layout_booking_room = 0x7f030011;

		/** The ht_layout_fanli. */
		public static final int ht_layout_fanli = 0x7f030012;

		/** The ht_layout_feedback. */
		public static final int ht_layout_feedback = 0x7f030013;

		/** The ht_layout_help_detail. */
		public static final int ht_layout_help_detail = 0x7f030014;

		/** The ht_layout_help_faq. */
		public static final int ht_layout_help_faq = 0x7f030015;

		/** The ht_layout_hotel_detail_comment. */
		public static final int ht_layout_hotel_detail_comment = 0x7f030016;

		/** The ht_layout_hotel_detail_images_gallery. */
		public static final int ht_layout_hotel_detail_images_gallery = 0x7f030017;

		/** The ht_layout_hotel_detail_introduce. */
		public static final int ht_layout_hotel_detail_introduce = 0x7f030018;

		/** The ht_layout_hotel_detail_navigation. */
		public static final int ht_layout_hotel_detail_navigation = 0x7f030019;

		/** The ht_layout_hotel_detail_roomtype. */
		public static final int ht_layout_hotel_detail_roomtype = 0x7f03001a;

		/** The ht_layout_list_hotel. */
		public static final int ht_layout_list_hotel = 0x7f03001b;

		/** The ht_layout_list_hotel_setting. */
		public static final int ht_layout_list_hotel_setting = 0x7f03001c;

		/** The ht_layout_login. */
		public static final int ht_layout_login = 0x7f03001d;

		/** The ht_layout_more. */
		public static final int ht_layout_more = 0x7f03001e;

		/** The ht_layout_my_favor_hotel. */
		public static final int ht_layout_my_favor_hotel = 0x7f03001f;

		/** The ht_layout_my_guest_adding. */
		public static final int ht_layout_my_guest_adding = 0x7f030020;

		/** The ht_layout_my_guest_list. */
		public static final int ht_layout_my_guest_list = 0x7f030021;

		/** The ht_layout_my_order_detail. */
		public static final int ht_layout_my_order_detail = 0x7f030022;

		/** The ht_layout_my_order_list. */
		public static final int ht_layout_my_order_list = 0x7f030023;

		/** The ht_layout_normal. */
		public static final int ht_layout_normal = 0x7f030024;

		/** The ht_layout_normal_advanced_query. */
		public static final int ht_layout_normal_advanced_query = 0x7f030025;

		/** The ht_layout_order_garantee. */
		public static final int ht_layout_order_garantee = 0x7f030026;

		/** The ht_layout_order_success. */
		public static final int ht_layout_order_success = 0x7f030027;

		/** The ht_layout_personal_center. */
		public static final int ht_layout_personal_center = 0x7f030028;

		/** The ht_layout_position_select. */
		public static final int ht_layout_position_select = 0x7f030029;

		/** The ht_layout_select_brand. */
		public static final int ht_layout_select_brand = 0x7f03002a;

		/** The ht_layout_select_cbd. */
		public static final int ht_layout_select_cbd = 0x7f03002b;

		/** The ht_layout_select_city. */
		public static final int ht_layout_select_city = 0x7f03002c;

		/** The ht_layout_select_district. */
		public static final int ht_layout_select_district = 0x7f03002d;

		/** The ht_layout_select_guest_list. */
		public static final int ht_layout_select_guest_list = 0x7f03002e;

		/** The ht_layout_select_string. */
		public static final int ht_layout_select_string = 0x7f03002f;

		/** The ht_layout_setting_secondary_item. */
		public static final int ht_layout_setting_secondary_item = 0x7f030030;

		/** The ht_layout_splash. */
		public static final int ht_layout_splash = 0x7f030031;

		/** The ht_list_footer. */
		public static final int ht_list_footer = 0x7f030032;

		/** The ht_my_guest_list_footer. */
		public static final int ht_my_guest_list_footer = 0x7f030033;

		/** The ht_progress_dialog. */
		public static final int ht_progress_dialog = 0x7f030034;

		/** The item_hotel_roomtype. */
		public static final int item_hotel_roomtype = 0x7f030035;

		/** The item_hotel_roomtype_simpleinfo. */
		public static final int item_hotel_roomtype_simpleinfo = 0x7f030036;

		/** The popup_calendar_grid_item. */
		public static final int popup_calendar_grid_item = 0x7f030037;

		/** The popup_canlendar. */
		public static final int popup_canlendar = 0x7f030038;

		/** The tip_hotel_map. */
		public static final int tip_hotel_map = 0x7f030039;

		/** The view_error_msg. */
		public static final int view_error_msg = 0x7f03003a;

		/** The view_loginview. */
		public static final int view_loginview = 0x7f03003b;

		/** The view_title_bar. */
		public static final int view_title_bar = 0x7f03003c;
	}

	/**
	 * The Class string.
	 */
	public static final class string {

		/** The Saturday. */
		public static final int Saturday = 0x7f0800b9;

		/** The Thursday. */
		public static final int Thursday = 0x7f0800b7;

		/** The Tuesday. */
		public static final int Tuesday = 0x7f0800b5;

		/** The Wednesday. */
		public static final int Wednesday = 0x7f0800b6;

		/** The about. */
		public static final int about = 0x7f08009e;

		/** The add_frequent_name. */
		public static final int add_frequent_name = 0x7f08008c;

		/** The add_guest. */
		public static final int add_guest = 0x7f0800ae;

		/** The add_guest_fail. */
		public static final int add_guest_fail = 0x7f0800af;

		/** The add_guest_success. */
		public static final int add_guest_success = 0x7f0800b0;

		/** The advance_query. */
		public static final int advance_query = 0x7f0800b2;

		/** The alert_dialog_ok. */
		public static final int alert_dialog_ok = 0x7f08005e;

		/** The all_order. */
		public static final int all_order = 0x7f080105;

		/** The app_name. */
		public static final int app_name = 0x7f080000;

		/** The area. */
		public static final int area = 0x7f080026;

		/** The arrive_time. */
		public static final int arrive_time = 0x7f080053;

		/** The arrive_time_default. */
		public static final int arrive_time_default = 0x7f080054;

		/** The arrive_time_for_order_confirm. */
		public static final int arrive_time_for_order_confirm = 0x7f080067;

		/** The arrive_your_account. */
		public static final int arrive_your_account = 0x7f08009b;

		/** The auto_login. */
		public static final int auto_login = 0x7f080008;

		/** The auto_record_tip. */
		public static final int auto_record_tip = 0x7f080095;

		/** The back. */
		public static final int back = 0x7f080012;

		/** The bad_comment. */
		public static final int bad_comment = 0x7f0800e9;

		/** The booking. */
		public static final int booking = 0x7f08001e;

		/** The booking_error. */
		public static final int booking_error = 0x7f080031;

		/** The booking_room. */
		public static final int booking_room = 0x7f08004e;

		/** The brand. */
		public static final int brand = 0x7f0800bb;

		/** The brand_select. */
		public static final int brand_select = 0x7f0800c7;

		/** The broad_net_fee_custom. */
		public static final int broad_net_fee_custom = 0x7f080024;

		/** The broad_net_fee_free. */
		public static final int broad_net_fee_free = 0x7f080023;

		/** The broad_net_none. */
		public static final int broad_net_none = 0x7f080025;

		/** The browser. */
		public static final int browser = 0x7f0800d7;

		/** The can_charge. */
		public static final int can_charge = 0x7f080098;

		/** The can_charge_tip. */
		public static final int can_charge_tip = 0x7f080096;

		/** The cancel. */
		public static final int cancel = 0x7f0800a1;

		/** The cancel_order. */
		public static final int cancel_order = 0x7f08010b;

		/** The cancel_order_fail. */
		public static final int cancel_order_fail = 0x7f08010f;

		/** The cancel_order_success. */
		public static final int cancel_order_success = 0x7f08010e;

		/** The cannot_cancel_order. */
		public static final int cannot_cancel_order = 0x7f08010a;

		/** The cannot_find_guest_data. */
		public static final int cannot_find_guest_data = 0x7f080035;

		/** The cannot_find_hotel_comment. */
		public static final int cannot_find_hotel_comment = 0x7f080034;

		/** The cannot_find_hotel_data. */
		public static final int cannot_find_hotel_data = 0x7f080029;

		/** The cannot_find_hotel_detail_data. */
		public static final int cannot_find_hotel_detail_data = 0x7f08002a;

		/** The cannot_find_my_location. */
		public static final int cannot_find_my_location = 0x7f080027;

		/** The cannot_find_order_data. */
		public static final int cannot_find_order_data = 0x7f08002c;

		/** The cannot_find_order_detail_data. */
		public static final int cannot_find_order_detail_data = 0x7f08002b;

		/** The cbd_select. */
		public static final int cbd_select = 0x7f0800c6;

		/** The certificate_card_no. */
		public static final int certificate_card_no = 0x7f080077;

		/** The certificate_card_no_hint. */
		public static final int certificate_card_no_hint = 0x7f0800fd;

		/** The certificate_card_no_is_blank_tip. */
		public static final int certificate_card_no_is_blank_tip = 0x7f08007f;

		/** The certificate_type. */
		public static final int certificate_type = 0x7f080076;

		/** The certificate_type_default. */
		public static final int certificate_type_default = 0x7f080078;

		/** The certificate_type_is_blank_tip. */
		public static final int certificate_type_is_blank_tip = 0x7f08007e;

		/** The check_in_date_for_order_confirm. */
		public static final int check_in_date_for_order_confirm = 0x7f080066;

		/** The check_in_date_information. */
		public static final int check_in_date_information = 0x7f0800cb;

		/** The check_in_date_information_for_order. */
		public static final int check_in_date_information_for_order = 0x7f0800cc;

		/** The checkin. */
		public static final int checkin = 0x7f0800c0;

		/** The checkin_time. */
		public static final int checkin_time = 0x7f08009d;

		/** The comment_count. */
		public static final int comment_count = 0x7f0800eb;

		/** The comment_number. */
		public static final int comment_number = 0x7f0800ec;

		/** The contact_phone. */
		public static final int contact_phone = 0x7f080107;

		/** The credit_card_garantee. */
		public static final int credit_card_garantee = 0x7f0800f8;

		/** The credit_card_garantee_description. */
		public static final int credit_card_garantee_description = 0x7f0800f9;

		/** The credit_card_no_hint. */
		public static final int credit_card_no_hint = 0x7f0800fa;

		/** The current_city. */
		public static final int current_city = 0x7f0800bd;

		/** The customer. */
		public static final int customer = 0x7f080051;

		/** The customer_input_tip. */
		public static final int customer_input_tip = 0x7f080052;

		/** The customer_name. */
		public static final int customer_name = 0x7f080106;

		/** The customer_phone. */
		public static final int customer_phone = 0x7f080055;

		/** The customer_service. */
		public static final int customer_service = 0x7f080119;

		/** The dash. */
		public static final int dash = 0x7f080019;

		/** The data_updating_try_again. */
		public static final int data_updating_try_again = 0x7f08002d;

		/** The dear. */
		public static final int dear = 0x7f0800ff;

		/** The default_display_mode. */
		public static final int default_display_mode = 0x7f080102;

		/** The delete. */
		public static final int delete = 0x7f08008b;

		/** The delete_guest_fail. */
		public static final int delete_guest_fail = 0x7f0800ac;

		/** The delete_guest_success. */
		public static final int delete_guest_success = 0x7f0800ad;

		/** The delete_hotel_fail. */
		public static final int delete_hotel_fail = 0x7f080112;

		/** The delete_hotel_success. */
		public static final int delete_hotel_success = 0x7f080111;

		/** The dial. */
		public static final int dial = 0x7f08011b;

		/** The distance_and_time_hint. */
		public static final int distance_and_time_hint = 0x7f08004d;

		/** The district_select. */
		public static final int district_select = 0x7f0800c5;

		/** The dollar. */
		public static final int dollar = 0x7f080016;

		/** The dollar_hkd. */
		public static final int dollar_hkd = 0x7f080017;

		/** The dollar_mop. */
		public static final int dollar_mop = 0x7f080018;

		/** The download_error_hint. */
		public static final int download_error_hint = 0x7f08012b;

		/** The driving_search_error. */
		public static final int driving_search_error = 0x7f080083;

		/** The edit. */
		public static final int edit = 0x7f08008e;

		/** The equals. */
		public static final int equals = 0x7f0800f5;

		/** The expire_time. */
		public static final int expire_time = 0x7f08009c;

		/** The far_away_from_you. */
		public static final int far_away_from_you = 0x7f0800fe;

		/** The feedback. */
		public static final int feedback = 0x7f0800a3;

		/** The feedback_adding. */
		public static final int feedback_adding = 0x7f08003e;

		/** The filter. */
		public static final int filter = 0x7f0800dd;

		/** The frequent_name. */
		public static final int frequent_name = 0x7f08008d;

		/** The friday. */
		public static final int friday = 0x7f0800b8;

		/** The full. */
		public static final int full = 0x7f080104;

		/** The function. */
		public static final int function = 0x7f0800a6;

		/** The good_comment. */
		public static final int good_comment = 0x7f0800e7;

		/** The good_comment_rate. */
		public static final int good_comment_rate = 0x7f0800d4;

		/** The grade_select. */
		public static final int grade_select = 0x7f0800c8;

		/** The guest_adding. */
		public static final int guest_adding = 0x7f08003c;

		/** The have_broad_net_fee. */
		public static final int have_broad_net_fee = 0x7f080022;

		/** The have_received_refund. */
		public static final int have_received_refund = 0x7f080120;

		/** The have_switched_to_local_mode. */
		public static final int have_switched_to_local_mode = 0x7f0800de;

		/** The help. */
		public static final int help = 0x7f0800a7;

		/** The help_center. */
		public static final int help_center = 0x7f08011a;

		/** The hot. */
		public static final int hot = 0x7f080001;

		/** The hotel_address. */
		public static final int hotel_address = 0x7f0800ef;

		/** The hotel_image. */
		public static final int hotel_image = 0x7f0800ee;

		/** The hotel_introduce. */
		public static final int hotel_introduce = 0x7f0800f0;

		/** The hotel_search. */
		public static final int hotel_search = 0x7f0800bc;

		/** The i_have_checked_hotel. */
		public static final int i_have_checked_hotel = 0x7f080100;

		/** The i_know. */
		public static final int i_know = 0x7f0800e0;

		/** The image_indicator. */
		public static final int image_indicator = 0x7f080037;

		/** The input_pwd_tips. */
		public static final int input_pwd_tips = 0x7f080004;

		/** The input_qq_tips. */
		public static final int input_qq_tips = 0x7f080003;

		/** The input_verify_code_tips. */
		public static final int input_verify_code_tips = 0x7f080009;

		/** The invalid_customer_phone. */
		public static final int invalid_customer_phone = 0x7f08005c;

		/** The invalid_visa_user_name. */
		public static final int invalid_visa_user_name = 0x7f080081;

		/** The keep_waiting. */
		public static final int keep_waiting = 0x7f0800e2;

		/** The kind_level_2. */
		public static final int kind_level_2 = 0x7f080047;

		/** The kind_level_3. */
		public static final int kind_level_3 = 0x7f080048;

		/** The kind_level_4. */
		public static final int kind_level_4 = 0x7f080049;

		/** The kind_level_5. */
		public static final int kind_level_5 = 0x7f08004a;

		/** The load_data_error. */
		public static final int load_data_error = 0x7f08002e;

		/** The load_fail. */
		public static final int load_fail = 0x7f08003d;

		/** The load_image_error. */
		public static final int load_image_error = 0x7f08002f;

		/** The load_map_error. */
		public static final int load_map_error = 0x7f08010c;

		/** The loading. */
		public static final int loading = 0x7f080039;

		/** The local_hotel_count. */
		public static final int local_hotel_count = 0x7f0800d3;

		/** The local_hotel_mode. */
		public static final int local_hotel_mode = 0x7f0800d2;

		/** The local_mode_dial_hint. */
		public static final int local_mode_dial_hint = 0x7f0800e3;

		/** The local_mode_refund_hint. */
		public static final int local_mode_refund_hint = 0x7f0800ce;

		/** The locate_error. */
		public static final int locate_error = 0x7f080082;

		/** The locate_fail_manual_select_city. */
		public static final int locate_fail_manual_select_city = 0x7f080028;

		/** The locating. */
		public static final int locating = 0x7f080127;

		/** The login. */
		public static final int login = 0x7f0800a9;

		/** The login_bt_cancel. */
		public static final int login_bt_cancel = 0x7f08000c;

		/** The login_bt_str. */
		public static final int login_bt_str = 0x7f08000b;

		/** The login_title. */
		public static final int login_title = 0x7f080002;

		/** The logined. */
		public static final int logined = 0x7f080011;

		/** The loging_tips. */
		public static final int loging_tips = 0x7f08000d;

		/** The logout. */
		public static final int logout = 0x7f080010;

		/** The logout_account. */
		public static final int logout_account = 0x7f080103;

		/** The long_press_hint. */
		public static final int long_press_hint = 0x7f08004c;

		/** The middle_comment. */
		public static final int middle_comment = 0x7f0800e8;

		/** The monday. */
		public static final int monday = 0x7f0800b4;

		/** The more. */
		public static final int more = 0x7f080038;

		/** The more_history_order. */
		public static final int more_history_order = 0x7f08008a;

		/** The more_hotel. */
		public static final int more_hotel = 0x7f08003a;

		/** The more_item. */
		public static final int more_item = 0x7f0800c9;

		/** The more_search_condition. */
		public static final int more_search_condition = 0x7f0800bf;

		/** The more_service_adding. */
		public static final int more_service_adding = 0x7f080123;

		/** The multiply. */
		public static final int multiply = 0x7f0800f4;

		/** The my_favor_hotel. */
		public static final int my_favor_hotel = 0x7f0800aa;

		/** The my_feedback. */
		public static final int my_feedback = 0x7f080118;

		/** The my_guest. */
		public static final int my_guest = 0x7f0800ab;

		/** The my_order. */
		public static final int my_order = 0x7f0800b1;

		/** The my_refund_account. */
		public static final int my_refund_account = 0x7f0800a2;

		/** The near_hotel. */
		public static final int near_hotel = 0x7f0800d0;

		/** The need_switch_to_local_mode. */
		public static final int need_switch_to_local_mode = 0x7f0800df;

		/** The need_time_garantee. */
		public static final int need_time_garantee = 0x7f080057;

		/** The network_error_tips. */
		public static final int network_error_tips = 0x7f080015;

		/** The new_version_feature. */
		public static final int new_version_feature = 0x7f08012c;

		/** The next_day. */
		public static final int next_day = 0x7f080056;

		/** The next_page. */
		public static final int next_page = 0x7f0800d6;

		/** The no_comment. */
		public static final int no_comment = 0x7f0800ed;

		/** The no_data. */
		public static final int no_data = 0x7f080036;

		/** The no_favor_hotel. */
		public static final int no_favor_hotel = 0x7f080060;

		/** The no_my_guest. */
		public static final int no_my_guest = 0x7f08005f;

		/** The no_refund_record. */
		public static final int no_refund_record = 0x7f080093;

		/** The nonickname. */
		public static final int nonickname = 0x7f08000f;

		/** The not_limit. */
		public static final int not_limit = 0x7f080013;

		/** The not_need_to_upgrade_hint. */
		public static final int not_need_to_upgrade_hint = 0x7f08012a;

		/** The ok. */
		public static final int ok = 0x7f0800a0;

		/** The order_confirm. */
		public static final int order_confirm = 0x7f080062;

		/** The order_detail. */
		public static final int order_detail = 0x7f080061;

		/** The order_garantee. */
		public static final int order_garantee = 0x7f08006f;

		/** The order_garantee_description. */
		public static final int order_garantee_description = 0x7f080070;

		/** The order_need_garantee. */
		public static final int order_need_garantee = 0x7f0800f7;

		/** The order_status_canceled. */
		public static final int order_status_canceled = 0x7f080089;

		/** The order_status_checkin. */
		public static final int order_status_checkin = 0x7f080086;

		/** The order_status_refunded. */
		public static final int order_status_refunded = 0x7f080088;

		/** The order_status_unconfirm. */
		public static final int order_status_unconfirm = 0x7f080084;

		/** The order_status_waiting_checkin. */
		public static final int order_status_waiting_checkin = 0x7f080085;

		/** The order_status_waiting_refund. */
		public static final int order_status_waiting_refund = 0x7f080087;

		/** The order_submiting. */
		public static final int order_submiting = 0x7f08003b;

		/** The order_succes_tip. */
		public static final int order_succes_tip = 0x7f08006b;

		/** The order_success. */
		public static final int order_success = 0x7f080069;

		/** The pay_type_checkin. */
		public static final int pay_type_checkin = 0x7f080064;

		/** The pay_type_checkin_caibei. */
		public static final int pay_type_checkin_caibei = 0x7f080065;

		/** The people_name. */
		public static final int people_name = 0x7f080115;

		/** The people_name_hint. */
		public static final int people_name_hint = 0x7f080116;

		/** The percent. */
		public static final int percent = 0x7f0800ea;

		/** The personal. */
		public static final int personal = 0x7f0800ba;

		/** The pervious_page. */
		public static final int pervious_page = 0x7f0800d5;

		/** The phone_booking. */
		public static final int phone_booking = 0x7f0800e4;

		/** The please_care_sms. */
		public static final int please_care_sms = 0x7f08006c;

		/** The please_input_customer_name. */
		public static final int please_input_customer_name = 0x7f080059;

		/** The please_input_customer_phone. */
		public static final int please_input_customer_phone = 0x7f08005b;

		/** The please_input_feedback. */
		public static final int please_input_feedback = 0x7f08011c;

		/** The please_input_location. */
		public static final int please_input_location = 0x7f080033;

		/** The please_invalid_customer_name. */
		public static final int please_invalid_customer_name = 0x7f08005a;

		/** The please_select_room_number. */
		public static final int please_select_room_number = 0x7f080058;

		/** The position_select. */
		public static final int position_select = 0x7f0800be;

		/** The price_unit. */
		public static final int price_unit = 0x7f0800f1;

		/** The pwd_err_tips. */
		public static final int pwd_err_tips = 0x7f08000a;

		/** The pwd_tag. */
		public static final int pwd_tag = 0x7f080006;

		/** The qq_tag. */
		public static final int qq_tag = 0x7f080005;

		/** The quit. */
		public static final int quit = 0x7f080092;

		/** The quit_info. */
		public static final int quit_info = 0x7f080091;

		/** The quit_message. */
		public static final int quit_message = 0x7f08009f;

		/** The quit_title. */
		public static final int quit_title = 0x7f080090;

		/** The receive_refund. */
		public static final int receive_refund = 0x7f08011f;

		/** The receive_refund_fail. */
		public static final int receive_refund_fail = 0x7f080121;

		/** The receive_refund_success. */
		public static final int receive_refund_success = 0x7f080122;

		/** The reference_price. */
		public static final int reference_price = 0x7f0800e5;

		/** The refund. */
		public static final int refund = 0x7f08011e;

		/** The refund_account. */
		public static final int refund_account = 0x7f0800ca;

		/** The refund_caibei. */
		public static final int refund_caibei = 0x7f08001a;

		/** The refund_detail. */
		public static final int refund_detail = 0x7f080099;

		/** The refund_detail_1. */
		public static final int refund_detail_1 = 0x7f08009a;

		/** The refund_expired. */
		public static final int refund_expired = 0x7f080125;

		/** The refund_hint. */
		public static final int refund_hint = 0x7f0800cd;

		/** The refund_money. */
		public static final int refund_money = 0x7f08001b;

		/** The refund_money_hkd. */
		public static final int refund_money_hkd = 0x7f08001c;

		/** The refund_money_mop. */
		public static final int refund_money_mop = 0x7f08001d;

		/** The refund_money_order_detail. */
		public static final int refund_money_order_detail = 0x7f080109;

		/** The refund_record_hint. */
		public static final int refund_record_hint = 0x7f080094;

		/** The refund_tip1. */
		public static final int refund_tip1 = 0x7f08006d;

		/** The refund_tip2. */
		public static final int refund_tip2 = 0x7f08006e;

		/** The refund_tip_order_detail. */
		public static final int refund_tip_order_detail = 0x7f080108;

		/** The registry_tenpay_first. */
		public static final int registry_tenpay_first = 0x7f080124;

		/** The relate_hotel. */
		public static final int relate_hotel = 0x7f0800d1;

		/** The rember_pwd. */
		public static final int rember_pwd = 0x7f080007;

		/** The reserver_nights. */
		public static final int reserver_nights = 0x7f0800c4;

		/** The return_money. */
		public static final int return_money = 0x7f0800f6;

		/** The room_number. */
		public static final int room_number = 0x7f08004f;

		/** The room_number_default. */
		public static final int room_number_default = 0x7f080050;

		/** The room_type_and_number. */
		public static final int room_type_and_number = 0x7f080068;

		/** The roomtype_price. */
		public static final int roomtype_price = 0x7f08001f;

		/** The roomtype_price_hkd. */
		public static final int roomtype_price_hkd = 0x7f080020;

		/** The roomtype_price_mop. */
		public static final int roomtype_price_mop = 0x7f080021;

		/** The search. */
		public static final int search = 0x7f08003f;

		/** The search_hint. */
		public static final int search_hint = 0x7f080040;

		/** The search_key. */
		public static final int search_key = 0x7f0800cf;

		/** The search_name_hint. */
		public static final int search_name_hint = 0x7f080041;

		/** The search_result. */
		public static final int search_result = 0x7f080014;

		/** The select_customer_name. */
		public static final int select_customer_name = 0x7f08005d;

		/** The show_map_tip. */
		public static final int show_map_tip = 0x7f08010d;

		/** The sort. */
		public static final int sort = 0x7f0800a8;

		/** The sort_type. */
		public static final int sort_type = 0x7f0800dc;

		/** The sort_type_recommend. */
		public static final int sort_type_recommend = 0x7f080042;

		/** The star_level_2. */
		public static final int star_level_2 = 0x7f080043;

		/** The star_level_3. */
		public static final int star_level_3 = 0x7f080044;

		/** The star_level_4. */
		public static final int star_level_4 = 0x7f080045;

		/** The star_level_5. */
		public static final int star_level_5 = 0x7f080046;

		/** The submit. */
		public static final int submit = 0x7f08011d;

		/** The submit_feedback_fail. */
		public static final int submit_feedback_fail = 0x7f0800a4;

		/** The submit_feedback_success. */
		public static final int submit_feedback_success = 0x7f0800a5;

		/** The submit_order. */
		public static final int submit_order = 0x7f080063;

		/** The sumbit_order_error. */
		public static final int sumbit_order_error = 0x7f080030;

		/** The summary. */
		public static final int summary = 0x7f0800e6;

		/** The sunday. */
		public static final int sunday = 0x7f0800b3;

		/** The sure_to_cancel_order. */
		public static final int sure_to_cancel_order = 0x7f080110;

		/** The sure_to_delete_hotel. */
		public static final int sure_to_delete_hotel = 0x7f080113;

		/** The sure_to_delete_people. */
		public static final int sure_to_delete_people = 0x7f080114;

		/** The switch_it. */
		public static final int switch_it = 0x7f0800e1;

		/** The system_busy_try_again. */
		public static final int system_busy_try_again = 0x7f080032;

		/** The today. */
		public static final int today = 0x7f0800c2;

		/** The tommorrow. */
		public static final int tommorrow = 0x7f0800c3;

		/** The total_days. */
		public static final int total_days = 0x7f08004b;

		/** The total_price. */
		public static final int total_price = 0x7f0800f3;

		/** The total_refund_description. */
		public static final int total_refund_description = 0x7f080126;

		/** The total_refund_money. */
		public static final int total_refund_money = 0x7f080097;

		/** The try_again. */
		public static final int try_again = 0x7f08008f;

		/** The unkonw_err_tips. */
		public static final int unkonw_err_tips = 0x7f08000e;

		/** The unlimit. */
		public static final int unlimit = 0x7f0800c1;

		/** The upgrade_later. */
		public static final int upgrade_later = 0x7f08012e;

		/** The upgrade_now. */
		public static final int upgrade_now = 0x7f08012d;

		/** The used_for_receive_confirm_sms. */
		public static final int used_for_receive_confirm_sms = 0x7f0800f2;

		/** The usual_infomation. */
		public static final int usual_infomation = 0x7f080101;

		/** The valid_period. */
		public static final int valid_period = 0x7f080075;

		/** The valid_period_is_blank_tip. */
		public static final int valid_period_is_blank_tip = 0x7f08007d;

		/** The verification_code. */
		public static final int verification_code = 0x7f080072;

		/** The verification_code_hint. */
		public static final int verification_code_hint = 0x7f0800fb;

		/** The verification_code_is_blank_tip. */
		public static final int verification_code_is_blank_tip = 0x7f08007a;

		/** The verification_code_length_invalid_tip. */
		public static final int verification_code_length_invalid_tip = 0x7f08007b;

		/** The verification_code_tip. */
		public static final int verification_code_tip = 0x7f080073;

		/** The version_upgrade. */
		public static final int version_upgrade = 0x7f080117;

		/** The version_upgrade_hint. */
		public static final int version_upgrade_hint = 0x7f080129;

		/** The version_upgrade_title. */
		public static final int version_upgrade_title = 0x7f080128;

		/** The view_order. */
		public static final int view_order = 0x7f08006a;

		/** The view_type. */
		public static final int view_type = 0x7f0800d8;

		/** The view_type_list. */
		public static final int view_type_list = 0x7f0800d9;

		/** The view_type_list_simple. */
		public static final int view_type_list_simple = 0x7f0800da;

		/** The view_type_map. */
		public static final int view_type_map = 0x7f0800db;

		/** The visa_card_no. */
		public static final int visa_card_no = 0x7f080071;

		/** The visa_card_no_is_blank_tip. */
		public static final int visa_card_no_is_blank_tip = 0x7f080079;

		/** The visa_user_name. */
		public static final int visa_user_name = 0x7f080074;

		/** The visa_user_name_hint. */
		public static final int visa_user_name_hint = 0x7f0800fc;

		/** The visa_user_name_is_blank_tip. */
		public static final int visa_user_name_is_blank_tip = 0x7f08007c;

		/** The year_month. */
		public static final int year_month = 0x7f080080;
	}

	/**
	 * The Class style.
	 */
	public static final class style {

		/** The HotelDetailTheme. */
		public static final int HotelDetailTheme = 0x7f0a0004;

		/** The HotelTheme. */
		public static final int HotelTheme = 0x7f0a0000;

		/** The ProgressBarAnimStyleLarge. */
		public static final int ProgressBarAnimStyleLarge = 0x7f0a0002;

		/** The ProgressBarAnimStyleSmall. */
		public static final int ProgressBarAnimStyleSmall = 0x7f0a0001;

		/** The setting_popwindow_anim_style. */
		public static final int setting_popwindow_anim_style = 0x7f0a0003;
	}

	/**
	 * The Class styleable.
	 */
	public static final class styleable {

		/** The slider handle background. */
		public static final int SlidingDrawer_handleBackground = 2;

		/** The slider node count. */
		public static final int SlidingDrawer_nodeCount = 1;

		/** The slider node background. */
		public static final int SlidingDrawer_nodeBackground = 0;

		/** The slider unselected background. */
		public static final int SlidingDrawer_unselectedBackground = 3;

		/** The slider selected background. */
		public static final int SlidingDrawer_selectedBackground = 4;

		/**
		 * Attributes of the SlidingDrawer styleable, indexed by the
		 * SlidingDrawer_* constants.
		 */
		public static final int[] SlidingDrawer = { 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004 };
	}
}
