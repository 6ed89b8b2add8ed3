package com.valtetor.earpiece;

public final class R {

    private R() {}

    public static final class color {
        private color() {}

        public static int accent_amber = 0x7f050019;
        public static int accent_cyan = 0x7f05001a;
        public static int accent_green = 0x7f05001b;
        public static int accent_red = 0x7f05001e;
        public static int bg_black = 0x7f050025;
        public static int bg_main = 0x7f050026;
        public static int border_active = 0x7f050027;
        public static int border_subtle = 0x7f050028;
        public static int btn_primary_bg = 0x7f05002f;
        public static int btn_primary_text = 0x7f050030;
        public static int divider_color = 0x7f050063;
        public static int ic_launcher_background = 0x7f05006a;
        public static int nav_active = 0x7f0502f6;
        public static int nav_inactive = 0x7f0502f7;
        public static int nav_item_color = 0x7f0502f8;
        public static int progress_bg = 0x7f050304;
        public static int selector_card_text = 0x7f05030b;
        public static int surface_bar = 0x7f05030c;
        public static int surface_card = 0x7f05030d;
        public static int surface_dark = 0x7f05030e;
        public static int text_muted = 0x7f050315;
        public static int text_primary = 0x7f050316;
        public static int text_secondary = 0x7f050317;
    }

    public static final class drawable {
        private drawable() {}

        public static int badge_bg = 0x7f070079;
        public static int btn_circle_bg = 0x7f07007e;
        public static int card_border = 0x7f070083;
        public static int edittext_bg = 0x7f070089;
        public static int ic_chevron_down = 0x7f070091;
        public static int ic_launcher_foreground = 0x7f070095;
        public static int ic_nav_info = 0x7f07009d;
        public static int ic_nav_modes = 0x7f07009e;
        public static int ic_nav_prompter = 0x7f07009f;
        public static int ic_nav_subscription = 0x7f0700a0;
        public static int ic_nav_tickets = 0x7f0700a1;
        public static int ic_splash_logo = 0x7f0700a3;
        public static int ic_theme_moon = 0x7f0700a4;
        public static int ic_theme_sun = 0x7f0700a5;
        public static int progress_track = 0x7f0700ee;
        public static int selector_card_bg = 0x7f0700ef;
        public static int status_dot = 0x7f0700f0;
        public static int ticket_number_bg = 0x7f0700f2;
    }

    public static final class id {
        private id() {}

        public static int bannerDemoMode = 0x7f080058;
        public static int bottomNav = 0x7f080060;
        public static int btnApplyTickets = 0x7f080065;
        public static int btnBannerBuy = 0x7f080066;
        public static int btnBuySubscription = 0x7f080067;
        public static int btnClearTickets = 0x7f080068;
        public static int btnImportFile = 0x7f080069;
        public static int btnLoadSample = 0x7f08006a;
        public static int btnNext = 0x7f08006b;
        public static int btnPasteKey = 0x7f08006c;
        public static int btnPrev = 0x7f08006d;
        public static int btnStopSystem = 0x7f08006e;
        public static int btnSupport = 0x7f08006f;
        public static int btnTestAudioProfile = 0x7f080070;
        public static int btnTestVoice = 0x7f080071;
        public static int btnThemeToggle = 0x7f080072;
        public static int btnTogglePrompter = 0x7f080073;
        public static int cardMicSignal = 0x7f080079;
        public static int cardModes = 0x7f08007a;
        public static int cardProfiles = 0x7f08007b;
        public static int cardSliders = 0x7f08007c;
        public static int cardSpeech = 0x7f08007d;
        public static int cardSubBenefits = 0x7f08007e;
        public static int cardSubDevice = 0x7f08007f;
        public static int cardSubStatus = 0x7f080080;
        public static int cardSubTariffs = 0x7f080081;
        public static int cardTicket = 0x7f080082;
        public static int cardVoices = 0x7f080083;
        public static int cbAudioFeedback = 0x7f080085;
        public static int dividerBottom = 0x7f0800bc;
        public static int dividerMode1 = 0x7f0800bd;
        public static int dividerMode2 = 0x7f0800be;
        public static int dividerProfile = 0x7f0800bf;
        public static int dividerProfile1 = 0x7f0800c0;
        public static int dividerProfile2 = 0x7f0800c1;
        public static int dividerSubActivation = 0x7f0800c2;
        public static int dividerTariff1 = 0x7f0800c3;
        public static int dividerTariff2 = 0x7f0800c4;
        public static int dividerTop = 0x7f0800c5;
        public static int etLicenseKey = 0x7f0800dd;
        public static int etTicketsText = 0x7f0800de;
        public static int ivSpinnerArrow = 0x7f080110;
        public static int layoutSpinnerVoices = 0x7f080115;
        public static int layoutTopBar = 0x7f080116;
        public static int nav_info = 0x7f08015d;
        public static int nav_modes = 0x7f08015e;
        public static int nav_prompter = 0x7f08015f;
        public static int nav_tickets = 0x7f080160;
        public static int progressBarActivation = 0x7f080196;
        public static int progressBarMic = 0x7f080197;
        public static int progressBarThesis = 0x7f080198;
        public static int radioGroupModes = 0x7f08019c;
        public static int radioGroupProfiles = 0x7f08019d;
        public static int rbModeAutoAll = 0x7f08019f;
        public static int rbModeHeadset = 0x7f0801a0;
        public static int rbModeTaps = 0x7f0801a1;
        public static int rbProfileCapsule = 0x7f0801a2;
        public static int rbProfileMagnet = 0x7f0801a3;
        public static int rbProfileStandard = 0x7f0801a4;
        public static int scrollTicketsContainer = 0x7f0801b6;
        public static int sliderPause = 0x7f0801d0;
        public static int sliderSensitivity = 0x7f0801d1;
        public static int sliderSpeed = 0x7f0801d2;
        public static int spinnerVoices = 0x7f0801da;
        public static int tvActivationStatus = 0x7f08021f;
        public static int tvActiveModePrompter = 0x7f080220;
        public static int tvBenefit1Desc = 0x7f080221;
        public static int tvBenefit1Title = 0x7f080222;
        public static int tvBenefit2Desc = 0x7f080223;
        public static int tvBenefit2Title = 0x7f080224;
        public static int tvBenefit3Desc = 0x7f080225;
        public static int tvBenefit3Title = 0x7f080226;
        public static int tvBenefit4Desc = 0x7f080227;
        public static int tvBenefit4Title = 0x7f080228;
        public static int tvCurrentSpeechText = 0x7f080229;
        public static int tvDemoBannerDesc = 0x7f08022a;
        public static int tvDeviceId = 0x7f08022b;
        public static int tvLastCommand = 0x7f08022c;
        public static int tvLegalDot = 0x7f08022d;
        public static int tvLogo = 0x7f08022e;
        public static int tvMicLevelNumber = 0x7f08022f;
        public static int tvMicPulseBadge = 0x7f080230;
        public static int tvMicStatusHeader = 0x7f080231;
        public static int tvModeHint = 0x7f080232;
        public static int tvModesHeader = 0x7f080233;
        public static int tvParagraphIndicator = 0x7f080234;
        public static int tvPauseLabel = 0x7f080235;
        public static int tvPrivacyLink = 0x7f080236;
        public static int tvProfileDescription = 0x7f080237;
        public static int tvProfilesHeader = 0x7f080238;
        public static int tvSensitivityLabel = 0x7f080239;
        public static int tvSlidersHeader = 0x7f08023a;
        public static int tvSpeechHeader = 0x7f08023b;
        public static int tvSpeedLabel = 0x7f08023c;
        public static int tvStatusBadge = 0x7f08023d;
        public static int tvSubActivationHeader = 0x7f08023e;
        public static int tvSubBenefitsHeader = 0x7f08023f;
        public static int tvSubDescription = 0x7f080240;
        public static int tvSubDeviceHeader = 0x7f080241;
        public static int tvSubStatusText = 0x7f080242;
        public static int tvSubTariffsHeader = 0x7f080243;
        public static int tvSubTitle = 0x7f080244;
        public static int tvTariff1Desc = 0x7f080245;
        public static int tvTariff1Price = 0x7f080246;
        public static int tvTariff1Title = 0x7f080247;
        public static int tvTariff2Desc = 0x7f080248;
        public static int tvTariff2Price = 0x7f080249;
        public static int tvTariff2Title = 0x7f08024a;
        public static int tvTariff3Desc = 0x7f08024b;
        public static int tvTariff3Price = 0x7f08024c;
        public static int tvTariff3Title = 0x7f08024d;
        public static int tvTermsLink = 0x7f08024e;
        public static int tvTicketCounter = 0x7f08024f;
        public static int tvTicketTitle = 0x7f080250;
        public static int tvVoiceDescription = 0x7f080251;
        public static int tvVoicesHeader = 0x7f080252;
        public static int viewHelp = 0x7f080259;
        public static int viewPrompter = 0x7f08025a;
        public static int viewSettings = 0x7f08025b;
        public static int viewTickets = 0x7f08025c;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 0x7f0b001c;
        public static int item_spinner_voice = 0x7f0b002f;
        public static int item_spinner_voice_dropdown = 0x7f0b0030;
    }

    public static final class menu {
        private menu() {}

        public static int bottom_nav_menu = 0x7f0d0000;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_foreground = 0x7f0e0001;
        public static int ic_launcher_round = 0x7f0e0002;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f10001c;
        public static int btn_start = 0x7f100024;
        public static int btn_stop = 0x7f100025;
        public static int label_current_ticket = 0x7f100039;
        public static int label_paragraph = 0x7f10003a;
        public static int label_pause = 0x7f10003b;
        public static int label_sensitivity = 0x7f10003c;
        public static int label_speed = 0x7f10003d;
        public static int tab_instructions = 0x7f1000ae;
        public static int tab_prompter = 0x7f1000af;
        public static int tab_settings = 0x7f1000b0;
        public static int tab_tickets = 0x7f1000b1;
    }

    public static final class style {
        private style() {}

        public static int AppButtonStyle = 0x7f11000b;
        public static int Theme_MicroEarpiece = 0x7f110277;
    }
}
