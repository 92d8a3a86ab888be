package android.amazon.res.compatibility.stubs;

public final class R {

    public static final class dimen {
        public static final int acos_status_bar_height = 0x7f090000;
    }

    public static final class drawable {
        public static final int acos_btn_check_off_amzn = 0x7f020000;
        public static final int acos_btn_check_off_disabled_amzn = 0x7f020001;
        public static final int acos_btn_check_off_disabled_focused_amzn = 0x7f020002;
        public static final int acos_btn_check_off_focused_amzn = 0x7f020003;
        public static final int acos_btn_check_off_pressed_amzn = 0x7f020004;
        public static final int acos_btn_check_on_amzn = 0x7f020005;
        public static final int acos_btn_check_on_focused_amzn = 0x7f020006;
        public static final int acos_btn_check_on_pressed_amzn = 0x7f020007;
        public static final int acos_dialog_full_amzn = 0x7f020008;
        public static final int acos_list_divider_amzn = 0x7f020009;
        public static final int acos_progress_small_amzn = 0x7f02000a;
        public static final int acos_spinner_background_amzn = 0x7f02000b;
        public static final int acos_toast_frame_amzn = 0x7f02000c;
    }

    public static final class style {

        public static final int ACOS_AlertDialog_Amazon = 0x7f080041;

        public static final int ACOS_AlertDialog_Amazon_Light = 0x7f080042;

        public static final int ACOS_Amazon = 0x7f08003d;

        public static final int ACOS_AmazonGridView = 0x7f080074;

        public static final int ACOS_AmazonGridView_Default = 0x7f080075;

        public static final int ACOS_Amazon_ActivityTransition = 0x7f080040;

        public static final int ACOS_Amazon_ButtonBar = 0x7f08003e;

        public static final int ACOS_Amazon_ButtonBar_AlertDialog = 0x7f08003f;

        public static final int ACOS_Amazon_Preference = 0x7f080032;

        public static final int ACOS_Amazon_PreferenceFragment = 0x7f080033;

        public static final int ACOS_Amazon_Preference_Amazon = 0x7f080036;

        public static final int ACOS_Amazon_Preference_Category = 0x7f080038;

        public static final int ACOS_Amazon_Preference_CheckBoxPreference = 0x7f080034;

        public static final int ACOS_Amazon_Preference_DialogPreference = 0x7f080039;

        public static final int ACOS_Amazon_Preference_DialogPreference_EditTextPreference = 0x7f08003a;

        public static final int ACOS_Amazon_Preference_PreferenceScreen = 0x7f080037;

        public static final int ACOS_Amazon_Preference_SwitchPreference = 0x7f080035;

        public static final int ACOS_Amazon_Typeface = 0x7f080069;

        public static final int ACOS_Amazon_Typeface_Helvetica_lt_56_italic = 0x7f080072;

        public static final int ACOS_Amazon_Typeface_Helvetica_lt_65_medium = 0x7f080070;

        public static final int ACOS_Amazon_Typeface_Helvetica_lt_75_bold = 0x7f080071;

        public static final int ACOS_Amazon_Typeface_Helvetica_lt_76_bold_italic = 0x7f080073;

        public static final int ACOS_Amazon_Typeface_Helvetica_ne_lt_45_lt = 0x7f08006e;

        public static final int ACOS_Amazon_Typeface_Helvetica_ne_lt_55_roman = 0x7f08006f;

        public static final int ACOS_Amazon_Typeface_Monospace = 0x7f08006d;

        public static final int ACOS_Amazon_Typeface_Normal = 0x7f08006a;

        public static final int ACOS_Amazon_Typeface_Sans = 0x7f08006b;

        public static final int ACOS_Amazon_Typeface_Serif = 0x7f08006c;

        public static final int ACOS_BadgeableCover = 0x7f080076;

        public static final int ACOS_BadgeableCover_Grid = 0x7f080077;

        public static final int ACOS_BadgeableCover_QueueBadge = 0x7f080078;

        public static final int ACOS_DialogWindowTitle_Amazon = 0x7f080043;

        public static final int ACOS_TextAppearance_Amazon = 0x7f08004b;

        public static final int ACOS_TextAppearance_Amazon_Button = 0x7f080060;

        public static final int ACOS_TextAppearance_Amazon_DetailViewBodyText = 0x7f080059;

        public static final int ACOS_TextAppearance_Amazon_DetailViewBodyText_Secondary = 0x7f08005b;

        public static final int ACOS_TextAppearance_Amazon_DetailViewBodyText_Small = 0x7f08005a;

        public static final int ACOS_TextAppearance_Amazon_DetailViewBodyText_Tertiary = 0x7f08005c;

        public static final int ACOS_TextAppearance_Amazon_DetailViewContentName = 0x7f080056;

        public static final int ACOS_TextAppearance_Amazon_DetailViewHeader = 0x7f080057;

        public static final int ACOS_TextAppearance_Amazon_DetailViewHeader_Secondary = 0x7f080058;

        public static final int ACOS_TextAppearance_Amazon_EditText = 0x7f080066;

        public static final int ACOS_TextAppearance_Amazon_HomeNavigation = 0x7f080052;

        public static final int ACOS_TextAppearance_Amazon_Large = 0x7f08004c;

        public static final int ACOS_TextAppearance_Amazon_LibraryHeader = 0x7f080053;

        public static final int ACOS_TextAppearance_Amazon_LibraryStoreSwitch = 0x7f080054;

        public static final int ACOS_TextAppearance_Amazon_ListItem = 0x7f08005d;

        public static final int ACOS_TextAppearance_Amazon_ListItem_Secondary = 0x7f08005f;

        public static final int ACOS_TextAppearance_Amazon_ListItem_Small = 0x7f08005e;

        public static final int ACOS_TextAppearance_Amazon_Medium = 0x7f08004d;

        public static final int ACOS_TextAppearance_Amazon_Menu = 0x7f080051;

        public static final int ACOS_TextAppearance_Amazon_NumberPickerInputText = 0x7f080068;

        public static final int ACOS_TextAppearance_Amazon_PopupHeader = 0x7f080062;

        public static final int ACOS_TextAppearance_Amazon_PopupListItem = 0x7f080063;

        public static final int ACOS_TextAppearance_Amazon_SearchLabel = 0x7f080067;

        public static final int ACOS_TextAppearance_Amazon_Small = 0x7f08004e;

        public static final int ACOS_TextAppearance_Amazon_StatusBar = 0x7f08004f;

        public static final int ACOS_TextAppearance_Amazon_StatusBar_Notification = 0x7f080050;

        public static final int ACOS_TextAppearance_Amazon_StorefrontMenu = 0x7f080064;

        public static final int ACOS_TextAppearance_Amazon_Tabs = 0x7f080055;

        public static final int ACOS_TextAppearance_Amazon_TextOnlyButton = 0x7f080065;

        public static final int ACOS_TextAppearance_Amazon_Toggle = 0x7f080061;

        public static final int ACOS_Theme_Amazon = 0x7f080001;

        public static final int ACOS_Theme_Amazon_CompactMenu = 0x7f080003;

        public static final int ACOS_Theme_Amazon_Dialog = 0x7f080002;

        public static final int ACOS_Theme_Amazon_Dialog_Alert = 0x7f080004;

        public static final int ACOS_Theme_Amazon_Light = 0x7f080005;

        public static final int ACOS_Theme_Amazon_Light_Dialog = 0x7f080006;

        public static final int ACOS_Theme_Amazon_Light_Dialog_Alert = 0x7f080007;

        public static final int ACOS_Theme_Amazon_ShowHeader = 0x7f080008;

        public static final int ACOS_Widget_Amazon = 0x7f080009;

        public static final int ACOS_Widget_Amazon_ActionBar = 0x7f080026;

        public static final int ACOS_Widget_Amazon_ActionBar_TabBar = 0x7f080028;

        public static final int ACOS_Widget_Amazon_ActionBar_TabText = 0x7f080029;

        public static final int ACOS_Widget_Amazon_ActionBar_TabView = 0x7f080027;

        public static final int ACOS_Widget_Amazon_AutoCompleteTextView = 0x7f08000a;

        public static final int ACOS_Widget_Amazon_Button = 0x7f08000b;

        public static final int ACOS_Widget_Amazon_Button_Price = 0x7f08000d;

        public static final int ACOS_Widget_Amazon_Button_Purchase = 0x7f08000e;

        public static final int ACOS_Widget_Amazon_Button_Secondary = 0x7f08000c;

        public static final int ACOS_Widget_Amazon_Button_TextOnly = 0x7f08000f;

        public static final int ACOS_Widget_Amazon_Button_Toggle = 0x7f080010;

        public static final int ACOS_Widget_Amazon_CompoundButton_CheckBox = 0x7f080011;

        public static final int ACOS_Widget_Amazon_CompoundButton_RadioButton = 0x7f080012;

        public static final int ACOS_Widget_Amazon_DropDownItem = 0x7f08001f;

        public static final int ACOS_Widget_Amazon_EditText = 0x7f080013;

        public static final int ACOS_Widget_Amazon_GridView = 0x7f080014;

        public static final int ACOS_Widget_Amazon_ImageButton = 0x7f080015;

        public static final int ACOS_Widget_Amazon_Light_ActionBar = 0x7f080046;

        public static final int ACOS_Widget_Amazon_Light_Button = 0x7f080044;

        public static final int ACOS_Widget_Amazon_Light_Button_TextOnly = 0x7f080045;

        public static final int ACOS_Widget_Amazon_Light_DropDownItem = 0x7f080049;

        public static final int ACOS_Widget_Amazon_Light_PopupMenu = 0x7f08004a;

        public static final int ACOS_Widget_Amazon_Light_Spinner = 0x7f080047;

        public static final int ACOS_Widget_Amazon_Light_TextView_SpinnerItem = 0x7f080048;

        public static final int ACOS_Widget_Amazon_ListPopupWindow = 0x7f080024;

        public static final int ACOS_Widget_Amazon_ListView = 0x7f080023;

        public static final int ACOS_Widget_Amazon_NumberPicker = 0x7f08002e;

        public static final int ACOS_Widget_Amazon_NumberPickerDownButton = 0x7f080031;

        public static final int ACOS_Widget_Amazon_NumberPickerInputText = 0x7f08002f;

        public static final int ACOS_Widget_Amazon_NumberPickerUpButton = 0x7f080030;

        public static final int ACOS_Widget_Amazon_PopupMenu = 0x7f080025;

        public static final int ACOS_Widget_Amazon_ProgressBar = 0x7f080016;

        public static final int ACOS_Widget_Amazon_ProgressBar_Horizontal = 0x7f080017;

        public static final int ACOS_Widget_Amazon_ProgressBar_Large = 0x7f080019;

        public static final int ACOS_Widget_Amazon_ProgressBar_Small = 0x7f080018;

        public static final int ACOS_Widget_Amazon_RatingBar = 0x7f080020;

        public static final int ACOS_Widget_Amazon_RatingBar_Indicator = 0x7f080021;

        public static final int ACOS_Widget_Amazon_RatingBar_Small = 0x7f080022;

        public static final int ACOS_Widget_Amazon_Seekbar = 0x7f08001a;

        public static final int ACOS_Widget_Amazon_Spinner = 0x7f08001e;

        public static final int ACOS_Widget_Amazon_Tab = 0x7f08002b;

        public static final int ACOS_Widget_Amazon_TabWidget = 0x7f08002a;

        public static final int ACOS_Widget_Amazon_TextView = 0x7f08001b;

        public static final int ACOS_Widget_Amazon_TextView_ListSeparator = 0x7f08001c;

        public static final int ACOS_Widget_Amazon_TextView_SpinnerItem = 0x7f08001d;

        public static final int ACOS_Widget_Amazon_Toggle = 0x7f08002c;

        public static final int ACOS_Widget_Amazon_Toggle_CloudDevice = 0x7f08002d;

        public static final int ACOS_Widget_Amazon_WindowTitle = 0x7f08003b;

        public static final int ACOS_Widget_Amazon_WindowTitleBackground = 0x7f08003c;
    }
}
