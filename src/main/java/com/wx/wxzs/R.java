package com.wx.wxzs;

public final class R {
  private R() {
  }

  public static final class anim {
    public static int slide_in_bottom = 2130772016;

    public static int slide_in_left = 2130772017;

    public static int slide_in_right = 2130772018;

    public static int slide_in_right_pop = 2130772019;

    public static int slide_in_top = 2130772020;

    public static int slide_out_bottom = 2130772021;

    public static int slide_out_left = 2130772022;

    public static int slide_out_right = 2130772023;

    public static int slide_out_right_pop = 2130772024;

    public static int slide_out_top = 2130772025;

    private anim() {
    }
  }

  public static final class attr {
    public static int bar_color = 2130903145;

    public static int bar_left_img = 2130903146;

    public static int bar_right_img = 2130903147;

    public static int bar_right_text = 2130903148;

    public static int bar_title = 2130903149;

    public static int bar_title_color = 2130903150;

    public static int drawableHeight = 2130903455;

    public static int drawableWidth = 2130903463;

    public static int inputRegex = 2130903644;

    public static int regexType = 2130904029;

    public static int rlClipBackground = 2130904038;

    public static int rlRadius = 2130904039;

    private attr() {
    }
  }

  public static final class color {
    public static int app_020c1c = 2131034141;

    public static int app_3c3639 = 2131034142;

    public static int app_6699ff = 2131034143;

    public static int app_898e99 = 2131034144;

    public static int app_bar_normal = 2131034145;

    public static int app_black = 2131034146;

    public static int app_black30_btn_bg = 2131034147;

    public static int app_black_btn_bg = 2131034148;

    public static int app_black_dark = 2131034149;

    public static int app_black_dark2 = 2131034150;

    public static int app_black_dark3 = 2131034151;

    public static int app_black_light = 2131034152;

    public static int app_blue = 2131034153;

    public static int app_blue_dark = 2131034154;

    public static int app_blue_dark2 = 2131034155;

    public static int app_blue_light = 2131034156;

    public static int app_blue_light2 = 2131034157;

    public static int app_blue_light3 = 2131034158;

    public static int app_blue_light4 = 2131034159;

    public static int app_cfd3e2 = 2131034160;

    public static int app_e1e2e3 = 2131034161;

    public static int app_f7f9fc = 2131034162;

    public static int app_ff2c5a = 2131034163;

    public static int app_ff6685 = 2131034164;

    public static int app_golden = 2131034165;

    public static int app_gray = 2131034166;

    public static int app_gray_bar = 2131034167;

    public static int app_gray_btn_bg = 2131034168;

    public static int app_gray_dark = 2131034169;

    public static int app_gray_light = 2131034170;

    public static int app_gray_light2 = 2131034171;

    public static int app_gray_light3 = 2131034172;

    public static int app_gray_light4 = 2131034173;

    public static int app_green = 2131034174;

    public static int app_green_light = 2131034175;

    public static int app_line = 2131034176;

    public static int app_line2 = 2131034177;

    public static int app_pink = 2131034178;

    public static int app_pink_dark = 2131034179;

    public static int app_pink_light = 2131034180;

    public static int app_pink_light2 = 2131034181;

    public static int app_pink_light3 = 2131034182;

    public static int app_pink_light4 = 2131034183;

    public static int app_pink_light5 = 2131034184;

    public static int app_pink_light6 = 2131034185;

    public static int app_pink_light7 = 2131034186;

    public static int app_pink_light8 = 2131034187;

    public static int app_red = 2131034188;

    public static int app_red_dark = 2131034189;

    public static int app_skeleton = 2131034190;

    public static int app_white = 2131034191;

    public static int app_white_dark = 2131034192;

    public static int app_white_dark2 = 2131034193;

    public static int app_white_light = 2131034194;

    public static int app_white_light2 = 2131034195;

    public static int app_yellow = 2131034196;

    public static int black = 2131034201;

    public static int enl_gray2pink_color = 2131034258;

    public static int ic_launcher_background = 2131034265;

    public static int rgb_app_line_bg = 2131034930;

    public static int sel_black020c1c_2white_color = 2131034937;

    public static int sel_black2gray_color = 2131034938;

    public static int sel_black2red_color = 2131034939;

    public static int sel_black2white_color = 2131034940;

    public static int sel_black_dark2white = 2131034941;

    public static int sel_blue_red = 2131034942;

    public static int sel_pink2yellow_color = 2131034943;

    public static int sel_white_gray2 = 2131034944;

    public static int trans_black_10 = 2131034953;

    public static int trans_black_20 = 2131034954;

    public static int trans_black_30 = 2131034955;

    public static int trans_black_50 = 2131034956;

    public static int trans_black_60 = 2131034957;

    public static int trans_black_90 = 2131034958;

    public static int trans_white_10 = 2131034959;

    public static int trans_white_30 = 2131034960;

    public static int trans_white_5 = 2131034961;

    public static int trans_white_50 = 2131034962;

    public static int trans_white_70 = 2131034963;

    public static int transparent = 2131034964;

    private color() {
    }
  }

  public static final class dimen {
    public static int activity_horizontal_margin = 2131099729;

    public static int activity_vertical_margin = 2131099730;

    public static int menu_margin_1 = 2131100235;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int ic_about_logo = 2131165321;

    public static int ic_about_wx = 2131165322;

    public static int ic_account_balance_bg = 2131165323;

    public static int ic_account_role = 2131165324;

    public static int ic_auth = 2131165326;

    public static int ic_avatar_placeholder = 2131165327;

    public static int ic_back_black = 2131165328;

    public static int ic_back_black2 = 2131165329;

    public static int ic_back_white = 2131165330;

    public static int ic_balance = 2131165331;

    public static int ic_balance_num_bg = 2131165332;

    public static int ic_balance_recharge = 2131165333;

    public static int ic_balance_recharge_bg = 2131165334;

    public static int ic_black_arrow_down = 2131165335;

    public static int ic_black_close = 2131165336;

    public static int ic_cancel_account = 2131165343;

    public static int ic_checkbox_black_sel = 2131165344;

    public static int ic_checkbox_nol_gray = 2131165345;

    public static int ic_checkbox_sel = 2131165346;

    public static int ic_code_login = 2131165349;

    public static int ic_delete_circle_gray = 2131165350;

    public static int ic_download_bg = 2131165351;

    public static int ic_drawable_exit = 2131165352;

    public static int ic_drawable_menu = 2131165353;

    public static int ic_drawable_mouse = 2131165354;

    public static int ic_drawable_openfile = 2131165355;

    public static int ic_drawable_resolution = 2131165356;

    public static int ic_gray_right_arrow = 2131165357;

    public static int ic_help_group = 2131165358;

    public static int ic_hide_pwd = 2131165359;

    public static int ic_home_tab_select_bg = 2131165360;

    public static int ic_login_bg = 2131165362;

    public static int ic_mine_bg = 2131165366;

    public static int ic_mine_help = 2131165367;

    public static int ic_more = 2131165368;

    public static int ic_notice = 2131165373;

    public static int ic_page_empty_bg = 2131165374;

    public static int ic_personal = 2131165375;

    public static int ic_pwd_login = 2131165376;

    public static int ic_quick_recharge_bg = 2131165377;

    public static int ic_read_protocol = 2131165378;

    public static int ic_red_point = 2131165379;

    public static int ic_right_arrow_black = 2131165380;

    public static int ic_search = 2131165381;

    public static int ic_show_pwd = 2131165383;

    public static int ic_step_2 = 2131165384;

    public static int ic_step_3 = 2131165385;

    public static int ic_sure_cancel_account = 2131165386;

    public static int ic_sure_order = 2131165387;

    public static int ic_taobao_logo = 2131165388;

    public static int ic_team = 2131165389;

    public static int ic_text_can_use = 2131165390;

    public static int ic_text_hello = 2131165391;

    public static int ic_text_recharge = 2131165392;

    public static int ic_text_wx = 2131165393;

    public static int ic_trumpet = 2131165394;

    public static int ic_update_bg = 2131165395;

    public static int ic_welcome_bg = 2131165396;

    public static int ic_wode = 2131165397;

    public static int ic_zfb_logo = 2131165398;

    public static int input_delete_ic = 2131165400;

    public static int layer_red_indicator = 2131165401;

    public static int progressbar_horizontal = 2131165475;

    public static int sel_back_bg = 2131165476;

    public static int sel_checkbox_gray_bg = 2131165477;

    public static int sel_device_renew = 2131165478;

    public static int sel_home_btn_bg = 2131165479;

    public static int sel_oval10_f6f8fb_ff2c5a = 2131165480;

    public static int sel_red_pink = 2131165481;

    public static int sel_remote_btn = 2131165482;

    public static int sel_renew_status_bg = 2131165483;

    public static int sel_shop_state_bg = 2131165484;

    public static int shape_edit_bottom_bg = 2131165485;

    public static int shape_edit_cursor_bg = 2131165486;

    public static int shape_gap1_b7b7b7 = 2131165487;

    public static int shape_gradient_e3eeff_f7f9fc = 2131165488;

    public static int shape_gradient_f3e5ff_f7f9fc = 2131165489;

    public static int shape_gradient_ffbee4_f7f9fc = 2131165490;

    public static int shape_gradient_ffe8f8_white = 2131165491;

    public static int shape_oval10_020c1c = 2131165493;

    public static int shape_oval10_e6eaef = 2131165494;

    public static int shape_oval10_f6f8fb = 2131165495;

    public static int shape_oval10_gap_ffc6ef = 2131165496;

    public static int shape_oval10_gradient_fdf8fe_fff1fb = 2131165497;

    public static int shape_oval10_gradient_white_e8f1ff = 2131165498;

    public static int shape_oval10_graditent_white_e9f2ff = 2131165499;

    public static int shape_oval10_pink_gap_ff2c5a = 2131165500;

    public static int shape_oval10_top_f7f9fc = 2131165501;

    public static int shape_oval10_top_white = 2131165502;

    public static int shape_oval10_white = 2131165503;

    public static int shape_oval12_f0f4fa = 2131165504;

    public static int shape_oval12_ff2c5a = 2131165505;

    public static int shape_oval12_graindent_ffe2ba_fec982 = 2131165506;

    public static int shape_oval15_bottom_white = 2131165507;

    public static int shape_oval15_white = 2131165508;

    public static int shape_oval20_ff2c5a = 2131165509;

    public static int shape_oval20_gap1_ececec = 2131165510;

    public static int shape_oval20_red = 2131165511;

    public static int shape_oval20_top_f7f9fc = 2131165512;

    public static int shape_oval20_top_white = 2131165513;

    public static int shape_oval20_white = 2131165514;

    public static int shape_oval22_ff2c5a = 2131165515;

    public static int shape_oval22_pink_bg = 2131165516;

    public static int shape_oval25_white = 2131165517;

    public static int shape_oval25top_white = 2131165518;

    public static int shape_oval2_ff2c5a = 2131165519;

    public static int shape_oval30_pink_bg = 2131165520;

    public static int shape_oval5_0d9eff = 2131165521;

    public static int shape_oval5_14ff2c5a = 2131165522;

    public static int shape_oval5_ecf8ff = 2131165523;

    public static int shape_oval5_f0f2f5 = 2131165524;

    public static int shape_oval5_f0f4fa = 2131165525;

    public static int shape_oval5_f4eefc = 2131165526;

    public static int shape_oval5_f7f9fc = 2131165527;

    public static int shape_oval5_ff2c5a = 2131165528;

    public static int shape_oval5_ff5e28 = 2131165529;

    public static int shape_oval5_ffeef2 = 2131165530;

    public static int shape_oval5_gradient_white_e4f8fd = 2131165531;

    public static int shape_oval5_pink_bg = 2131165532;

    public static int shape_oval5_pink_gap1_bg = 2131165533;

    public static int shape_oval5_red = 2131165534;

    public static int shape_oval6_f0f2f5 = 2131165535;

    public static int shape_oval8_gray_dark_bg = 2131165536;

    public static int shape_oval_4dff2c5a = 2131165537;

    public static int shape_trans_bg = 2131165538;

    public static int tab_red_indicator = 2131165539;

    private drawable() {
    }
  }

  public static final class id {
    public static int asp_surface_view = 2131230809;

    public static int balanceLayout = 2131230816;

    public static int base_container = 2131230819;

    public static int blurLayout = 2131230825;

    public static int bottomLayout = 2131230827;

    public static int btnAbout = 2131230832;

    public static int btnBack = 2131230833;

    public static int btnCancel = 2131230834;

    public static int btnCancelAccount = 2131230835;

    public static int btnCancelAgreement = 2131230836;

    public static int btnChangeLoginType = 2131230837;

    public static int btnCheck = 2131230838;

    public static int btnClose = 2131230839;

    public static int btnDTSLogin = 2131230840;

    public static int btnEquipmentPurchase = 2131230841;

    public static int btnHelp = 2131230842;

    public static int btnHibernate = 2131230843;

    public static int btnIcp = 2131230844;

    public static int btnIgnore = 2131230845;

    public static int btnLogin = 2131230846;

    public static int btnLogout = 2131230847;

    public static int btnMore = 2131230848;

    public static int btnNextStep = 2131230849;

    public static int btnOpenUrl = 2131230850;

    public static int btnPay = 2131230851;

    public static int btnPayBalance = 2131230852;

    public static int btnPayZfb = 2131230853;

    public static int btnPhoneLogin = 2131230854;

    public static int btnPrivacyPolicy = 2131230855;

    public static int btnProtocolCheck = 2131230856;

    public static int btnRecharge = 2131230857;

    public static int btnRemote = 2131230858;

    public static int btnRenewNow = 2131230859;

    public static int btnRestart = 2131230860;

    public static int btnSelect = 2131230861;

    public static int btnService = 2131230862;

    public static int btnShutDown = 2131230863;

    public static int btnSure = 2131230864;

    public static int btnTechnicalService = 2131230865;

    public static int btnUpdate = 2131230866;

    public static int chinese = 2131230882;

    public static int container = 2131230894;

    public static int count = 2131230901;

    public static int dtsIns = 2131230941;

    public static int english = 2131230954;

    public static int errorRestart = 2131230957;

    public static int etAccount = 2131230959;

    public static int etCode = 2131230960;

    public static int etMoney = 2131230961;

    public static int etSearch = 2131230962;

    public static int et_password = 2131230963;

    public static int et_username = 2131230964;

    public static int fl_content = 2131230979;

    public static int guide = 2131230996;

    public static int hLine = 2131230997;

    public static int ipLayout = 2131231022;

    public static int item = 2131231024;

    public static int ivAvatar = 2131231026;

    public static int ivBalanceCheck = 2131231027;

    public static int ivCode = 2131231028;

    public static int ivLogo = 2131231029;

    public static int ivPlatformLogo = 2131231030;

    public static int ivStart = 2131231031;

    public static int ivStep1 = 2131231032;

    public static int ivStep2 = 2131231033;

    public static int ivStep3 = 2131231034;

    public static int ivTeam = 2131231035;

    public static int ivTitle = 2131231036;

    public static int ivTitleBg = 2131231037;

    public static int ivZfbCheck = 2131231038;

    public static int iv_clear = 2131231039;

    public static int iv_empty = 2131231040;

    public static int iv_hide = 2131231041;

    public static int iv_left = 2131231042;

    public static int line = 2131231050;

    public static int line1 = 2131231051;

    public static int llLoginChannel = 2131231056;

    public static int llPrice = 2131231057;

    public static int llStep1Content = 2131231058;

    public static int llStep2Content = 2131231059;

    public static int llStep3Content = 2131231060;

    public static int ll_loading = 2131231061;

    public static int loading_progress = 2131231062;

    public static int loading_view = 2131231063;

    public static int menu_bar = 2131231093;

    public static int menu_bar_level_1 = 2131231094;

    public static int menu_top_entry = 2131231095;

    public static int mobile = 2131231099;

    public static int moneyLayout = 2131231100;

    public static int name = 2131231132;

    public static int nonnull = 2131231149;

    public static int number = 2131231155;

    public static int open_file_picker = 2131231161;

    public static int password = 2131231185;

    public static int payTypeLayout = 2131231189;

    public static int phoneIns = 2131231192;

    public static int policyLayout = 2131231194;

    public static int progressBar = 2131231199;

    public static int rb = 2131231204;

    public static int resolution_option_high = 2131231209;

    public static int resolution_option_low = 2131231210;

    public static int resolution_option_middle = 2131231211;

    public static int rrl_bg = 2131231221;

    public static int rvCNumber = 2131231223;

    public static int rvDevice = 2131231224;

    public static int rvMoney = 2131231225;

    public static int rvSMS = 2131231226;

    public static int rvSelectTeam = 2131231227;

    public static int rvType = 2131231228;

    public static int selectGroupLayout = 2131231250;

    public static int set_display_resolution = 2131231257;

    public static int set_mouse_mode = 2131231258;

    public static int shopRv = 2131231261;

    public static int srl = 2131231289;

    public static int ssl = 2131231294;

    public static int statistic_info = 2131231302;

    public static int stop_stream = 2131231304;

    public static int streamView = 2131231305;

    public static int tabLayout = 2131231311;

    public static int title = 2131231346;

    public static int title_bar = 2131231348;

    public static int tob_device = 2131231350;

    public static int tob_home = 2131231351;

    public static int tob_mine = 2131231352;

    public static int tob_yunhao = 2131231353;

    public static int toolbar = 2131231355;

    public static int tv = 2131231370;

    public static int tvAccountBalance = 2131231371;

    public static int tvAccountBalanceStr = 2131231372;

    public static int tvAccountInfo = 2131231373;

    public static int tvAmountPayable = 2131231374;

    public static int tvAreaName = 2131231375;

    public static int tvAuth = 2131231376;

    public static int tvBalance = 2131231377;

    public static int tvCancel = 2131231378;

    public static int tvClearData = 2131231379;

    public static int tvCodeTime = 2131231380;

    public static int tvConfirm = 2131231381;

    public static int tvContent = 2131231382;

    public static int tvDefault = 2131231383;

    public static int tvDesktopStatus = 2131231384;

    public static int tvDeviceInfo = 2131231385;

    public static int tvExpirationTime = 2131231386;

    public static int tvGroupName = 2131231387;

    public static int tvIP = 2131231388;

    public static int tvItem = 2131231389;

    public static int tvMoney = 2131231390;

    public static int tvName = 2131231391;

    public static int tvNewVersion = 2131231392;

    public static int tvNikeName = 2131231393;

    public static int tvNoticeThing = 2131231394;

    public static int tvNumber = 2131231395;

    public static int tvOrderInfo = 2131231396;

    public static int tvOrderTotal = 2131231397;

    public static int tvPassword = 2131231398;

    public static int tvPayType = 2131231399;

    public static int tvPhoneNumber = 2131231400;

    public static int tvPlatformName = 2131231401;

    public static int tvPrice = 2131231402;

    public static int tvProgress = 2131231403;

    public static int tvReadProtocol = 2131231404;

    public static int tvRechargeMoney = 2131231405;

    public static int tvRenewStatus = 2131231406;

    public static int tvShopName = 2131231407;

    public static int tvSign = 2131231408;

    public static int tvSource = 2131231409;

    public static int tvStatus = 2131231410;

    public static int tvSure = 2131231411;

    public static int tvTextAmountPayable = 2131231412;

    public static int tvTextOrderTotal = 2131231413;

    public static int tvTime = 2131231414;

    public static int tvTip = 2131231415;

    public static int tvTip1 = 2131231416;

    public static int tvTitle = 2131231417;

    public static int tvTool = 2131231418;

    public static int tvUpdateDec = 2131231419;

    public static int tvVerification = 2131231420;

    public static int tvVersion = 2131231421;

    public static int tvWebUrl = 2131231422;

    public static int tvWelcome = 2131231423;

    public static int tv_agree = 2131231424;

    public static int tv_app_policy_text = 2131231425;

    public static int tv_app_user_text = 2131231426;

    public static int tv_cancel = 2131231427;

    public static int tv_code_time = 2131231428;

    public static int tv_confirm = 2131231429;

    public static int tv_content = 2131231430;

    public static int tv_country = 2131231431;

    public static int tv_disagree = 2131231432;

    public static int tv_empty = 2131231433;

    public static int tv_error_tip = 2131231434;

    public static int tv_look_policy = 2131231435;

    public static int tv_mid = 2131231436;

    public static int tv_privacy_policy = 2131231437;

    public static int tv_right = 2131231438;

    public static int tv_still_disagree = 2131231439;

    public static int tv_tip_content = 2131231440;

    public static int tv_tip_title = 2131231441;

    public static int tv_title = 2131231442;

    public static int tv_user_policy = 2131231443;

    public static int vLine = 2131231454;

    public static int viewPager = 2131231456;

    public static int viewTopBg = 2131231457;

    public static int webView = 2131231467;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_about = 2131427356;

    public static int activity_asp_engine = 2131427357;

    public static int activity_balance_recharge = 2131427358;

    public static int activity_cancel_account = 2131427359;

    public static int activity_error = 2131427360;

    public static int activity_login = 2131427361;

    public static int activity_main = 2131427362;

    public static int activity_renewal_pay = 2131427363;

    public static int activity_stream_view = 2131427364;

    public static int activity_web = 2131427365;

    public static int activity_welcome = 2131427366;

    public static int base_activity_layout = 2131427367;

    public static int dialog_account_being_cancelled = 2131427385;

    public static int dialog_app_privacy_policy = 2131427386;

    public static int dialog_cancel_account_result = 2131427387;

    public static int dialog_change_team = 2131427388;

    public static int dialog_desktop_operate = 2131427389;

    public static int dialog_download = 2131427390;

    public static int dialog_login_agree_policy = 2131427391;

    public static int dialog_manage_storage_permission = 2131427392;

    public static int dialog_mine_help = 2131427393;

    public static int dialog_policy_disagree = 2131427394;

    public static int dialog_recharge = 2131427395;

    public static int dialog_text_tip = 2131427396;

    public static int dialog_update = 2131427397;

    public static int fragment_all_cunmber = 2131427398;

    public static int fragment_all_device = 2131427399;

    public static int fragment_all_shop = 2131427400;

    public static int fragment_cnumber = 2131427401;

    public static int fragment_common_used_shop = 2131427402;

    public static int fragment_current_open_shop = 2131427403;

    public static int fragment_decive = 2131427404;

    public static int fragment_expire_soon_cumber = 2131427405;

    public static int fragment_expire_soon_device = 2131427406;

    public static int fragment_mine = 2131427407;

    public static int fragment_shop = 2131427408;

    public static int fragment_sms_record = 2131427409;

    public static int layout_empty = 2131427412;

    public static int layout_loading = 2131427413;

    public static int menu_bar = 2131427433;

    public static int pay_result_loading_layout = 2131427472;

    public static int rv_item_cnumber = 2131427473;

    public static int rv_item_cnumber_sms = 2131427474;

    public static int rv_item_device = 2131427475;

    public static int rv_item_money_custom = 2131427476;

    public static int rv_item_money_select = 2131427477;

    public static int rv_item_shop = 2131427478;

    public static int rv_item_team = 2131427479;

    public static int rv_item_type = 2131427480;

    public static int view_app_title_bar = 2131427489;

    public static int zfbpay_loading_layout = 2131427490;

    private layout() {
    }
  }

  public static final class menu {
    public static int resolution_popup_menu = 2131558400;

    private menu() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;

    public static int ic_launcher_foreground = 2131623937;

    public static int ic_launcher_round = 2131623938;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 2131755036;

    public static int dialog_helper_button_ok = 2131755068;

    public static int dialog_helper_connected_content = 2131755069;

    public static int dialog_helper_connecting_content = 2131755070;

    public static int dialog_helper_connection_error_title = 2131755071;

    public static int dialog_helper_disconnected_content = 2131755072;

    public static int dialog_helper_disconnecting_content = 2131755073;

    public static int dialog_helper_engine_error_title = 2131755074;

    public static int dialog_helper_error_code = 2131755075;

    public static int dialog_helper_error_message = 2131755076;

    public static int privacy_agreement = 2131755202;

    public static int user_agreement = 2131755219;

    private string() {
    }
  }

  public static final class style {
    public static int Activity_Translate = 2131820545;

    public static int AnimationBottomInBottomOut = 2131820557;

    public static int AnimationBottomInTopOut = 2131820558;

    public static int AnimationRightInRightOut = 2131820559;

    public static int AnimationTopInBottomOut = 2131820560;

    public static int Base_Theme_Wxzsapp = 2131820670;

    public static int CircleStrokeWhiteStyle = 2131820841;

    public static int CircleStyle = 2131820842;

    public static int DialogBottom2BottomAnimation = 2131820843;

    public static int ImmersiveBarDialog = 2131820844;

    public static int LeftRounded10Style = 2131820845;

    public static int MyTransparentStyle = 2131820866;

    public static int PopAnimationRightInRightOut = 2131820887;

    public static int Rounded10Style = 2131820888;

    public static int Rounded20Style = 2131820889;

    public static int Rounded20TopStyle = 2131820890;

    public static int Rounded3Style = 2131820891;

    public static int Rounded5Style = 2131820892;

    public static int Rounded5TopStyle = 2131820893;

    public static int Rounded6Style = 2131820894;

    public static int Theme_Wxzsapp = 2131821200;

    public static int TopRounded10Style = 2131821315;

    private style() {
    }
  }

  public static final class styleable {
    public static int[] AppTitleBarLayout = {
      2130903145, 2130903146, 2130903147, 2130903148, 2130903149, 2130903150
    };

    public static int AppTitleBarLayout_bar_color = 0;

    public static int AppTitleBarLayout_bar_left_img = 1;

    public static int AppTitleBarLayout_bar_right_img = 2;

    public static int AppTitleBarLayout_bar_right_text = 3;

    public static int AppTitleBarLayout_bar_title = 4;

    public static int AppTitleBarLayout_bar_title_color = 5;

    public static int[] DrawableTextView = { 2130903455, 2130903463 };

    public static int DrawableTextView_drawableHeight = 0;

    public static int DrawableTextView_drawableWidth = 1;

    public static int[] RegexEditText = { 2130903644, 2130904029 };

    public static int RegexEditText_inputRegex = 0;

    public static int RegexEditText_regexType = 1;

    public static int[] RoundRelativeLayout = { 2130904038, 2130904039 };

    public static int RoundRelativeLayout_rlClipBackground = 0;

    public static int RoundRelativeLayout_rlRadius = 1;

    private styleable() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2131951616;

    public static int data_extraction_rules = 2131951617;

    public static int file_paths = 2131951618;

    private xml() {
    }
  }
}
