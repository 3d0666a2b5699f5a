package com.dradenor.liulishuo;

public final class R {
    public static final class anim {
        public static final int alpha_rotate=0x7f040000;
        public static final int cycle_interpolator=0x7f040001;
        public static final int my_alpha_action=0x7f040002;
        public static final int shake=0x7f040003;
        public static final int slide_in_left=0x7f040004;
        public static final int slide_in_right=0x7f040005;
        public static final int slide_in_top=0x7f040006;
        public static final int slide_left_in=0x7f040007;
        public static final int slide_left_out=0x7f040008;
        public static final int slide_out_top_self=0x7f040009;
        public static final int slide_right_in=0x7f04000a;
        public static final int slide_right_out=0x7f04000b;
        public static final int tran_downtoup=0x7f04000c;
        public static final int umeng_share_popup_enter=0x7f04000d;
        public static final int umeng_share_popup_exit=0x7f04000e;
    }
    public static final class array {
        public static final int UMageList=0x7f050002;
        public static final int UMgenderList=0x7f050003;
        public static final int order=0x7f050000;
        public static final int province=0x7f050001;
    }
    public static final class attr {

        public static final int Inside_Interval=0x7f010004;

        public static final int Paint_Color=0x7f010003;

        public static final int Paint_Width=0x7f010002;

        public static final int fill=0x7f010001;

        public static final int max=0x7f010000;
    }
    public static final class color {
        public static final int AppBackgroundColor=0x7f06001a;
        public static final int BgColor=0x7f060020;
        public static final int TextColorBlack=0x7f06001b;
        public static final int TextColorBlue=0x7f06001d;
        public static final int TextColorGray=0x7f06001e;
        public static final int TextColorRed=0x7f06001f;
        public static final int TextColorWhite=0x7f06001c;
        public static final int WhiteSmoke=0x7f060009;
        public static final int alphaWhite=0x7f06000e;
        public static final int background=0x7f060016;
        public static final int bandan_bg=0x7f060019;
        public static final int black=0x7f060000;
        public static final int blue=0x7f060010;
        public static final int blue1=0x7f060011;
        public static final int brown=0x7f060002;
        public static final int circle_background_color=0x7f060017;
        public static final int circle_main_paint_color=0x7f060018;
        public static final int dark_gray=0x7f060008;
        public static final int darkgray=0x7f06000d;
        public static final int darkorange=0x7f06000a;
        public static final int deepOrange=0x7f060004;
        public static final int error_message=0x7f060013;
        public static final int gray=0x7f060005;
        public static final int gray1=0x7f060006;
        public static final int green=0x7f06000f;
        public static final int light_gray=0x7f060007;
        public static final int orange=0x7f060003;
        public static final int red=0x7f06000c;
        public static final int screen_background=0x7f060012;
        public static final int snow2=0x7f06000b;
        public static final int text_num_gray=0x7f060015;
        public static final int transparent=0x7f060014;
        public static final int white=0x7f060001;
    }
    public static final class dimen {
        public static final int CircleProgress_h=0x7f0700b2;

        public static final int CircleProgress_w=0x7f0700b3;

        public static final int activty_main_paiming_img_mar_left=0x7f07013f;

        public static final int activty_main_paiming_img_w_h=0x7f07013d;

        public static final int activty_main_paiming_parent_h=0x7f07013e;

        public static final int all_act_back_button_w_h=0x7f0700d6;

        public static final int all_act_middle_pic_h=0x7f0700d8;

        public static final int all_act_middle_pic_w=0x7f0700d7;

        public static final int book_item_book_descrption_margin_top=0x7f07010f;

        public static final int book_item_book_descrption_size=0x7f07010e;

        public static final int book_item_book_name_size=0x7f07010d;

        public static final int book_item_height=0x7f07010c;

        public static final int book_item_width=0x7f07010b;

        public static final int devider_margin1=0x7f070004;
        public static final int devider_margin2=0x7f070005;
        public static final int devider_margin3=0x7f070006;
        public static final int size200dp=0x7f070008;
        public static final int size300dp=0x7f070007;
        public static final int size50dp=0x7f070009;

        public static final int dictation_fenshu_play_mar=0x7f070138;

        public static final int dictation_miaoshu_text_size=0x7f070137;

        public static final int dictation_sen_edix_height=0x7f07013c;

        public static final int dictation_sen_text=0x7f070139;

        public static final int dictation_sen_text_mar_r_l=0x7f07013a;

        public static final int dictation_sen_text_mar_t=0x7f07013b;

        public static final int dictation_sen_tv_size=0x7f070140;

        public static final int dictation_title_size=0x7f070136;

        public static final int english_left=0x7f0700c1;

        public static final int fllow_practice_bg=0x7f0700bc;

        public static final int flowllow_pr_bottom_arrow_and_text=0x7f0700c9;

        public static final int flowllow_pr_bottom_arrow_left=0x7f0700c4;

        public static final int flowllow_pr_bottom_height=0x7f0700c5;

        public static final int flowllow_pr_bottom_img_w_and_h=0x7f0700c6;

        public static final int flowllow_pr_bottom_text=0x7f0700c3;

        public static final int flowllow_pr_item_control_cl_play_mar_left=0x7f0700ce;

        public static final int flowllow_pr_item_control_cl_play_w_h=0x7f0700cc;

        public static final int flowllow_pr_item_control_cl_playing_first_mar_left=0x7f0700d0;

        public static final int flowllow_pr_item_control_cl_say_feed_mar_left=0x7f0700cf;

        public static final int flowllow_pr_item_control_cl_say_w_h=0x7f0700cd;

        public static final int flowllow_pr_item_control_ks_bg_h=0x7f0700e0;

        public static final int flowllow_pr_item_control_ks_bg_w=0x7f0700df;

        public static final int flowllow_pr_item_control_ks_cl_play_feed_mar_left=0x7f0700e3;

        public static final int flowllow_pr_item_control_ks_cl_play_feed_w_h=0x7f0700e2;

        public static final int flowllow_pr_item_control_ks_cl_say_mar_left=0x7f0700e4;

        public static final int flowllow_pr_item_control_ks_cl_say_w_h=0x7f0700e1;

        public static final int flowllow_pr_item_control_zn_bg_h=0x7f0700ca;

        public static final int flowllow_pr_item_control_zn_bg_w=0x7f0700cb;

        public static final int flowllow_pr_item_englist_textsize=0x7f0700d1;

        public static final int flowllow_pr_item_pass_or_notpass=0x7f0700d2;

        public static final int flowllow_pr_item_pass_or_notpass_mar_right=0x7f0700d3;

        public static final int flowllow_pr_item_score_mar_right=0x7f0700d4;

        public static final int flowllow_pr_item_score_text_size=0x7f0700d5;

        public static final int flowllow_top_title_h=0x7f0700c7;

        public static final int flowllow_top_title_text_size=0x7f0700c8;

        public static final int follow_back_height=0x7f070063;

        public static final int follow_back_width=0x7f070062;

        public static final int follow_mode_pop_window_h=0x7f0700da;

        public static final int follow_mode_pop_window_img_w_h=0x7f0700dc;

        public static final int follow_mode_pop_window_in_activity=0x7f0700de;

        public static final int follow_mode_pop_window_item_h=0x7f0700db;

        public static final int follow_mode_pop_window_text_size=0x7f0700dd;

        public static final int follow_mode_pop_window_w=0x7f0700d9;

        public static final int follow_setting_height=0x7f070065;

        public static final int follow_setting_width=0x7f070064;

        public static final int follow_title_tv_size=0x7f070066;

        public static final int home_btn_height=0x7f070022;

        public static final int home_btn_width=0x7f070021;
        public static final int home_center_around_img_h_w=0x7f07011e;
        public static final int home_center_img_h_w=0x7f07011d;

        public static final int home_center_img_height=0x7f070020;

        public static final int home_center_img_width=0x7f07001f;
        public static final int home_gallery_item_padding_left=0x7f070023;

        public static final int home_gallery_item_padding_right=0x7f070024;
        public static final int home_name_tv_size=0x7f070131;

        public static final int home_pic=0x7f070000;

        public static final int home_text=0x7f0700c2;

        public static final int home_title_height=0x7f07001e;

        public static final int img_left=0x7f0700c0;

        public static final int integral_rule_title_size=0x7f070148;

        public static final int lesson_item_relative_mar_left=0x7f07004c;

        public static final int lesson_item_relative_mar_right=0x7f07004d;

        public static final int lesson_item_root_height=0x7f070049;

        public static final int lesson_item_tv_mar_right=0x7f07004b;

        public static final int lesson_item_tv_size=0x7f07004a;

        public static final int lesson_title_back_height=0x7f070045;

        public static final int lesson_title_back_width=0x7f070044;

        public static final int lesson_title_delete_height=0x7f070047;

        public static final int lesson_title_delete_width=0x7f070046;

        public static final int lesson_title_tv_size=0x7f070048;

        public static final int lessons_img=0x7f070128;

        public static final int lessons_item_button_height=0x7f07012c;

        public static final int lessons_item_button_width=0x7f07012a;

        public static final int lessons_item_height=0x7f07012d;

        public static final int lessons_item_tv_padding_right=0x7f07012b;

        public static final int lessons_item_tv_size=0x7f070129;

        public static final int lessons_item_tv_width=0x7f07014d;
        public static final int line_marginleftright=0x7f0700bd;

        public static final int login_activity_checkbox_w_h=0x7f07014c;

        public static final int login_activity_login_btn_h=0x7f070134;

        public static final int login_activity_login_btn_w=0x7f070132;

        public static final int login_activity_login_btn_ykdl_w=0x7f070133;

        public static final int login_activity_login_ykdl_btn_h=0x7f070135;

        public static final int login_activity_mar_top=0x7f07012e;

        public static final int login_activity_text_height=0x7f070130;

        public static final int login_activity_text_size_select=0x7f07012f;

        public static final int login_edt=0x7f0700e5;

        public static final int login_margin_left=0x7f0700e6;

        public static final int login_margin_right=0x7f0700e7;

        public static final int login_title_back_height=0x7f070012;

        public static final int login_title_back_width=0x7f070011;

        public static final int login_title_btn_height=0x7f070010;

        public static final int login_title_btn_width=0x7f07000f;

        public static final int login_title_edt_font_size=0x7f07000e;

        public static final int login_title_edt_height=0x7f07000d;

        public static final int login_title_height=0x7f07000b;

        public static final int login_title_img_mar_top=0x7f07000c;

        public static final int login_title_login_tv_size=0x7f070015;

        public static final int login_title_reg_height=0x7f070014;

        public static final int login_title_reg_width=0x7f070013;

        public static final int my_score_rl_right_container_width=0x7f070147;

        public static final int online_all_course_btn_select_height=0x7f07003e;

        public static final int online_all_course_btn_select_width=0x7f07003d;

        public static final int online_all_course_icon_height=0x7f07003c;

        public static final int online_all_course_icon_width=0x7f07003b;

        public static final int online_all_course_linear_mar_left=0x7f07003a;

        public static final int online_all_course_relative_container_mar_left=0x7f070042;

        public static final int online_all_course_relative_container_mar_right=0x7f070043;

        public static final int online_all_course_relative_height=0x7f070039;

        public static final int online_all_course_tv_book_container_mar_top=0x7f070041;

        public static final int online_all_course_tv_book_container_size=0x7f070040;

        public static final int online_all_course_tv_book_name_size=0x7f07003f;

        public static final int online_back_height=0x7f070029;

        public static final int online_back_width=0x7f070028;

        public static final int online_course_height=0x7f070027;

        public static final int online_course_width=0x7f070026;

        public static final int online_my_course_img_height=0x7f070032;

        public static final int online_my_course_img_width=0x7f070031;

        public static final int online_my_course_linear_height=0x7f07002e;

        public static final int online_my_course_linear_mar_left=0x7f07002f;

        public static final int online_my_course_linear_mar_right=0x7f070030;
        public static final int online_my_course_linear_mar_top=0x7f070150;

        public static final int online_my_course_linear_width=0x7f07002d;

        public static final int online_my_course_list_mar_botttom=0x7f07002a;

        public static final int online_my_course_list_mar_left=0x7f07002b;

        public static final int online_my_course_list_mar_right=0x7f07002c;
        public static final int online_my_course_list_mar_top=0x7f07014f;

        public static final int online_my_course_list_padding=0x7f07014e;

        public static final int online_my_course_relative_height=0x7f070035;

        public static final int online_my_course_relative_mar_left=0x7f070036;

        public static final int online_my_course_relative_mar_right=0x7f070037;

        public static final int online_my_course_relative_mar_top=0x7f070038;

        public static final int online_my_course_tv_mar_left=0x7f070034;

        public static final int online_my_course_tv_size=0x7f070033;

        public static final int onlinebook_course_back=0x7f070112;

        public static final int onlinebook_course_back_margin_left=0x7f070113;

        public static final int onlinebook_course_height=0x7f070111;

        public static final int onlinebook_course_width=0x7f070110;

        public static final int pay_title_back_height=0x7f07014a;

        public static final int pay_title_back_width=0x7f070149;

        public static final int pay_title_tv_size=0x7f07014b;

        public static final int popup_upload_height=0x7f07000a;

        public static final int register_btn_height=0x7f07001d;

        public static final int register_btn_width=0x7f07001c;

        public static final int register_edt_size=0x7f07001b;

        public static final int register_title_back_height=0x7f070018;

        public static final int register_title_back_width=0x7f070017;

        public static final int register_title_height=0x7f070016;

        public static final int register_title_tv_size=0x7f070019;

        public static final int register_tv_size=0x7f07001a;

        public static final int report_dic_back_img_h=0x7f070126;

        public static final int report_dic_back_img_w=0x7f070125;

        public static final int report_dic_img_h=0x7f070120;

        public static final int report_dic_img_w=0x7f07011f;

        public static final int report_dic_person_img_h=0x7f070122;

        public static final int report_dic_person_img_w=0x7f070121;

        public static final int report_dic_total_mar_top=0x7f070127;

        public static final int report_dic_xiangxi_zongf_below_mar_t=0x7f070124;

        public static final int report_dic_xiangxi_zongf_mar_t=0x7f070123;
        public static final int report_text_socroe_size_number=0x7f070145;
        public static final int report_text_socroe_size_yuyan=0x7f070146;

        public static final int reslut_bg_h=0x7f0700bb;

        public static final int reslut_bg_w=0x7f0700ba;

        public static final int reslut_more_marleft=0x7f0700b9;

        public static final int reslut_report_marleft=0x7f0700b8;

        public static final int reslut_top=0x7f0700b7;

        public static final int result_btn_back_mar_right=0x7f0700ae;

        public static final int result_btn_height=0x7f0700b0;

        public static final int result_btn_more_mar_left=0x7f0700ad;

        public static final int result_btn_width=0x7f0700af;

        public static final int result_container_frame_circle_height=0x7f07009d;

        public static final int result_container_frame_circle_width=0x7f07009c;

        public static final int result_container_frame_mar_left=0x7f070099;

        public static final int result_container_frame_mar_right=0x7f07009a;

        public static final int result_container_frame_mar_top=0x7f07009b;

        public static final int result_container_height=0x7f070095;

        public static final int result_container_mar_top=0x7f070096;

        public static final int result_container_rlative_detail_badSymbol_size=0x7f0700a9;

        public static final int result_container_rlative_detail_bad_title_size=0x7f0700a8;

        public static final int result_container_rlative_detail_completeness_container_mar_top=0x7f0700aa;

        public static final int result_container_rlative_detail_completeness_num_size=0x7f0700ab;

        public static final int result_container_rlative_detail_container_mar_top=0x7f0700a0;

        public static final int result_container_rlative_detail_full_size=0x7f0700ac;

        public static final int result_container_rlative_detail_good_title_size=0x7f0700a4;

        public static final int result_container_rlative_detail_mar_left=0x7f07009e;

        public static final int result_container_rlative_detail_medium_title_size=0x7f0700a6;

        public static final int result_container_rlative_detail_normalSymbol_size=0x7f0700a7;

        public static final int result_container_rlative_detail_result_goodSymbol_size=0x7f0700a5;

        public static final int result_container_rlative_detail_syllable_num_size=0x7f0700a1;

        public static final int result_container_rlative_detail_syllable_size=0x7f0700a2;

        public static final int result_container_rlative_evaluate_container_mar_top=0x7f0700a3;

        public static final int result_container_rlative_tv_name_size=0x7f07009f;

        public static final int result_container_tv_total_mar_left=0x7f070098;

        public static final int result_container_tv_total_size=0x7f070097;

        public static final int result_dic_bg_mar_top=0x7f07011c;

        public static final int result_dic_sum_score_circleprogress=0x7f070118;
        public static final int result_dic_sum_score_circleprogress_font_size=0x7f070119;

        public static final int result_dic_sum_score_margin_top=0x7f070117;

        public static final int result_dic_sum_score_title_img_margin=0x7f07011b;

        public static final int result_dic_sum_score_title_margin_left=0x7f07011a;

        public static final int result_item_button_height=0x7f070116;

        public static final int result_item_button_width=0x7f070115;
        public static final int result_item_tv_margin_top=0x7f070114;

        public static final int result_root_height=0x7f07008f;

        public static final int result_root_width=0x7f07008e;

        public static final int result_score_margin_top=0x7f070001;

        public static final int result_shujuleft=0x7f0700b1;

        public static final int result_title_img_mar_left=0x7f070091;

        public static final int result_title_img_mar_right=0x7f070092;

        public static final int result_title_line_mar_left=0x7f070093;

        public static final int result_title_line_mar_right=0x7f070094;

        public static final int result_title_relative_mar_top=0x7f070090;

        public static final int results_content_margin_top=0x7f070003;

        public static final int results_score_margin_left=0x7f070002;

        public static final int score_back_height=0x7f070051;

        public static final int score_back_width=0x7f070050;

        public static final int score_bangdan_item_circularimage_height=0x7f07005c;

        public static final int score_bangdan_item_circularimage_mar_left=0x7f07005d;

        public static final int score_bangdan_item_circularimage_width=0x7f07005b;

        public static final int score_bangdan_item_frame_height=0x7f070059;

        public static final int score_bangdan_item_linear_bg_height=0x7f07005a;

        public static final int score_bangdan_item_relative_height=0x7f070056;

        public static final int score_bangdan_item_relative_width=0x7f070055;

        public static final int score_bangdan_item_root_height=0x7f070054;

        public static final int score_bangdan_item_tv_name_mar_left=0x7f07005e;

        public static final int score_bangdan_item_tv_name_size=0x7f07005f;

        public static final int score_bangdan_item_tv_ranking_size=0x7f070058;

        public static final int score_bangdan_item_tv_ranking_width=0x7f070057;

        public static final int score_bangdan_item_tv_score_mar_right=0x7f070060;

        public static final int score_bangdan_item_tv_score_size=0x7f070061;

        public static final int score_course_height=0x7f07004f;

        public static final int score_course_width=0x7f07004e;

        public static final int score_manager_homework_content_tv_size=0x7f0700f1;

        public static final int score_manager_homework_list_item_bookname_size=0x7f0700f2;

        public static final int score_manager_homework_list_item_lessonname_size=0x7f0700f3;

        public static final int score_manager_homework_syy_left=0x7f0700f5;

        public static final int score_manager_homework_xyy_right=0x7f0700f4;

        public static final int score_manager_homework_yy_margin_bottom=0x7f0700f6;

        public static final int score_manager_hw_container_margin_top=0x7f0700ea;

        public static final int score_manager_name_tv_margin_bottom=0x7f0700e8;

        public static final int score_manager_result_container2_margin_top=0x7f070104;

        public static final int score_manager_result_container_height=0x7f070105;

        public static final int score_manager_result_container_margin_top=0x7f070103;

        public static final int score_manager_result_margin_top=0x7f070102;

        public static final int score_manager_result_title_tv_size=0x7f070101;

        public static final int score_manager_scoe_item_container_left=0x7f0700fc;

        public static final int score_manager_scoe_item_height=0x7f0700fb;

        public static final int score_manager_scoe_item_img_margin_left=0x7f0700fd;

        public static final int score_manager_scoe_item_lesson_name_length=0x7f0700fe;

        public static final int score_manager_scoe_item_margin_top=0x7f0700fa;

        public static final int score_manager_scoe_item_score_margin_left=0x7f070100;

        public static final int score_manager_scoe_sm_size=0x7f0700f9;

        public static final int score_manager_score_bookname_size=0x7f0700f7;

        public static final int score_manager_score_fenshu_marleft=0x7f0700ff;

        public static final int score_manager_score_lessonkname_size=0x7f0700f8;

        public static final int score_manager_title_btn_height=0x7f0700eb;

        public static final int score_manager_title_btn_margin_top=0x7f0700e9;

        public static final int score_manager_title_btn_width=0x7f0700ec;

        public static final int score_manager_webhomework_list_height=0x7f0700ed;

        public static final int score_manager_webhomework_list_item_margin=0x7f0700ef;

        public static final int score_manager_webhomework_list_item_tv_margin=0x7f0700f0;

        public static final int score_manager_webhomework_list_tv_size=0x7f0700ee;

        public static final int score_point_height=0x7f070053;

        public static final int score_point_width=0x7f070052;

        public static final int setting_back_height=0x7f070068;

        public static final int setting_back_width=0x7f070067;

        public static final int setting_container_about_btn_padding=0x7f070079;

        public static final int setting_container_about_btn_size=0x7f07007a;

        public static final int setting_container_about_height=0x7f070076;

        public static final int setting_container_about_mar_top=0x7f070077;

        public static final int setting_container_about_padding=0x7f070078;

        public static final int setting_container_check_btn_padding=0x7f07008c;

        public static final int setting_container_check_btn_size=0x7f07008d;

        public static final int setting_container_check_height=0x7f07008a;

        public static final int setting_container_check_padding=0x7f07008b;

        public static final int setting_container_help_btn_mar_top=0x7f07007f;

        public static final int setting_container_help_btn_padding=0x7f070080;

        public static final int setting_container_help_btn_size=0x7f070081;

        public static final int setting_container_help_height=0x7f07007b;

        public static final int setting_container_help_mar_left=0x7f07007d;

        public static final int setting_container_help_mar_right=0x7f07007e;

        public static final int setting_container_help_padding=0x7f07007c;

        public static final int setting_container_login_out_btn_padding=0x7f070088;

        public static final int setting_container_login_out_btn_size=0x7f070089;

        public static final int setting_container_login_out_height=0x7f070086;

        public static final int setting_container_login_out_padding=0x7f070087;

        public static final int setting_container_mar_left=0x7f07006a;

        public static final int setting_container_mar_right=0x7f07006b;

        public static final int setting_container_mar_top=0x7f07006c;

        public static final int setting_container_pay_btn_padding=0x7f07006f;

        public static final int setting_container_pay_btn_size=0x7f070070;

        public static final int setting_container_pay_height=0x7f07006d;

        public static final int setting_container_pay_padding=0x7f07006e;

        public static final int setting_container_share_btn_padding=0x7f070074;

        public static final int setting_container_share_btn_size=0x7f070075;

        public static final int setting_container_share_height=0x7f070071;

        public static final int setting_container_share_mar_top=0x7f070072;

        public static final int setting_container_share_padding=0x7f070073;

        public static final int setting_container_state_btn_padding=0x7f070084;

        public static final int setting_container_state_btn_size=0x7f070085;

        public static final int setting_container_state_height=0x7f070082;

        public static final int setting_container_state_padding=0x7f070083;

        public static final int setting_item_font_size=0x7f070109;

        public static final int setting_item_height=0x7f070106;

        public static final int setting_item_margin_top=0x7f070108;

        public static final int setting_item_padding=0x7f070107;

        public static final int setting_item_title_size=0x7f07010a;

        public static final int setting_title_tv_size=0x7f070069;

        public static final int small_numeber_result=0x7f0700b6;

        public static final int small_text_result=0x7f0700b5;

        public static final int title_height=0x7f070025;

        public static final int total_score_marleft=0x7f0700b4;

        public static final int translate_and_english_mar=0x7f0700bf;

        public static final int translate_text_size=0x7f0700be;
        public static final int welcome_btn_height=0x7f070142;
        public static final int welcome_btn_margin_bottom=0x7f070143;
        public static final int welcome_btn_width=0x7f070141;
        public static final int welcome_layer_pointer_margin_bottom=0x7f070144;
    }
    public static final class drawable {
        public static final int DrawBlack=0x7f02010d;

        public static final int DrawNull=0x7f02010e;

        public static final int drawBlue=0x7f02010f;
        public static final int a=0x7f020000;

        public static final int accout_recharge_diamond_icon=0x7f020001;
        public static final int accout_recharge_navigation_icon=0x7f020002;
        public static final int ad1=0x7f020003;
        public static final int ad2=0x7f020004;
        public static final int ad3=0x7f020005;
        public static final int all_course_tap_click=0x7f020006;
        public static final int all_course_tap_no=0x7f020007;
        public static final int all_thema=0x7f020008;
        public static final int alpha_bg=0x7f020009;
        public static final int arrow=0x7f02000a;
        public static final int auto_on=0x7f02000b;
        public static final int back_button=0x7f02000c;
        public static final int back_result=0x7f02000d;
        public static final int background=0x7f02000e;
        public static final int background_f=0x7f02000f;
        public static final int bg4t=0x7f020010;
        public static final int bg_btn=0x7f020011;
        public static final int bg_content=0x7f020012;
        public static final int bg_danju_feedback=0x7f020013;
        public static final int bg_delwords=0x7f020014;
        public static final int bg_delwords_nor=0x7f020015;
        public static final int bg_delwords_sel=0x7f020016;
        public static final int bg_edittext=0x7f020017;
        public static final int bg_ks=0x7f020018;
        public static final int bg_play_say_feedback=0x7f020019;
        public static final int bg_splash=0x7f02001a;
        public static final int bg_splash2=0x7f02001b;
        public static final int bg_stroke_whole=0x7f02001c;
        public static final int bg_stroke_whole_blue=0x7f02001d;
        public static final int bg_title=0x7f02001e;
        public static final int bind_phone_back_button=0x7f02001f;
        public static final int bind_phone_bg=0x7f020020;
        public static final int bind_phone_container=0x7f020021;
        public static final int bind_phone_ok=0x7f020022;
        public static final int bind_phone_topbar=0x7f020023;
        public static final int bnt10=0x7f020024;
        public static final int bnt11=0x7f020025;
        public static final int bnt8=0x7f020026;
        public static final int bnt9=0x7f020027;
        public static final int book424=0x7f020028;
        public static final int book_cover_abm=0x7f020029;
        public static final int book_cover_big=0x7f02002a;
        public static final int book_cover_small=0x7f02002b;
        public static final int book_default=0x7f02002c;
        public static final int book_listitem_background120=0x7f02002d;
        public static final int book_listitem_background_on120=0x7f02002e;
        public static final int book_shadow=0x7f02002f;
        public static final int bottombar=0x7f020030;
        public static final int box=0x7f020031;
        public static final int box_on=0x7f020032;
        public static final int buy_lessons_bg_pay=0x7f020033;
        public static final int checkbox_selector=0x7f020034;
        public static final int chose_login_or_register_background=0x7f020035;
        public static final int chose_login_or_register_customer=0x7f020036;
        public static final int chose_login_or_register_login=0x7f020037;
        public static final int chose_login_or_register_register=0x7f020038;
        public static final int click_back=0x7f020039;
        public static final int coners_bg=0x7f02003a;
        public static final int course_download_icon=0x7f02003b;
        public static final int course_tap=0x7f02003c;
        public static final int course_tap_r=0x7f02003d;
        public static final int curse_buy_icon=0x7f02003e;
        public static final int curse_delet=0x7f02003f;
        public static final int del_pic=0x7f020040;
        public static final int delete_lesson=0x7f020041;
        public static final int denglu=0x7f020042;
        public static final int denglu_bg=0x7f020043;
        public static final int dialog_box=0x7f020044;
        public static final int dic_pause=0x7f020045;
        public static final int dic_start=0x7f020046;
        public static final int dimond_bg=0x7f020047;
        public static final int divider_pay=0x7f020048;
        public static final int download_course_progress_style=0x7f020049;
        public static final int download_progress=0x7f02004a;
        public static final int dp_bg=0x7f02004b;
        public static final int dp_progress=0x7f02004c;
        public static final int filter_bg=0x7f02004d;
        public static final int filter_devider=0x7f02004e;
        public static final int first_img=0x7f02004f;
        public static final int follow_practicel_black_play_icon=0x7f020050;
        public static final int follow_practicel_detail_icon=0x7f020051;
        public static final int follow_practicel_follow_icon=0x7f020052;
        public static final int follow_practicel_man_icon=0x7f020053;
        public static final int follow_practicel_play_icon=0x7f020054;
        public static final int follow_practicel_popup=0x7f020055;
        public static final int follow_practicel_popup_selected_icon=0x7f020056;
        public static final int follow_practicel_say_icon=0x7f020057;
        public static final int follow_practicel_select_icon=0x7f020058;
        public static final int follow_practicel_smile_icon=0x7f020059;
        public static final int follow_practicel_women_icon=0x7f02005a;
        public static final int fp_divider=0x7f02005b;
        public static final int fp_pause=0x7f02005c;
        public static final int fp_pause_off=0x7f02005d;
        public static final int fp_play=0x7f02005e;
        public static final int fp_sentence_bg=0x7f02005f;
        public static final int fp_sentence_selected_bg=0x7f020060;
        public static final int fp_setting=0x7f020061;
        public static final int fp_setting_bg=0x7f020062;
        public static final int fp_setting_bg_model=0x7f020063;
        public static final int fp_setting_checkbox_off=0x7f020064;
        public static final int fp_setting_checkbox_on=0x7f020065;
        public static final int fp_setting_confirm=0x7f020066;
        public static final int fp_setting_devider=0x7f020067;
        public static final int fp_setting_ok=0x7f020068;
        public static final int fp_setting_score=0x7f020069;
        public static final int fp_setting_score_m=0x7f02006a;
        public static final int fp_setting_topbar=0x7f02006b;
        public static final int fp_setting_topbar_dic=0x7f02006c;
        public static final int home_arrow=0x7f02006d;
        public static final int home_bottom=0x7f02006e;
        public static final int home_bottom_title=0x7f02006f;
        public static final int home_center=0x7f020070;
        public static final int home_follow_practice=0x7f020071;
        public static final int home_follow_practice_hd=0x7f020072;
        public static final int home_gallery_bg=0x7f020073;
        public static final int home_line=0x7f020074;
        public static final int home_online_bookstore_arrow=0x7f020075;
        public static final int home_online_bookstore_text=0x7f020076;
        public static final int home_setting=0x7f020077;
        public static final int home_setting_hd=0x7f020078;
        public static final int home_square1=0x7f020079;
        public static final int home_topbar=0x7f02007a;
        public static final int home_topbar2=0x7f02007b;
        public static final int hw_bg=0x7f02007c;
        public static final int hw_bg_on=0x7f02007d;
        public static final int ic_launcher=0x7f02007e;
        public static final int img_start=0x7f02007f;
        public static final int info=0x7f020080;
        public static final int infoicon=0x7f020081;
        public static final int kuang_1=0x7f020082;
        public static final int lesson_bg=0x7f020083;
        public static final int lesson_bg_=0x7f020084;
        public static final int lesson_divider=0x7f020085;
        public static final int list_bg_selector=0x7f020086;
        public static final int listitem_bg=0x7f020087;
        public static final int login_bg=0x7f020088;
        public static final int login_bottom_button=0x7f020089;
        public static final int login_k=0x7f02008a;
        public static final int login_title_register_icon=0x7f02008b;
        public static final int login_top_backgroud_icon=0x7f02008c;
        public static final int mamual_off=0x7f02008d;
        public static final int mamual_on=0x7f02008e;
        public static final int man_icon=0x7f02008f;
        public static final int more_result=0x7f020090;
        public static final int moshibtn=0x7f020091;
        public static final int my_course_gou=0x7f020092;
        public static final int my_course_tap=0x7f020093;
        public static final int my_course_tap_no=0x7f020094;
        public static final int my_result_bg=0x7f020095;
        public static final int my_result_report_img=0x7f020096;
        public static final int my_scroe_click=0x7f020097;
        public static final int my_scroe_no=0x7f020098;
        public static final int mycoursebg=0x7f020099;
        public static final int nmdl=0x7f02009a;
        public static final int notpass=0x7f02009b;
        public static final int online_book_bg_w=0x7f02009c;
        public static final int online_bookstore_tab=0x7f02009d;
        public static final int online_bookstore_tab_bg=0x7f02009e;
        public static final int online_bookstore_tab_down=0x7f02009f;
        public static final int pass=0x7f0200a0;
        public static final int pay_button=0x7f0200a1;
        public static final int pay_button_gray=0x7f0200a2;
        public static final int payway_bg_pay=0x7f0200a3;
        public static final int pc_homework=0x7f0200a4;
        public static final int pc_homework_on=0x7f0200a5;
        public static final int play=0x7f0200a6;
        public static final int play_else=0x7f0200a7;
        public static final int play_feedback_off=0x7f0200a8;
        public static final int play_feedback_on=0x7f0200a9;
        public static final int play_progress=0x7f0200aa;
        public static final int play_progress_pad=0x7f0200ab;
        public static final int play_watching=0x7f0200ac;
        public static final int playfeedback_noclick=0x7f0200ad;
        public static final int playing_back=0x7f0200ae;
        public static final int point_button=0x7f0200af;
        public static final int pro_back=0x7f0200b0;
        public static final int progress=0x7f0200b1;
        public static final int progress_back=0x7f0200b2;
        public static final int progress_back_pad=0x7f0200b3;
        public static final int progress_bg=0x7f0200b4;
        public static final int progress_play=0x7f0200b5;
        public static final int progress_record=0x7f0200b6;
        public static final int progressbar=0x7f0200b7;
        public static final int pull_to_refresh_arrow=0x7f0200b8;
        public static final int pull_to_refresh_header_background=0x7f0200b9;
        public static final int pull_to_refresh_top_line=0x7f0200ba;
        public static final int record=0x7f0200bb;
        public static final int record_blue_invalid=0x7f0200bc;
        public static final int record_progress=0x7f0200bd;
        public static final int record_progress_pad=0x7f0200be;
        public static final int recording_noclick=0x7f0200bf;
        public static final int refresh_pay=0x7f0200c0;
        public static final int regist_bt=0x7f0200c1;
        public static final int report_biaoqing1=0x7f0200c2;
        public static final int result_bg1=0x7f0200c3;
        public static final int result_bg4=0x7f0200c4;
        public static final int result_bg5=0x7f0200c5;
        public static final int result_score_back=0x7f0200c6;
        public static final int result_score_more=0x7f0200c7;
        public static final int round_bg=0x7f0200c8;
        public static final int round_bg1=0x7f0200c9;
        public static final int sayingpro=0x7f0200ca;
        public static final int score_bg=0x7f0200cb;
        public static final int score_bg_=0x7f0200cc;
        public static final int score_bg_on=0x7f0200cd;
        public static final int score_bgs=0x7f0200ce;
        public static final int score_bgss=0x7f0200cf;
        public static final int scorebg=0x7f0200d0;
        public static final int second_prompt_dialog_button=0x7f0200d1;
        public static final int setting_bind_phone=0x7f0200d2;
        public static final int setting_item_back=0x7f0200d3;
        public static final int setting_item_bg=0x7f0200d4;
        public static final int shop_ol=0x7f0200d5;
        public static final int shop_ol_hd=0x7f0200d6;
        public static final int small_pause=0x7f0200d7;
        public static final int sms_user_guide1=0x7f0200d8;
        public static final int sms_user_guide2=0x7f0200d9;
        public static final int sms_user_guide3=0x7f0200da;
        public static final int sms_user_guide4=0x7f0200db;
        public static final int sms_user_guide5=0x7f0200dc;
        public static final int spinner_arrow=0x7f0200dd;
        public static final int spinner_bg=0x7f0200de;
        public static final int super_bandang_click=0x7f0200df;
        public static final int super_bandang_no=0x7f0200e0;
        public static final int sw_bg=0x7f0200e1;
        public static final int sw_bg1=0x7f0200e2;
        public static final int tingxie_bg=0x7f0200e3;
        public static final int title_bg=0x7f0200e4;
        public static final int title_logo=0x7f0200e5;
        public static final int topbar=0x7f0200e6;
        public static final int total_subject_add_cion=0x7f0200e7;
        public static final int total_subject_selected_icon=0x7f0200e8;
        public static final int umeng_share_bg_gridview=0x7f0200e9;
        public static final int umeng_share_bg_shareitem=0x7f0200ea;
        public static final int umeng_share_bg_shareitem_nor=0x7f0200eb;
        public static final int umeng_share_bg_shareitem_sel=0x7f0200ec;
        public static final int umeng_share_bg_shareto=0x7f0200ed;
        public static final int umeng_share_face_01=0x7f0200ee;
        public static final int umeng_share_face_02=0x7f0200ef;
        public static final int umeng_share_face_03=0x7f0200f0;
        public static final int umeng_share_face_04=0x7f0200f1;
        public static final int umeng_share_face_05=0x7f0200f2;
        public static final int umeng_share_face_06=0x7f0200f3;
        public static final int umeng_share_face_07=0x7f0200f4;
        public static final int umeng_share_face_08=0x7f0200f5;
        public static final int umeng_share_face_09=0x7f0200f6;
        public static final int umeng_share_face_10=0x7f0200f7;
        public static final int umeng_share_face_11=0x7f0200f8;
        public static final int umeng_share_face_12=0x7f0200f9;
        public static final int umeng_share_gridview_item=0x7f0200fa;
        public static final int umeng_share_gridview_item_sel=0x7f0200fb;
        public static final int umeng_share_logo_doub=0x7f0200fc;
        public static final int umeng_share_logo_renren=0x7f0200fd;
        public static final int umeng_share_logo_sina=0x7f0200fe;
        public static final int umeng_share_logo_tenc=0x7f0200ff;
        public static final int umeng_share_send=0x7f020100;
        public static final int umeng_share_send_button_nor=0x7f020101;
        public static final int umeng_share_send_button_sel=0x7f020102;
        public static final int umeng_share_shareitem=0x7f020103;
        public static final int umeng_share_shareto=0x7f020104;
        public static final int umeng_share_shareto_stroke=0x7f020105;
        public static final int umeng_share_shareto_title=0x7f020106;
        public static final int umeng_share_update_bottom=0x7f020107;
        public static final int umeng_share_update_button=0x7f020108;
        public static final int umeng_share_update_button_nor=0x7f020109;
        public static final int umeng_share_update_button_sel=0x7f02010a;
        public static final int umeng_share_update_main=0x7f02010b;
        public static final int uploadlesson=0x7f02010c;
    }
    public static final class id {
        public static final int AlipayTitle=0x7f0a00f5;
        public static final int AlipayTitleIcon=0x7f0a00f6;
        public static final int AlipayTitleItemName=0x7f0a00f7;
        public static final int DetailInfoItemCanvas=0x7f0a00ef;
        public static final int ProductListView=0x7f0a00c8;

        public static final int RelativeG=0x7f0a0053;

        public static final int about_us_setting=0x7f0a00cb;

        public static final int account_name=0x7f0a00fb;

        public static final int account_pwd=0x7f0a00fc;

        public static final int accout_recharge_bt_back=0x7f0a0005;

        public static final int accout_recharge_bt_purcher=0x7f0a00c9;

        public static final int accout_recharge_iv_diamond1080_line=0x7f0a0016;

        public static final int accout_recharge_iv_diamond180_line=0x7f0a000e;

        public static final int accout_recharge_iv_diamond2980_line=0x7f0a001a;

        public static final int accout_recharge_iv_diamond600_line=0x7f0a0012;

        public static final int accout_recharge_iv_navigation1080_icon=0x7f0a0019;

        public static final int accout_recharge_iv_navigation2980_icon=0x7f0a001d;

        public static final int accout_recharge_iv_navigation300_icon=0x7f0a0011;

        public static final int accout_recharge_iv_navigation600_icon=0x7f0a0015;

        public static final int accout_recharge_iv_navigation_icon=0x7f0a000d;

        public static final int accout_recharge_iv_purchase1080_icon=0x7f0a0018;

        public static final int accout_recharge_iv_purchase2980_icon=0x7f0a001c;

        public static final int accout_recharge_iv_purchase300_icon=0x7f0a0010;

        public static final int accout_recharge_iv_purchase600_icon=0x7f0a0014;

        public static final int accout_recharge_iv_purchase_icon=0x7f0a000c;

        public static final int accout_recharge_rl_balance_name=0x7f0a0008;

        public static final int accout_recharge_rl_diamond1080_container=0x7f0a0017;

        public static final int accout_recharge_rl_diamond180_container=0x7f0a000b;

        public static final int accout_recharge_rl_diamond2980_container=0x7f0a001b;

        public static final int accout_recharge_rl_diamond300_container=0x7f0a000f;

        public static final int accout_recharge_rl_diamond600_container=0x7f0a0013;

        public static final int accout_recharge_rl_title_bar=0x7f0a0004;

        public static final int accout_recharge_rl_whole_container=0x7f0a0007;

        public static final int accout_recharge_tv_balance_title=0x7f0a0009;

        public static final int accout_recharge_tv_balance_value=0x7f0a000a;

        public static final int accout_recharge_tv_title_name=0x7f0a0006;

        public static final int activation_book_intro=0x7f0a0001;

        public static final int activation_book_name=0x7f0a0000;

        public static final int activation_sn=0x7f0a0002;

        public static final int activation_taobao=0x7f0a0003;

        public static final int ad=0x7f0a00ee;

        public static final int ad_gallery=0x7f0a0054;

        public static final int all_course=0x7f0a0095;

        public static final int all_followpractice=0x7f0a0048;

        public static final int app_descrption_item=0x7f0a0135;

        public static final int back_bs=0x7f0a009d;

        public static final int back_lessons=0x7f0a0066;

        public static final int back_setting=0x7f0a0060;

        public static final int background=0x7f0a018d;

        public static final int bandan_info=0x7f0a0172;

        public static final int bandan_name=0x7f0a0179;

        public static final int bandang_score=0x7f0a017a;

        public static final int bangdan_info=0x7f0a0177;

        public static final int bangdan_paiming=0x7f0a0174;

        public static final int bind_phone_setting_back=0x7f0a00f8;

        public static final int bind_phone_setting_ok=0x7f0a00fa;

        public static final int binded_phone_num_setting=0x7f0a00d2;

        public static final int body=0x7f0a00f2;

        public static final int bookInfo_lesson=0x7f0a0069;

        public static final int bookInfo_lesson_count_text=0x7f0a006c;

        public static final int bookInfo_lesson_text=0x7f0a006d;

        public static final int book_descrption_item=0x7f0a0134;

        public static final int book_download=0x7f0a0133;

        public static final int book_image=0x7f0a012a;

        public static final int book_name=0x7f0a0068;

        public static final int book_name_item=0x7f0a0136;

        public static final int book_shadow=0x7f0a0132;

        public static final int bookimage_lesson=0x7f0a006b;

        public static final int bookinfo_lesson=0x7f0a006a;

        public static final int bookname_sm=0x7f0a008b;

        public static final int bottom=0x7f0a0192;

        public static final int bs_parentL=0x7f0a009f;

        public static final int bsms_cl_saying_pro=0x7f0a0121;

        public static final int bsms_iv_list_say=0x7f0a0120;

        public static final int bsms_iv_select=0x7f0a014a;

        public static final int bt_regist=0x7f0a00c6;

        public static final int btn=0x7f0a0187;

        public static final int btnFaces=0x7f0a0195;

        public static final int btnFrom=0x7f0a0197;

        public static final int btnSend=0x7f0a0198;

        public static final int btnToRenR=0x7f0a0189;

        public static final int btnToSina=0x7f0a0186;

        public static final int btnToTenc=0x7f0a018b;

        public static final int btnTopic=0x7f0a0196;

        public static final int btn_bottom=0x7f0a0042;

        public static final int btn_buyStep1=0x7f0a00a4;

        public static final int btn_buyStep2=0x7f0a00a6;

        public static final int btn_buyall=0x7f0a00a8;

        public static final int btn_lesson_item=0x7f0a0028;

        public static final int btn_login=0x7f0a0077;

        public static final int button1=0x7f0a0128;

        public static final int buy=0x7f0a00f4;

        public static final int cb_autologin=0x7f0a0076;

        public static final int check_bind=0x7f0a00d0;

        public static final int chose_bt_customer_button=0x7f0a0024;

        public static final int chose_bt_login_button=0x7f0a0022;

        public static final int chose_bt_register_button=0x7f0a0023;

        public static final int confirm_password=0x7f0a00c4;

        public static final int course_download_pb_process=0x7f0a0029;

        public static final int course_download_rl_content=0x7f0a0026;

        public static final int course_download_rl_whole_container=0x7f0a0025;

        public static final int delete_lessons=0x7f0a0067;

        public static final int dic_button=0x7f0a0105;

        public static final int dic_et=0x7f0a0041;

        public static final int dic_number=0x7f0a003a;

        public static final int dic_right=0x7f0a003d;

        public static final int dic_text=0x7f0a0040;

        public static final int dic_wrong=0x7f0a003e;

        public static final int duty_setting=0x7f0a00cd;

        public static final int edit=0x7f0a0130;

        public static final int editText1=0x7f0a0127;

        public static final int email_=0x7f0a00d7;

        public static final int et_password=0x7f0a0074;

        public static final int et_username=0x7f0a0073;

        public static final int feedback=0x7f0a0043;

        public static final int filter_checkbox=0x7f0a00fd;

        public static final int filter_divider=0x7f0a00ff;

        public static final int filter_name=0x7f0a00fe;

        public static final int first_img=0x7f0a0175;

        public static final int follow_parcticel_rl_list_control=0x7f0a010d;

        public static final int follow_practice_ll_bottom_bar=0x7f0a004a;

        public static final int follow_practice_setting_top=0x7f0a0100;

        public static final int follow_practicel_cl_saying_pro=0x7f0a011d;

        public static final int follow_practicel_iv_list_play=0x7f0a011a;

        public static final int follow_practicel_iv_list_say=0x7f0a011c;

        public static final int follow_practicel_iv_man_icon=0x7f0a010a;

        public static final int follow_practicel_iv_play=0x7f0a004d;

        public static final int follow_practicel_iv_playing=0x7f0a011b;

        public static final int follow_practicel_iv_say=0x7f0a004f;

        public static final int follow_practicel_iv_select=0x7f0a0051;

        public static final int follow_practicel_popup_ll_list=0x7f0a0123;

        public static final int follow_practicel_rl_list_content=0x7f0a0108;

        public static final int follow_practicel_rl_title_bar=0x7f0a0049;

        public static final int follow_practicel_tv_content=0x7f0a0124;

        public static final int fp_setting_ok=0x7f0a0104;

        public static final int fp_setting_ok_model=0x7f0a0106;

        public static final int genduqufang=0x7f0a004e;

        public static final int gridView=0x7f0a0194;

        public static final int head_arrowImageView=0x7f0a012c;

        public static final int head_contentLayout=0x7f0a012b;

        public static final int head_lastUpdatedTextView=0x7f0a012f;

        public static final int head_progressBar=0x7f0a012d;

        public static final int head_tipsTextView=0x7f0a012e;

        public static final int help_setting=0x7f0a00cc;

        public static final int hfkey=0x7f0a0050;

        public static final int home_center=0x7f0a0057;

        public static final int home_follow_practice=0x7f0a005c;

        public static final int home_fp=0x7f0a002e;

        public static final int home_homePage=0x7f0a005d;

        public static final int home_setting=0x7f0a005f;

        public static final int home_sm=0x7f0a017c;

        public static final int home_square=0x7f0a005e;

        public static final int homework_list=0x7f0a0139;

        public static final int hw_bookname=0x7f0a013a;

        public static final int hw_content=0x7f0a013c;

        public static final int hw_content_=0x7f0a0083;

        public static final int hw_lessonname=0x7f0a013b;

        public static final int hw_teachername=0x7f0a013d;

        public static final int hw_teachername_=0x7f0a0085;

        public static final int hw_time=0x7f0a013e;

        public static final int hw_time_=0x7f0a0087;

        public static final int icon=0x7f0a00f0;

        public static final int image=0x7f0a0193;

        public static final int imageView1=0x7f0a00d1;

        public static final int info_buyStep1=0x7f0a00a3;

        public static final int info_buyStep2=0x7f0a00a5;

        public static final int info_buyall=0x7f0a00a7;

        public static final int info_package=0x7f0a00a2;

        public static final int iv_feedback=0x7f0a011e;

        public static final int iv_start=0x7f0a0138;

        public static final int keyboard_view=0x7f0a0131;

        public static final int ks_cl_iv_playing=0x7f0a0116;

        public static final int ks_cl_saying_pro=0x7f0a0118;

        public static final int ks_iv_list_say=0x7f0a0117;

        public static final int ks_list_play=0x7f0a0115;

        public static final int ksms_iv_select=0x7f0a0148;

        public static final int lesson_item_text=0x7f0a0027;

        public static final int lesson_name=0x7f0a0030;

        public static final int lessonname_sm=0x7f0a008c;

        public static final int lessons_list=0x7f0a006e;

        public static final int line1=0x7f0a0038;

        public static final int line2=0x7f0a003b;

        public static final int lineB=0x7f0a0037;

        public static final int line_above=0x7f0a005a;

        public static final int line_below=0x7f0a005b;

        public static final int line_left=0x7f0a0058;

        public static final int line_right=0x7f0a0059;

        public static final int linear_point=0x7f0a0109;

        public static final int linearlay=0x7f0a006f;

        public static final int list=0x7f0a017e;

        public static final int listView1=0x7f0a0129;

        public static final int ll_botom_bt=0x7f0a004b;

        public static final int loadingbar=0x7f0a009b;

        public static final int login_bt_back=0x7f0a007a;

        public static final int login_bt_bottom_button=0x7f0a0082;

        public static final int login_bt_register=0x7f0a007c;

        public static final int login_et_password=0x7f0a0081;

        public static final int login_et_username=0x7f0a007f;

        public static final int login_iv_line=0x7f0a0080;

        public static final int login_iv_top_background_icon=0x7f0a007d;

        public static final int login_ll_center_input=0x7f0a007e;

        public static final int login_rl_title_bar=0x7f0a0079;

        public static final int login_tv_title_name=0x7f0a007b;

        public static final int ls_zn_cl_saying_pro=0x7f0a0112;

        public static final int ls_zn_feedback=0x7f0a0113;

        public static final int ls_zn_iv_list_say=0x7f0a0111;

        public static final int lv_accout_diamond_list=0x7f0a001e;

        public static final int mac_address_s=0x7f0a0056;

        public static final int mac_address_setting=0x7f0a00d5;

        public static final int main=0x7f0a0191;

        public static final int middle_view=0x7f0a009c;

        public static final int mobel_ph=0x7f0a00b5;

        public static final int mode_bsms=0x7f0a0149;

        public static final int mode_ksms=0x7f0a0147;

        public static final int mode_tsfl=0x7f0a0145;

        public static final int mode_tslx=0x7f0a0143;

        public static final int mode_znms=0x7f0a0141;

        public static final int model_switch=0x7f0a0107;

        public static final int my_course=0x7f0a0094;

        public static final int my_score_ll_score_container=0x7f0a0090;

        public static final int my_score_rl_left_container=0x7f0a008a;

        public static final int my_score_rl_right_container=0x7f0a008e;

        public static final int my_score_rl_whole_container=0x7f0a0089;

        public static final int my_score_tv_right_score_title=0x7f0a008f;

        public static final int my_scored_info=0x7f0a014b;

        public static final int newRelative=0x7f0a0088;

        public static final int nmdl=0x7f0a0078;

        public static final int online_bookstore_back=0x7f0a0093;

        public static final int online_bookstore_book_list=0x7f0a0097;

        public static final int online_bookstore_book_list_my=0x7f0a0098;

        public static final int online_bookstore_filter=0x7f0a009a;

        public static final int online_bookstore_filter_layout=0x7f0a0099;

        public static final int online_bookstore_filter_text=0x7f0a0096;

        public static final int pager=0x7f0a0199;

        public static final int pager_title_strip=0x7f0a019a;

        public static final int pass_img=0x7f0a0036;

        public static final int pauseD=0x7f0a0045;

        public static final int pay_accout_titile_name=0x7f0a00e5;

        public static final int pay_bt_back=0x7f0a00e2;

        public static final int pay_iv_course_book_icon=0x7f0a00e8;

        public static final int pay_iv_top_line=0x7f0a00e3;

        public static final int pay_list_view_rl_buy=0x7f0a00ab;

        public static final int pay_list_view_rl_whole_container=0x7f0a00a9;

        public static final int pay_list_view_tv_buy_value=0x7f0a00ac;

        public static final int pay_list_view_tv_course_name=0x7f0a00aa;

        public static final int pay_lv_course=0x7f0a00ed;

        public static final int pay_rl_accout_title_bar=0x7f0a00e4;

        public static final int pay_rl_center_container=0x7f0a00e7;

        public static final int pay_rl_title_bar=0x7f0a00e1;

        public static final int pay_tv_accout_value=0x7f0a00e6;

        public static final int pay_tv_course_description=0x7f0a00ea;

        public static final int pay_tv_course_list_title_name=0x7f0a00ec;

        public static final int pay_tv_course_title_name1=0x7f0a00e9;

        public static final int pay_tv_total_course=0x7f0a00eb;

        public static final int pay_way_container=0x7f0a00a1;

        public static final int payway_checkbox=0x7f0a014c;

        public static final int payway_divider_line=0x7f0a014e;

        public static final int payway_name=0x7f0a014d;
        public static final int pc_homework_time=0x7f0a0152;
        public static final int pc_homework_title=0x7f0a0150;
        public static final int pc_homework_type=0x7f0a014f;

        public static final int people_img=0x7f0a0178;

        public static final int phone_number_edittext=0x7f0a00f9;

        public static final int point_imgbutton=0x7f0a017d;

        public static final int practice_count=0x7f0a017b;

        public static final int price=0x7f0a00f3;

        public static final int pro_cover=0x7f0a002a;

        public static final int pro_loading=0x7f0a002b;

        public static final int progress_Layout=0x7f0a0031;

        public static final int pull_to_refresh_image=0x7f0a0156;

        public static final int pull_to_refresh_progress=0x7f0a0155;

        public static final int pull_to_refresh_text=0x7f0a0153;

        public static final int quanfenbofang=0x7f0a004c;

        public static final int redWord=0x7f0a0075;

        public static final int refresh_bs=0x7f0a009e;

        public static final int refresh_date=0x7f0a0154;

        public static final int register=0x7f0a00b0;

        public static final int register_bt_back=0x7f0a00ae;

        public static final int register_iv_confirm_password_bottom_line=0x7f0a00c5;

        public static final int register_iv_confirm_password_top_line=0x7f0a00c2;

        public static final int register_iv_phone_num_bottom_line=0x7f0a00b6;

        public static final int register_iv_phone_num_top_line=0x7f0a00b3;

        public static final int register_iv_set_password_line=0x7f0a00c0;

        public static final int register_iv_set_password_top_line=0x7f0a00bd;

        public static final int register_iv_username_bottom_line=0x7f0a00bb;

        public static final int register_iv_username_top_line=0x7f0a00b8;

        public static final int register_rl_center_input=0x7f0a00b1;

        public static final int register_rl_confirm_password_title=0x7f0a00c1;

        public static final int register_rl_confirm_password_value=0x7f0a00c3;

        public static final int register_rl_phone_num_value=0x7f0a00b4;

        public static final int register_rl_phone_number_title=0x7f0a00b2;

        public static final int register_rl_set_password_title=0x7f0a00bc;

        public static final int register_rl_set_password_value=0x7f0a00be;

        public static final int register_rl_title_bar=0x7f0a00ad;

        public static final int register_rl_username_title=0x7f0a00b7;

        public static final int register_rl_username_value=0x7f0a00b9;

        public static final int register_tv_title_name=0x7f0a00af;

        public static final int result_back_button=0x7f0a016d;

        public static final int result_badSymbol=0x7f0a0167;

        public static final int result_bt_back=0x7f0a016c;

        public static final int result_bt_more=0x7f0a016b;

        public static final int result_button_group=0x7f0a0021;

        public static final int result_full=0x7f0a016a;

        public static final int result_goodSymbol=0x7f0a0161;

        public static final int result_goodSymbol_dic=0x7f0a003c;

        public static final int result_layout=0x7f0a0047;

        public static final int result_ll_detail_bad_container=0x7f0a0165;

        public static final int result_ll_detail_good_container=0x7f0a015f;

        public static final int result_ll_detail_medium_container=0x7f0a0162;

        public static final int result_ll_total_score=0x7f0a0157;

        public static final int result_more_button=0x7f0a0171;

        public static final int result_normalSymbol=0x7f0a0164;

        public static final int result_rl_detail_completeness_container=0x7f0a0168;

        public static final int result_rl_detail_evaluate_container=0x7f0a015e;

        public static final int result_rl_detail_syllable_container=0x7f0a015b;

        public static final int result_sea=0x7f0a016f;

        public static final int result_totalScore=0x7f0a0158;

        public static final int result_totalScore_dic=0x7f0a0039;

        public static final int result_totalSymbol=0x7f0a015d;

        public static final int result_total_circle_process_value=0x7f0a0159;

        public static final int result_tv_detail_bad_title=0x7f0a0166;

        public static final int result_tv_detail_good_title=0x7f0a0160;

        public static final int result_tv_detail_medium_title=0x7f0a0163;

        public static final int result_tv_detail_title_name=0x7f0a015a;

        public static final int result_tv_detail_total_completeness_num=0x7f0a0169;

        public static final int result_tv_detail_total_syllable_num=0x7f0a015c;

        public static final int rl_bangdan_paiming=0x7f0a0173;

        public static final int rl_bsms=0x7f0a011f;

        public static final int rl_ks=0x7f0a0114;

        public static final int rl_login_result=0x7f0a002c;

        public static final int rl_ls_zn=0x7f0a010e;

        public static final int rl_ls_zn_iv_list_play=0x7f0a010f;

        public static final int rl_ls_zn_iv_playing=0x7f0a0110;

        public static final int rl_start=0x7f0a0137;

        public static final int rl_tshuofenli=0x7f0a0119;

        public static final int scoe_sm=0x7f0a0091;

        public static final int score=0x7f0a0035;

        public static final int score_bandang_rl_bg=0x7f0a0176;

        public static final int score_button=0x7f0a0101;

        public static final int sen_list=0x7f0a003f;

        public static final int sentenceText=0x7f0a013f;

        public static final int set_help=0x7f0a0061;

        public static final int setting=0x7f0a002f;

        public static final int setting_layout=0x7f0a0046;

        public static final int setting_tv_color=0x7f0a0063;

        public static final int share_app_setting=0x7f0a00ca;

        public static final int shareto=0x7f0a0184;

        public static final int shareto_top=0x7f0a0185;

        public static final int sina_account_setting=0x7f0a00ce;

        public static final int sms_user_guide_ll_group=0x7f0a00e0;

        public static final int sound_checkbox=0x7f0a0102;

        public static final int start=0x7f0a0044;

        public static final int status=0x7f0a0092;

        public static final int stuName=0x7f0a00d3;

        public static final int subject=0x7f0a00f1;

        public static final int tao_config_update_bt_cancle=0x7f0a0182;

        public static final int tao_config_update_bt_confirm=0x7f0a0183;

        public static final int tao_config_update_rl_content=0x7f0a0181;

        public static final int tao_config_update_rl_title=0x7f0a017f;

        public static final int tao_config_update_tv_name=0x7f0a0180;

        public static final int team_list=0x7f0a0084;

        public static final int test_content=0x7f0a0151;

        public static final int text=0x7f0a00a0;

        public static final int textView1=0x7f0a0125;

        public static final int time_img=0x7f0a0032;

        public static final int time_p=0x7f0a0033;

        public static final int time_r=0x7f0a0034;

        public static final int time_sm=0x7f0a008d;

        public static final int title=0x7f0a00c7;

        public static final int title_bar=0x7f0a018e;

        public static final int toggleButton1=0x7f0a0126;

        public static final int top=0x7f0a002d;

        public static final int top_three_button=0x7f0a0055;

        public static final int topic_listview=0x7f0a018f;

        public static final int total_subject_bt_selected_state=0x7f0a00de;

        public static final int total_subject_rl_left_container=0x7f0a00da;

        public static final int total_subject_tv_course_second_title_name=0x7f0a00dd;

        public static final int total_subject_tv_course_title_name=0x7f0a00dc;

        public static final int total_subjuect_iv_book_icon=0x7f0a00db;

        public static final int total_subjuect_rl_whole_container=0x7f0a00d9;

        public static final int translateText=0x7f0a0140;

        public static final int translate_checkbox=0x7f0a0103;

        public static final int trialState=0x7f0a00d4;

        public static final int try_login=0x7f0a00cf;

        public static final int tsfl_iv_select=0x7f0a0146;

        public static final int tslx_iv_select=0x7f0a0144;

        public static final int tv_englishtext=0x7f0a010b;

        public static final int tv_jifen_content=0x7f0a0064;

        public static final int tv_jifen_content_first=0x7f0a0065;

        public static final int tv_ms=0x7f0a0052;

        public static final int tv_number_list_item_account=0x7f0a001f;

        public static final int tv_price_list_item_account=0x7f0a0020;

        public static final int tv_score=0x7f0a0122;

        public static final int tv_spinner_city=0x7f0a0071;

        public static final int tv_spinner_province=0x7f0a0070;

        public static final int tv_spinner_schools=0x7f0a0072;

        public static final int tv_translatetext=0x7f0a010c;

        public static final int tvrenr=0x7f0a018a;

        public static final int tvsina=0x7f0a0188;

        public static final int tvtenc=0x7f0a018c;

        public static final int upload_lesson=0x7f0a016e;

        public static final int upload_mp3=0x7f0a0170;

        public static final int upload_setting=0x7f0a0062;

        public static final int user_guide_view_pager=0x7f0a00df;

        public static final int user_name=0x7f0a00ba;

        public static final int user_password=0x7f0a00bf;

        public static final int version=0x7f0a00d8;

        public static final int version1=0x7f0a00d6;

        public static final int whichhw=0x7f0a0086;

        public static final int wordCount=0x7f0a0190;

        public static final int znms_iv_select=0x7f0a0142;
    }
    public static final class layout {
        public static final int activation=0x7f030000;

        public static final int activity_accout_recharge=0x7f030001;

        public static final int activity_accout_recharge_leo=0x7f030002;

        public static final int activity_accout_recharge_leo_list_item=0x7f030003;

        public static final int activity_chose_login_or_register=0x7f030004;

        public static final int activity_course_download_item=0x7f030005;

        public static final int activity_cover=0x7f030006;

        public static final int activity_dictation=0x7f030007;

        public static final int activity_follow_practice=0x7f030008;

        public static final int activity_home1=0x7f030009;

        public static final int activity_jifenguize=0x7f03000a;

        public static final int activity_lessons=0x7f03000b;

        public static final int activity_login=0x7f03000c;

        public static final int activity_login01=0x7f03000d;

        public static final int activity_main=0x7f03000e;

        public static final int activity_my_score_item_view=0x7f03000f;

        public static final int activity_online_bookstore=0x7f030010;

        public static final int activity_online_bookstore1=0x7f030011;

        public static final int activity_pay=0x7f030012;

        public static final int activity_pay_listview_item=0x7f030013;

        public static final int activity_register=0x7f030014;

        public static final int activity_remote_service_binding=0x7f030015;

        public static final int activity_setting=0x7f030016;

        public static final int activity_setting1=0x7f030017;

        public static final int activity_total_subject_item_view=0x7f030018;

        public static final int activity_user_guide=0x7f030019;

        public static final int activiy_pay_lls=0x7f03001a;

        public static final int ad_item=0x7f03001b;

        public static final int alipay_product_item=0x7f03001c;

        public static final int alipay_title_320_480=0x7f03001d;

        public static final int bind_phone_setting=0x7f03001e;

        public static final int bind_sina_view=0x7f03001f;

        public static final int filter_item=0x7f030020;

        public static final int follow_practice_setting=0x7f030021;

        public static final int follow_practice_setting_dic=0x7f030022;

        public static final int follow_practice_setting_dic_pad=0x7f030023;

        public static final int follow_practice_setting_model=0x7f030024;

        public static final int follow_practice_setting_pad=0x7f030025;

        public static final int follow_practicel_list_view_item=0x7f030026;

        public static final int follow_practicel_popup_list=0x7f030027;

        public static final int follow_practicel_popup_list_item=0x7f030028;

        public static final int fragment_check_item_1=0x7f030029;

        public static final int fragment_check_item_2=0x7f03002a;

        public static final int fragment_check_item_3=0x7f03002b;

        public static final int fragment_check_item_4=0x7f03002c;

        public static final int gallery_book_item=0x7f03002d;

        public static final int head=0x7f03002e;

        public static final int keyboardview=0x7f03002f;

        public static final int listview_app_item=0x7f030030;

        public static final int listview_book_item=0x7f030031;

        public static final int listview_homework_item=0x7f030032;

        public static final int listview_homework_item_h=0x7f030033;

        public static final int listview_lesson_item=0x7f030034;

        public static final int listview_sentence_item=0x7f030035;

        public static final int listview_sentence_item_dic=0x7f030036;

        public static final int model_popview=0x7f030037;

        public static final int my_score_info=0x7f030038;

        public static final int my_scroe_info=0x7f030039;

        public static final int payway_item=0x7f03003a;

        public static final int pc_homework_item=0x7f03003b;

        public static final int pull_to_refresh_header_view=0x7f03003c;

        public static final int result=0x7f03003d;

        public static final int result_dic=0x7f03003e;

        public static final int result_dic_one=0x7f03003f;

        public static final int score_bandang_info=0x7f030040;

        public static final int score_bandang_item=0x7f030041;

        public static final int score_item=0x7f030042;

        public static final int score_manager=0x7f030043;

        public static final int scroll_list=0x7f030044;

        public static final int second_prompt_dialog=0x7f030045;

        public static final int umeng_share_shareto=0x7f030046;

        public static final int umeng_share_topics=0x7f030047;

        public static final int umeng_share_update=0x7f030048;

        public static final int viewpager_with_pager_title=0x7f030049;
    }
    public static final class string {
        public static final int Cancel=0x7f080088;
        public static final int Ensure=0x7f080087;

        public static final int UMAppUpdate=0x7f0800d3;

        public static final int UMBreak_Network=0x7f0800ce;

        public static final int UMContentTooLong=0x7f0800b4;

        public static final int UMDeleteFeedback=0x7f0800c8;

        public static final int UMDeleteMsg=0x7f0800ca;

        public static final int UMDeleteThread=0x7f0800c6;

        public static final int UMDialog_InstallAPK=0x7f0800d7;

        public static final int UMEmptyFbNotAllowed=0x7f0800b3;

        public static final int UMFbList_ListItem_State_Fail=0x7f0800b7;

        public static final int UMFbList_ListItem_State_ReSend=0x7f0800b5;

        public static final int UMFbList_ListItem_State_Resending=0x7f0800ba;

        public static final int UMFbList_ListItem_State_Sending=0x7f0800b6;

        public static final int UMFb_Atom_State_Resend=0x7f0800b9;

        public static final int UMFb_Atom_State_Sending=0x7f0800b8;

        public static final int UMFeedbackContent=0x7f0800bf;

        public static final int UMFeedbackConversationTitle=0x7f0800bd;

        public static final int UMFeedbackGoBack=0x7f0800c1;

        public static final int UMFeedbackGotIt=0x7f0800c2;

        public static final int UMFeedbackListTitle=0x7f0800bc;

        public static final int UMFeedbackSeeDetail=0x7f0800c3;

        public static final int UMFeedbackSummit=0x7f0800c0;

        public static final int UMFeedbackTitle=0x7f0800be;

        public static final int UMFeedbackUmengTitle=0x7f0800bb;

        public static final int UMGprsCondition=0x7f0800d1;

        public static final int UMNewReplyAlertTitle=0x7f0800c5;

        public static final int UMNewReplyFlick=0x7f0800cb;

        public static final int UMNewReplyHint=0x7f0800cd;

        public static final int UMNewReplyTitle=0x7f0800cc;

        public static final int UMNewVersion=0x7f0800d0;

        public static final int UMNotNow=0x7f0800d5;

        public static final int UMResendFeedback=0x7f0800c9;

        public static final int UMToast_IsUpdating=0x7f0800d6;

        public static final int UMUpdateNow=0x7f0800d2;

        public static final int UMUpdateTitle=0x7f0800cf;

        public static final int UMUpdatingNow=0x7f0800d4;

        public static final int UMViewFeedback=0x7f0800c7;

        public static final int UMViewThread=0x7f0800c4;

        public static final int activity_remote_service_binding=0x7f08007a;

        public static final int allow=0x7f080078;

        public static final int android_test_canceled=0x7f080010;

        public static final int android_test_item_unavailable=0x7f080012;

        public static final int android_test_purchased=0x7f080011;

        public static final int android_test_refunded=0x7f080013;

        public static final int app_name=0x7f080018;

        public static final int attention=0x7f08008d;
        public static final int auto_login=0x7f0800a1;
        public static final int billing_not_supported_message=0x7f080001;
        public static final int billing_not_supported_title=0x7f080000;
        public static final int bodyHint=0x7f080080;
        public static final int buy=0x7f080007;

        public static final int cancel=0x7f080026;

        public static final int cannot_connect_message=0x7f080003;

        public static final int cannot_connect_title=0x7f080002;

        public static final int charsetHint=0x7f080083;

        public static final int check_sign_failed=0x7f080089;

        public static final int choose=0x7f08009d;
        public static final int choose_city=0x7f0800a0;
        public static final int choose_provinces=0x7f08009f;
        public static final int choose_schools=0x7f08009e;

        public static final int city=0x7f08009c;

        public static final int close=0x7f08008c;

        public static final int confirm_install=0x7f080086;

        public static final int confirm_install_hint=0x7f080085;

        public static final int course_canbuy0=0x7f080045;

        public static final int course_canbuy1=0x7f080043;

        public static final int course_canbuy2=0x7f080044;

        public static final int course_msg0=0x7f080042;

        public static final int course_msg1_1=0x7f080046;

        public static final int course_msg1_2=0x7f080047;

        public static final int course_msg1_3=0x7f080048;

        public static final int course_msg2_1=0x7f080049;

        public static final int course_msg2_2=0x7f08004a;

        public static final int course_msg2_3=0x7f08004b;

        public static final int course_notice1=0x7f08004c;

        public static final int course_notice2=0x7f08004d;

        public static final int course_notice3=0x7f08004e;

        public static final int course_notice4=0x7f08004f;

        public static final int course_notice5=0x7f080050;

        public static final int course_pay_title=0x7f080041;

        public static final int course_store_title=0x7f080040;

        public static final int course_title=0x7f08003f;

        public static final int delete_all=0x7f08008e;

        public static final int dont_allow=0x7f080079;

        public static final int edit_payload=0x7f080009;

        public static final int edit_payload_accept=0x7f08000b;

        public static final int edit_payload_clear=0x7f08000c;

        public static final int edit_payload_title=0x7f08000a;

        public static final int error_insert_name=0x7f0800ac;

        public static final int error_insert_password=0x7f0800ad;

        public static final int error_message_http_host=0x7f0800a3;

        public static final int error_message_http_timeout=0x7f0800a4;

        public static final int error_select_province=0x7f0800aa;

        public static final int error_select_school=0x7f0800ab;

        public static final int error_title=0x7f080029;

        public static final int help_url=0x7f080006;

        public static final int hint_password=0x7f080099;

        public static final int hint_username=0x7f080097;

        public static final int home_create_shortcut_btn=0x7f080022;

        public static final int home_create_shortcut_tip=0x7f080023;

        public static final int home_duty_info=0x7f080021;

        public static final int home_duty_title=0x7f080020;

        public static final int home_help_info=0x7f08001f;

        public static final int home_help_title=0x7f08001e;

        public static final int home_title=0x7f08001d;

        public static final int homework_content=0x7f0800b0;

        public static final int integral_rule=0x7f0800b2;

        public static final int items_for_sale=0x7f08000d;

        public static final int items_you_own=0x7f08000e;

        public static final int learn_more=0x7f080005;

        public static final int lesson_buy=0x7f080051;

        public static final int lesson_delete=0x7f080052;

        public static final int lesson_download=0x7f080055;

        public static final int lesson_download1=0x7f080056;

        public static final int lesson_download2=0x7f080057;

        public static final int lesson_download3=0x7f080058;

        public static final int lesson_download4=0x7f080059;

        public static final int lesson_notice1=0x7f08005a;

        public static final int lesson_notice10=0x7f080063;

        public static final int lesson_notice11=0x7f080064;

        public static final int lesson_notice12=0x7f080065;

        public static final int lesson_notice2=0x7f08005b;

        public static final int lesson_notice3=0x7f08005c;

        public static final int lesson_notice4=0x7f08005d;

        public static final int lesson_notice5=0x7f08005e;

        public static final int lesson_notice6=0x7f08005f;

        public static final int lesson_notice7=0x7f080060;

        public static final int lesson_notice8=0x7f080061;

        public static final int lesson_notice9=0x7f080062;

        public static final int lesson_try=0x7f080053;

        public static final int lesson_try_dic=0x7f080054;

        public static final int loading_cities=0x7f0800a6;

        public static final int loading_schools=0x7f0800a5;

        public static final int lyts=0x7f0800b1;

        public static final int mac_info=0x7f080091;

        public static final int member_auto_logining=0x7f0800a8;

        public static final int member_logining=0x7f0800a7;

        public static final int member_logout=0x7f0800a9;

        public static final int mybook_notice1=0x7f080066;

        public static final int mybook_notice2=0x7f080067;

        public static final int no_record=0x7f08002a;

        public static final int notice=0x7f080027;

        public static final int notice_msg_update=0x7f080028;

        public static final int notify_urlHint=0x7f080082;

        public static final int ok=0x7f080024;

        public static final int option_about_intro=0x7f08001c;

        public static final int option_about_title=0x7f08001b;

        public static final int option_help_info=0x7f08001a;

        public static final int option_help_title=0x7f080019;

        public static final int out_trade_noHint=0x7f08007e;

        public static final int partnerHint=0x7f08007c;

        public static final int password=0x7f080098;

        public static final int pay_alipay=0x7f080090;

        public static final int pay_market_iap=0x7f08008f;
        public static final int practice_getCrouseError=0x7f08002d;
        public static final int practice_lesson_deleted=0x7f080037;
        public static final int practice_lesson_isFirst=0x7f08003c;
        public static final int practice_lesson_isLast=0x7f08003d;
        public static final int practice_lesson_unbuy=0x7f080038;
        public static final int practice_lesson_undownload=0x7f080039;
        public static final int practice_loading_next=0x7f08003a;
        public static final int practice_loading_preview=0x7f08003b;
        public static final int practice_notice1=0x7f080033;
        public static final int practice_notice2=0x7f080034;
        public static final int practice_notice3=0x7f080035;
        public static final int practice_notice4=0x7f080036;
        public static final int practice_share1=0x7f08002e;
        public static final int practice_share2=0x7f08002f;
        public static final int practice_share_content=0x7f080030;
        public static final int practice_share_select=0x7f08003e;
        public static final int practice_smart_off=0x7f080032;
        public static final int practice_smart_on=0x7f080031;

        public static final int province=0x7f08009b;

        public static final int pull_to_refresh_pull_label=0x7f080014;

        public static final int pull_to_refresh_refreshing_date=0x7f080017;

        public static final int pull_to_refresh_refreshing_label=0x7f080016;

        public static final int pull_to_refresh_release_label=0x7f080015;

        public static final int purch_or_no=0x7f08002c;

        public static final int purnch=0x7f080025;

        public static final int recent_transactions=0x7f08000f;

        public static final int reg_key=0x7f080095;

        public static final int remote_call_failed=0x7f08007b;

        public static final int restoring_transactions=0x7f080004;

        public static final int school=0x7f08009a;

        public static final int score_result1_1=0x7f080069;

        public static final int score_result1_2=0x7f08006a;

        public static final int score_title=0x7f080068;

        public static final int select_item=0x7f080008;

        public static final int sellerHint=0x7f08007d;

        public static final int send=0x7f08008b;

        public static final int set_info=0x7f0800a2;

        public static final int share_dialog_title=0x7f08008a;

        public static final int signTypeHint=0x7f080084;

        public static final int sms_code=0x7f080094;

        public static final int sms_format=0x7f080076;

        public static final int sms_format_month=0x7f080077;

        public static final int sms_name=0x7f080092;

        public static final int sms_pwd=0x7f080093;

        public static final int subjectHint=0x7f08007f;

        public static final int system_display=0x7f08006d;

        public static final int system_display1=0x7f08006e;

        public static final int system_display2=0x7f08006f;

        public static final int system_lab_help=0x7f080070;

        public static final int system_lab_pass_score=0x7f080075;

        public static final int system_lab_record=0x7f080071;

        public static final int system_lab_smart=0x7f080074;

        public static final int system_lab_sound_effect=0x7f080072;

        public static final int system_lab_trans=0x7f080073;

        public static final int system_title=0x7f08006b;

        public static final int system_version=0x7f08006c;

        public static final int teacher_name=0x7f0800ae;

        public static final int teacher_name_new=0x7f0800af;

        public static final int ti_xing=0x7f08002b;

        public static final int total_feeHint=0x7f080081;

        public static final int umeng_share_dev_state=0x7f0800db;

        public static final int umeng_share_oauth_linkserver=0x7f0800ee;

        public static final int umeng_share_renr=0x7f0800d8;

        public static final int umeng_share_shareto_renr=0x7f0800dd;

        public static final int umeng_share_shareto_sina=0x7f0800de;

        public static final int umeng_share_shareto_tenc=0x7f0800df;

        public static final int umeng_share_shareto_top=0x7f0800dc;

        public static final int umeng_share_sina=0x7f0800d9;

        public static final int umeng_share_snsservice_linkServer=0x7f0800ef;

        public static final int umeng_share_snsservice_noNetwork=0x7f0800f2;

        public static final int umeng_share_snsservice_oauthFailed=0x7f0800f1;

        public static final int umeng_share_snsservice_oauthSuccessed=0x7f0800f0;

        public static final int umeng_share_tenc=0x7f0800da;

        public static final int umeng_share_update_appBlocked=0x7f0800ed;

        public static final int umeng_share_update_contentEmpty=0x7f0800e3;

        public static final int umeng_share_update_edittext_hint=0x7f0800e0;

        public static final int umeng_share_update_extendsSendLimit=0x7f0800eb;

        public static final int umeng_share_update_fileNotExist=0x7f0800e8;

        public static final int umeng_share_update_fileToLarge=0x7f0800e7;

        public static final int umeng_share_update_imgLoadFailed=0x7f0800e2;

        public static final int umeng_share_update_msgLengthExtendsLimit=0x7f0800e9;

        public static final int umeng_share_update_networkUnavailable=0x7f0800ea;

        public static final int umeng_share_update_repeated=0x7f0800e6;

        public static final int umeng_share_update_send=0x7f0800e1;

        public static final int umeng_share_update_uidNotExist=0x7f0800ec;

        public static final int umeng_share_update_uneditTopic=0x7f0800e4;

        public static final int umeng_share_update_updated=0x7f0800e5;

        public static final int username=0x7f080096;
    }
    public static final class style {
        public static final int AlipayBGCanvas320x480=0x7f090001;

        public static final int AlipayDealQueryContentText320x480=0x7f090009;

        public static final int AlipayEditText320x480=0x7f090011;
        public static final int AlipayInfoText320x480=0x7f090015;

        public static final int AlipayInputCanvas320x480=0x7f090002;

        public static final int AlipayInputContentText320x480=0x7f090008;

        public static final int AlipayInputEditText320x480=0x7f09000f;

        public static final int AlipayInputLongNameText320x480=0x7f090006;

        public static final int AlipayListInfoCenterText320x480=0x7f09000c;

        public static final int AlipayListInfoLineText320x480=0x7f09000d;

        public static final int AlipayListInfoMoneyText320x480=0x7f09000b;

        public static final int AlipayLoginPasswordInputEditText320x480=0x7f090010;

        public static final int AlipayMoneyInputEditText320x480=0x7f090012;

        public static final int AlipayMoneyUnit320x480=0x7f09000e;

        public static final int AlipayNormalButtonStyle320x480=0x7f090013;

        public static final int AlipayNormalText320x480=0x7f09000a;

        public static final int AlipayRadioButtonStyle320x480=0x7f090014;

        public static final int ContentOverlay=0x7f090016;
        public static final int Dialog=0x7f09001f;

        public static final int InfoPopAnimation=0x7f090021;

        public static final int InfoText320x480=0x7f090005;

        public static final int InputLongNameBeforeEditText320x480=0x7f090007;

        public static final int InputLongNameTextBeforeEdit320x480=0x7f090004;

        public static final int LoginEditTextStyle=0x7f09001d;
        public static final int LoginEditTextStyle480=0x7f09001e;

        public static final int MediumTextStyle=0x7f09001a;

        public static final int MediumTextStyle768=0x7f09001b;

        public static final int MediumTextStyleLogin=0x7f09001c;
        public static final int MyCheckBox=0x7f090003;

        public static final int NormalTextStyle=0x7f090017;

        public static final int NormalTextStyle768=0x7f090018;

        public static final int TextViewSpinnerStyle=0x7f090019;
        public static final int Theme_IOSched=0x7f090022;
        public static final int activityAnimation=0x7f090020;
        public static final int resultDialog=0x7f090000;
    }
    public static final class styleable {
        public static final int[] CircleProgressBar={
        	0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
        	0x7f010004
        };
        public static final int CircleProgressBar_Inside_Interval=4;
        public static final int CircleProgressBar_Paint_Color=3;
        public static final int CircleProgressBar_Paint_Width=2;
        public static final int CircleProgressBar_fill=1;
        public static final int CircleProgressBar_max=0;
    }
}
