/*
 * Declares a flat table of named int constants and nothing else: no method here reads or writes
 * them, so the file's only job is to give fixed numbers stable names. Values start at 2131230720
 * with ALT and rise by exactly one per declaration, ending at 2131231232 with wrap_content, which
 * makes 513 distinct values with no gaps or repeats. Declarations are ordered by name in
 * character-code order, so every uppercase-led name comes before every lowercase-led one, and an
 * underscore sorts after digits and uppercase letters but before lowercase letters. Each field is
 * a static final int set from a literal, so Java treats it as a constant variable and copies its
 * value into the code that uses it.
 */
package unnamed;

/**
 * Marked final, so no subclass can add or shadow entries. No constructor is declared, so the
 * implicit public one exists, but every member is static and an instance would hold no state. A
 * field read such as ViewIds.ListItem_Title is a constant expression worth 2131230794, so it can
 * serve as a switch case label, and no two labels can clash because no two values are equal.
 */
public final class ViewIds {
    /**
     * Base of the sequence: each later constant equals this value plus the number of declarations
     * before it. Subtracting 2131230720 from a constant therefore gives its position counted from
     * zero; for example, ActionGroup is 2131230721, position 1. Because the fields are
     * compile-time constants, code compiled earlier keeps the numbers it copied, so changed values
     * here only reach classes that are recompiled with this one.
     */
    public static final int ALT = 2131230720;
    /**
     * Sorts after ALT because comparison is by character code and 'L' (76) is lower than 'c' (99),
     * although a case-insensitive order would put ActionGroup first.
     */
    public static final int ActionGroup = 2131230721;
    /**
     * The Action_ entries follow ActionGroup because 'G' (71) sorts before '_' (95). The six of
     * them run consecutively from 2131230722 to 2131230727.
     */
    public static final int Action_BuyPremium = 2131230722;
    public static final int Action_HomePage = 2131230723;
    public static final int Action_MakeDefault = 2131230724;
    public static final int Action_Refresh = 2131230725;
    public static final int Action_ReportProblem = 2131230726;
    public static final int Action_ShowAll = 2131230727;
    /**
     * Follows the Action_ block because the second characters compare 'c' before 'd'. Its value is
     * 2131230728, position 8.
     */
    public static final int AdBanner = 2131230728;
    /**
     * The BuyPremium_ block is the largest uppercase group before System_: 34 names from
     * 2131230729 to 2131230762. Nested suffixes such as _AdArea_GivenPremium_NumberOfDays sort
     * directly after their shorter parent name, because a prefix always compares lower than any
     * longer name that extends it.
     */
    public static final int BuyPremium_AdArea = 2131230729;
    public static final int BuyPremium_AdArea_CTAButton = 2131230730;
    public static final int BuyPremium_AdArea_GivenPremium = 2131230731;
    /**
     * DescrOfDays precedes NumberOfDays only because 'D' sorts before 'N'. The two values,
     * 2131230732 and 2131230733, carry no other relation.
     */
    public static final int BuyPremium_AdArea_GivenPremium_DescrOfDays = 2131230732;
    public static final int BuyPremium_AdArea_GivenPremium_NumberOfDays = 2131230733;
    public static final int BuyPremium_AdArea_TopSpace = 2131230734;
    public static final int BuyPremium_AdNotice = 2131230735;
    public static final int BuyPremium_Advantages_Descr1 = 2131230736;
    public static final int BuyPremium_Advantages_Descr2 = 2131230737;
    public static final int BuyPremium_Advantages_Descr3 = 2131230738;
    public static final int BuyPremium_Advantages_Star1 = 2131230739;
    public static final int BuyPremium_Advantages_Star2 = 2131230740;
    public static final int BuyPremium_Advantages_Star3 = 2131230741;
    public static final int BuyPremium_Advantages_Title1 = 2131230742;
    public static final int BuyPremium_Advantages_Title2 = 2131230743;
    public static final int BuyPremium_Advantages_Title3 = 2131230744;
    public static final int BuyPremium_BottomArea_MonthInfo = 2131230745;
    public static final int BuyPremium_BottomArea_MonthTitle = 2131230746;
    public static final int BuyPremium_BottomArea_YearInfo = 2131230747;
    public static final int BuyPremium_BottomArea_YearTitle = 2131230748;
    public static final int BuyPremium_BottomBuyArea = 2131230749;
    public static final int BuyPremium_BottomBuyArea_MonthBtn = 2131230750;
    public static final int BuyPremium_BottomBuyArea_YearBtn = 2131230751;
    /**
     * Root sits in the middle of the block rather than first, because the order is purely by
     * characters: the 'B' of Bottom and the 'R' of Root both precede the 'T' of Top.
     */
    public static final int BuyPremium_Root = 2131230752;
    public static final int BuyPremium_TopArea = 2131230753;
    public static final int BuyPremium_TopArea_Bought = 2131230754;
    public static final int BuyPremium_TopBuyArea = 2131230755;
    public static final int BuyPremium_TopBuyArea_MonthBtn = 2131230756;
    public static final int BuyPremium_TopBuyArea_MonthPrice = 2131230757;
    public static final int BuyPremium_TopBuyArea_MonthTitle = 2131230758;
    public static final int BuyPremium_TopBuyArea_YearBtn = 2131230759;
    public static final int BuyPremium_TopBuyArea_YearPrice = 2131230760;
    public static final int BuyPremium_TopBuyArea_YearTitle = 2131230761;
    public static final int BuyPremium_TopNotice = 2131230762;
    /**
     * CTRL, at 2131230763 (position 43), lands after the whole BuyPremium_ block because 'B'
     * precedes 'C'. The other all-caps names, FUNCTION, META, SHIFT and SYM, are likewise spread
     * out by spelling at 2131230767, 2131230795, 2131230817 and 2131230819 rather than kept
     * together.
     */
    public static final int CTRL = 2131230763;
    public static final int Dialog_Content = 2131230764;
    public static final int Dialog_InnerWrap = 2131230765;
    public static final int Divider = 2131230766;
    public static final int FUNCTION = 2131230767;
    /**
     * The Feedback_ group holds 10 consecutive names, 2131230768 through 2131230777.
     */
    public static final int Feedback_ChooseWay = 2131230768;
    public static final int Feedback_ChooseWayText = 2131230769;
    public static final int Feedback_Editor = 2131230770;
    public static final int Feedback_GoEditorBtn = 2131230771;
    public static final int Feedback_GoMarketBtn = 2131230772;
    public static final int Feedback_Loader = 2131230773;
    public static final int Feedback_RateApp = 2131230774;
    public static final int Feedback_SendFeedbackBtn = 2131230775;
    public static final int Feedback_Stars = 2131230776;
    public static final int Feedback_Textarea = 2131230777;
    public static final int InternalBanner = 2131230778;
    /**
     * ListItem precedes ListItem_CheckBox because a name that is a prefix of another sorts first.
     * The ListItem group spans 16 values, 2131230779 through 2131230794.
     */
    public static final int ListItem = 2131230779;
    public static final int ListItem_CheckBox = 2131230780;
    public static final int ListItem_Date = 2131230781;
    public static final int ListItem_Description = 2131230782;
    public static final int ListItem_FileName = 2131230783;
    public static final int ListItem_Icon = 2131230784;
    public static final int ListItem_LastUsed = 2131230785;
    public static final int ListItem_LeftPart = 2131230786;
    public static final int ListItem_Name = 2131230787;
    public static final int ListItem_NumberPickerValue = 2131230788;
    public static final int ListItem_Progress = 2131230789;
    public static final int ListItem_QuickSend = 2131230790;
    public static final int ListItem_Quote = 2131230791;
    public static final int ListItem_RadioButton = 2131230792;
    public static final int ListItem_StabText = 2131230793;
    public static final int ListItem_Title = 2131230794;
    /**
     * Follows ListItem_Title since 'L' precedes 'M'. The value is 2131230795.
     */
    public static final int META = 2131230795;
    /**
     * These six NativeAd names, 2131230796 through 2131230801, are separate from the lowercase
     * nativeads_ names further down, which start at 2131231072. Letter case alone splits the two
     * into ranges 276 apart.
     */
    public static final int NativeAd = 2131230796;
    public static final int NativeAd_CTA = 2131230797;
    public static final int NativeAd_Icon = 2131230798;
    public static final int NativeAd_Rating = 2131230799;
    public static final int NativeAd_RatingMargin = 2131230800;
    public static final int NativeAd_Title = 2131230801;
    public static final int PreloaderScreen = 2131230802;
    /**
     * RdrPopup_ sorts before Reader_ because the second characters compare 'd' before 'e'.
     */
    public static final int RdrPopup_CheckBox = 2131230803;
    public static final int RdrPopup_Item = 2131230804;
    public static final int RdrPopup_ListWrap = 2131230805;
    public static final int RdrPopup_QuickWrap = 2131230806;
    public static final int RdrPopup_Title = 2131230807;
    public static final int Reader_Loader = 2131230808;
    /**
     * Reader_SearchPanel and its seven suffixed names make 8 consecutive values, 2131230809
     * through 2131230816.
     */
    public static final int Reader_SearchPanel = 2131230809;
    public static final int Reader_SearchPanel_AllResNum = 2131230810;
    public static final int Reader_SearchPanel_CloseBtn = 2131230811;
    public static final int Reader_SearchPanel_Counters = 2131230812;
    public static final int Reader_SearchPanel_CurrResNum = 2131230813;
    public static final int Reader_SearchPanel_NextResBtn = 2131230814;
    public static final int Reader_SearchPanel_PrevResBtn = 2131230815;
    public static final int Reader_SearchPanel_SearchBtn = 2131230816;
    /**
     * Uppercase second letters sort ahead of lowercase ones. So SHIFT, SRSettings_ViewPager and
     * SYM (2131230817, 2131230818, 2131230819) come before SearchItem at 2131230820, even though
     * they are unrelated by spelling.
     */
    public static final int SHIFT = 2131230817;
    public static final int SRSettings_ViewPager = 2131230818;
    public static final int SYM = 2131230819;
    /**
     * SearchItem and its suffixed names precede every Search_ name because 'I' (73) sorts before
     * '_' (95).
     */
    public static final int SearchItem = 2131230820;
    public static final int SearchItem_Chapter = 2131230821;
    public static final int SearchItem_Progress = 2131230822;
    public static final int SearchItem_Title = 2131230823;
    /**
     * The Search_ group is 8 names, 2131230824 through 2131230831.
     */
    public static final int Search_ClearBtn = 2131230824;
    public static final int Search_Counter = 2131230825;
    public static final int Search_Input = 2131230826;
    public static final int Search_NoResultText = 2131230827;
    public static final int Search_ProgressBar = 2131230828;
    public static final int Search_RelevanceBtn = 2131230829;
    public static final int Search_ResultWrap = 2131230830;
    public static final int Search_SearchBtn = 2131230831;
    /**
     * The ShareDialog_ group holds four values, 2131230832 to 2131230835. It follows Search_
     * because the second characters compare 'e' before 'h'.
     */
    public static final int ShareDialog_Head = 2131230832;
    public static final int ShareDialog_ItemContainer = 2131230833;
    public static final int ShareDialog_QuickSendInfo = 2131230834;
    public static final int ShareDialog_Spacer = 2131230835;
    public static final int SimpleFrameLayout_Root = 2131230836;
    /**
     * The bare SimpleScrollLinearLayout precedes its four suffixed names as a prefix, giving five
     * values from 2131230837 to 2131230841.
     */
    public static final int SimpleScrollLinearLayout = 2131230837;
    public static final int SimpleScrollLinearLayout_MainContainer = 2131230838;
    public static final int SimpleScrollLinearLayout_NoContentText = 2131230839;
    public static final int SimpleScrollLinearLayout_PreScrollWrapper = 2131230840;
    public static final int SimpleScrollLinearLayout_ScrollWrapper = 2131230841;
    /**
     * System_ is the biggest group: 65 names from 2131230842 through 2131230906, ordered by the
     * same character rules as everything else.
     */
    public static final int System_AdsEpochDate_Input = 2131230842;
    /**
     * Within a sub-group, digits sort before uppercase letters, so Set1Btn precedes SetBtn, which
     * precedes SetM1Btn. Input and Title bracket the setters because 'I' < 'S' < 'T'.
     */
    public static final int System_AdsEpochDate_Set1Btn = 2131230843;
    public static final int System_AdsEpochDate_SetBtn = 2131230844;
    public static final int System_AdsEpochDate_SetM1Btn = 2131230845;
    public static final int System_AdsEpochDate_Title = 2131230846;
    /**
     * The System_AdsEpochDate_ entries come before the System_Ads_ entries because, after the
     * shared text System_Ads, the letter 'E' (69) sorts before '_' (95).
     */
    public static final int System_Ads_AdTypes_Init = 2131230847;
    public static final int System_Ads_AdTypes_Show = 2131230848;
    public static final int System_Ads_CacheBtn = 2131230849;
    public static final int System_Ads_InitBtn = 2131230850;
    public static final int System_Ads_Networks = 2131230851;
    public static final int System_Ads_Networks_ShowBtn = 2131230852;
    public static final int System_Ads_ShowBtn = 2131230853;
    public static final int System_CheckPremium_CheckBtn = 2131230854;
    public static final int System_CheckPremium_ForceCheckBtn = 2131230855;
    public static final int System_CheckPremium_ResetDateBtn = 2131230856;
    public static final int System_GivenPremium_GrantBtn = 2131230857;
    public static final int System_GivenPremium_Info = 2131230858;
    public static final int System_GivenPremium_ResetBtn = 2131230859;
    /**
     * IabConsumption precedes IabPurchase, and both precede IsAdEnabled, because after 'I' the
     * letter 'a' sorts before 's'.
     */
    public static final int System_IabConsumption_ConsumeBtn = 2131230860;
    public static final int System_IabConsumption_Input = 2131230861;
    public static final int System_IabConsumption_RadioCustom = 2131230862;
    public static final int System_IabConsumption_Radios = 2131230863;
    public static final int System_IabPurchase_InApp = 2131230864;
    public static final int System_IabPurchase_Input = 2131230865;
    public static final int System_IabPurchase_PurchaseBtn = 2131230866;
    public static final int System_IabPurchase_Radios = 2131230867;
    public static final int System_IabPurchase_Subs = 2131230868;
    public static final int System_IsAdEnabled = 2131230869;
    public static final int System_IsPremiumPurchased_False = 2131230870;
    public static final int System_IsPremiumPurchased_Radios = 2131230871;
    public static final int System_IsPremiumPurchased_SetBtn = 2131230872;
    public static final int System_IsPremiumPurchased_True = 2131230873;
    /**
     * Digit-led suffixes compare character by character, not as numbers. Here Set0Btn, Set360Btn
     * and Set370Btn happen to agree with numeric order, but SetM370Btn follows SetBtn only because
     * 'B' precedes 'M'.
     */
    public static final int System_LastLocalDate_Input = 2131230874;
    public static final int System_LastLocalDate_Set0Btn = 2131230875;
    public static final int System_LastLocalDate_Set360Btn = 2131230876;
    public static final int System_LastLocalDate_Set370Btn = 2131230877;
    public static final int System_LastLocalDate_SetBtn = 2131230878;
    public static final int System_LastLocalDate_SetM370Btn = 2131230879;
    public static final int System_LastLocalDate_Title = 2131230880;
    public static final int System_LastPremiumCheckDate = 2131230881;
    /**
     * LaunchBuyPremiumActivityBtn comes after the LastLocalDate and LastPremiumCheckDate names
     * because the third letters compare 's' before 'u'.
     */
    public static final int System_LaunchBuyPremiumActivityBtn = 2131230882;
    public static final int System_LaunchMainActivityBtn = 2131230883;
    public static final int System_PremiumMissCount_Input = 2131230884;
    public static final int System_PremiumMissCount_Set0Btn = 2131230885;
    public static final int System_PremiumMissCount_Set1Btn = 2131230886;
    public static final int System_PremiumMissCount_SetBtn = 2131230887;
    public static final int System_PremiumMissCount_SetMaxBtn = 2131230888;
    public static final int System_PremiumMissCount_Title = 2131230889;
    public static final int System_PremiumPurchaseDate_Input = 2131230890;
    public static final int System_PremiumPurchaseDate_Set0Btn = 2131230891;
    public static final int System_PremiumPurchaseDate_Set360Btn = 2131230892;
    public static final int System_PremiumPurchaseDate_Set370Btn = 2131230893;
    public static final int System_PremiumPurchaseDate_SetBtn = 2131230894;
    public static final int System_PremiumPurchaseDate_Title = 2131230895;
    public static final int System_RealDateDiff_Input = 2131230896;
    public static final int System_RealDateDiff_Set0Btn = 2131230897;
    public static final int System_RealDateDiff_Set360Btn = 2131230898;
    public static final int System_RealDateDiff_Set370Btn = 2131230899;
    public static final int System_RealDateDiff_SetBtn = 2131230900;
    public static final int System_RealDateDiff_SetM370Btn = 2131230901;
    public static final int System_RealDateDiff_Title = 2131230902;
    public static final int System_Root = 2131230903;
    /**
     * SyncDate precedes Sync_ResetDateBtn because 'D' (68) sorts before '_' (95).
     */
    public static final int System_SyncDate = 2131230904;
    public static final int System_Sync_ResetDateBtn = 2131230905;
    /**
     * The last uppercase-led name, valued 2131230906.
     */
    public static final int System_UpdateFieldsBtn = 2131230906;
    /**
     * This is the first lowercase-led name. Every lowercase initial sorts after every uppercase
     * one, so this group starts at 2131230907, position 187, and runs to the end of the table.
     */
    public static final int accessibility_action_clickable_span = 2131230907;
    /**
     * The 32 numbered accessibility_custom_action_ names are ordered as text, not as numbers: _0,
     * _1, _10 through _19, then _2, _20 and so on. A suffix therefore does not predict its value.
     * For example, _2 is 2131230920, twelve above _0 at 2131230908, and _9 is last at 2131230939.
     */
    public static final int accessibility_custom_action_0 = 2131230908;
    public static final int accessibility_custom_action_1 = 2131230909;
    public static final int accessibility_custom_action_10 = 2131230910;
    public static final int accessibility_custom_action_11 = 2131230911;
    public static final int accessibility_custom_action_12 = 2131230912;
    public static final int accessibility_custom_action_13 = 2131230913;
    public static final int accessibility_custom_action_14 = 2131230914;
    public static final int accessibility_custom_action_15 = 2131230915;
    public static final int accessibility_custom_action_16 = 2131230916;
    public static final int accessibility_custom_action_17 = 2131230917;
    public static final int accessibility_custom_action_18 = 2131230918;
    public static final int accessibility_custom_action_19 = 2131230919;
    public static final int accessibility_custom_action_2 = 2131230920;
    public static final int accessibility_custom_action_20 = 2131230921;
    public static final int accessibility_custom_action_21 = 2131230922;
    public static final int accessibility_custom_action_22 = 2131230923;
    public static final int accessibility_custom_action_23 = 2131230924;
    public static final int accessibility_custom_action_24 = 2131230925;
    public static final int accessibility_custom_action_25 = 2131230926;
    public static final int accessibility_custom_action_26 = 2131230927;
    public static final int accessibility_custom_action_27 = 2131230928;
    public static final int accessibility_custom_action_28 = 2131230929;
    public static final int accessibility_custom_action_29 = 2131230930;
    public static final int accessibility_custom_action_3 = 2131230931;
    public static final int accessibility_custom_action_30 = 2131230932;
    public static final int accessibility_custom_action_31 = 2131230933;
    public static final int accessibility_custom_action_4 = 2131230934;
    public static final int accessibility_custom_action_5 = 2131230935;
    public static final int accessibility_custom_action_6 = 2131230936;
    public static final int accessibility_custom_action_7 = 2131230937;
    public static final int accessibility_custom_action_8 = 2131230938;
    public static final int accessibility_custom_action_9 = 2131230939;
    /**
     * Precedes action_bar because '0' (48) sorts before '_' (95).
     */
    public static final int action0 = 2131230940;
    public static final int action_bar = 2131230941;
    public static final int action_bar_activity_content = 2131230942;
    public static final int action_bar_container = 2131230943;
    public static final int action_bar_root = 2131230944;
    public static final int action_bar_spinner = 2131230945;
    public static final int action_bar_subtitle = 2131230946;
    public static final int action_bar_title = 2131230947;
    public static final int action_container = 2131230948;
    public static final int action_context_bar = 2131230949;
    public static final int action_divider = 2131230950;
    public static final int action_image = 2131230951;
    public static final int action_menu_divider = 2131230952;
    public static final int action_menu_presenter = 2131230953;
    public static final int action_mode_bar = 2131230954;
    public static final int action_mode_bar_stub = 2131230955;
    public static final int action_mode_close_button = 2131230956;
    public static final int action_text = 2131230957;
    /**
     * Follows every action_ name because '_' (95) sorts before 's' (115).
     */
    public static final int actions = 2131230958;
    public static final int activity_chooser_view_content = 2131230959;
    public static final int add = 2131230960;
    public static final int adjust_height = 2131230961;
    public static final int adjust_width = 2131230962;
    public static final int alertTitle = 2131230963;
    public static final int all = 2131230964;
    public static final int always = 2131230965;
    public static final int appNameView = 2131230966;
    public static final int async = 2131230967;
    public static final int auto = 2131230968;
    public static final int beginning = 2131230969;
    public static final int blocking = 2131230970;
    public static final int bodyView = 2131230971;
    public static final int bookmarkButton = 2131230972;
    public static final int bookmarkView = 2131230973;
    /**
     * Follows bookmarkView because 'V' (86) sorts before 's' (115). The two names differ by one
     * character and get adjacent values.
     */
    public static final int bookmarksView = 2131230974;
    public static final int bottom = 2131230975;
    public static final int bottomPanelBinding = 2131230976;
    public static final int bottomPanelView = 2131230977;
    public static final int bottomPanelWrapper = 2131230978;
    public static final int browser_actions_header_text = 2131230979;
    public static final int browser_actions_menu_item_icon = 2131230980;
    public static final int browser_actions_menu_item_text = 2131230981;
    public static final int browser_actions_menu_items = 2131230982;
    public static final int browser_actions_menu_view = 2131230983;
    public static final int buttonPanel = 2131230984;
    public static final int cancelButton = 2131230985;
    /**
     * Follows cancelButton because 'B' sorts before '_'. Underscore-style and camel-case names
     * interleave purely by character code.
     */
    public static final int cancel_action = 2131230986;
    public static final int center = 2131230987;
    public static final int center_horizontal = 2131230988;
    public static final int center_vertical = 2131230989;
    public static final int checkbox = 2131230990;
    public static final int checked = 2131230991;
    public static final int chronometer = 2131230992;
    public static final int clip_horizontal = 2131230993;
    public static final int clip_vertical = 2131230994;
    public static final int closeButton = 2131230995;
    public static final int collapseActionView = 2131230996;
    public static final int color_picker_view = 2131230997;
    public static final int container = 2131230998;
    public static final int containerView = 2131230999;
    /**
     * The bare name content precedes contentAreaView and the other longer names that extend it, so
     * the values 2131231000 to 2131231004 follow the lengths of shared prefixes.
     */
    public static final int content = 2131231000;
    public static final int contentAreaView = 2131231001;
    public static final int contentControllerView = 2131231002;
    public static final int contentPanel = 2131231003;
    public static final int contentView = 2131231004;
    public static final int copyButton = 2131231005;
    public static final int custom = 2131231006;
    public static final int customPanel = 2131231007;
    public static final int dark = 2131231008;
    public static final int dataBinding = 2131231009;
    public static final int dateView = 2131231010;
    public static final int decor_content_parent = 2131231011;
    public static final int default_activity_button = 2131231012;
    public static final int dialog_button = 2131231013;
    public static final int dialog_number_picker = 2131231014;
    public static final int disableHome = 2131231015;
    public static final int edit_query = 2131231016;
    public static final int end = 2131231017;
    public static final int end_padder = 2131231018;
    public static final int engineButton = 2131231019;
    public static final int expand_activities_button = 2131231020;
    /**
     * Follows expand_activities_button because, after the shared text expand, '_' (95) sorts
     * before 'e' (101).
     */
    public static final int expanded_menu = 2131231021;
    public static final int externalButton = 2131231022;
    public static final int fileNameView = 2131231023;
    public static final int fill = 2131231024;
    public static final int fill_horizontal = 2131231025;
    public static final int fill_vertical = 2131231026;
    public static final int forever = 2131231027;
    public static final int fragment_container_view_tag = 2131231028;
    public static final int group_divider = 2131231029;
    public static final int handlerActiveView = 2131231030;
    public static final int handlerInactiveView = 2131231031;
    public static final int handlerWrapView = 2131231032;
    public static final int headView = 2131231033;
    public static final int hex_val = 2131231034;
    public static final int home = 2131231035;
    public static final int homeAsUp = 2131231036;
    public static final int icon = 2131231037;
    public static final int icon_frame = 2131231038;
    public static final int icon_group = 2131231039;
    public static final int icon_only = 2131231040;
    public static final int ifRoom = 2131231041;
    public static final int image = 2131231042;
    public static final int imageTokenView = 2131231043;
    public static final int imageView = 2131231044;
    public static final int info = 2131231045;
    public static final int infoTextView = 2131231046;
    public static final int italic = 2131231047;
    public static final int item_touch_helper_previous_elevation = 2131231048;
    public static final int langButton = 2131231049;
    public static final int left = 2131231050;
    public static final int light = 2131231051;
    public static final int line1 = 2131231052;
    public static final int line3 = 2131231053;
    public static final int linkText = 2131231054;
    public static final int listMode = 2131231055;
    public static final int listView = 2131231056;
    /**
     * Follows listView because 'V' sorts before '_', so the two names get adjacent values
     * 2131231056 and 2131231057.
     */
    public static final int list_item = 2131231057;
    public static final int loaderView = 2131231058;
    public static final int lowerContentControllerView = 2131231059;
    public static final int lowerFocusDashView = 2131231060;
    public static final int lowerFocusLineView = 2131231061;
    public static final int lowerFocusWrapperView = 2131231062;
    public static final int main = 2131231063;
    public static final int mainView = 2131231064;
    public static final int media_actions = 2131231065;
    public static final int menuButton = 2131231066;
    public static final int message = 2131231067;
    public static final int middle = 2131231068;
    public static final int moreButton = 2131231069;
    public static final int multiply = 2131231070;
    public static final int nameTextView = 2131231071;
    /**
     * The nativeads_ group is 12 consecutive names, 2131231072 through 2131231083.
     */
    public static final int nativeads_ad_view = 2131231072;
    public static final int nativeads_advertising = 2131231073;
    public static final int nativeads_age_restrictions = 2131231074;
    public static final int nativeads_call_to_action = 2131231075;
    public static final int nativeads_description = 2131231076;
    public static final int nativeads_disclaimer = 2131231077;
    public static final int nativeads_domain = 2131231078;
    public static final int nativeads_icon = 2131231079;
    public static final int nativeads_media_view = 2131231080;
    public static final int nativeads_rating = 2131231081;
    public static final int nativeads_title = 2131231082;
    public static final int nativeads_votes = 2131231083;
    public static final int never = 2131231084;
    public static final int new_color_panel = 2131231085;
    public static final int nextParagraphButton = 2131231086;
    public static final int nextSentenceButton = 2131231087;
    public static final int none = 2131231088;
    public static final int normal = 2131231089;
    public static final int notification_background = 2131231090;
    public static final int notification_main_column = 2131231091;
    public static final int notification_main_column_container = 2131231092;
    public static final int off = 2131231093;
    public static final int old_color_panel = 2131231094;
    public static final int on = 2131231095;
    public static final int onAttachStateChangeListener = 2131231096;
    public static final int onDateChanged = 2131231097;
    public static final int pagerView = 2131231098;
    public static final int parentPanel = 2131231099;
    public static final int percentView = 2131231100;
    public static final int pitchSlider = 2131231101;
    public static final int pitchTextView = 2131231102;
    public static final int playPauseButton = 2131231103;
    /**
     * Follows playPauseButton because 'P' (80) sorts before 'b' (98), even though a
     * case-insensitive order would reverse them.
     */
    public static final int playbackButton = 2131231104;
    public static final int prevParagraphButton = 2131231105;
    public static final int prevSentenceButton = 2131231106;
    public static final int progressBarView = 2131231107;
    public static final int progressLineView = 2131231108;
    public static final int progressView = 2131231109;
    public static final int progressWrapperView = 2131231110;
    /**
     * progressWrapperView precedes progress_circular because 'W' (87) sorts before '_' (95).
     */
    public static final int progress_circular = 2131231111;
    public static final int progress_horizontal = 2131231112;
    public static final int quoteView = 2131231113;
    public static final int radio = 2131231114;
    public static final int rateSlider = 2131231115;
    public static final int rateTextView = 2131231116;
    public static final int readingControlsBinding = 2131231117;
    public static final int recyclerView = 2131231118;
    /**
     * recyclerView and recycler_view are distinct constants one apart, 2131231118 and 2131231119.
     * Using one where the other is meant compiles without complaint.
     */
    public static final int recycler_view = 2131231119;
    public static final int remove = 2131231120;
    public static final int resetButton = 2131231121;
    public static final int richItemIconView = 2131231122;
    public static final int richItemInfoTextView = 2131231123;
    public static final int richItemLoaderView = 2131231124;
    public static final int richItemProgressView = 2131231125;
    public static final int right = 2131231126;
    public static final int right_icon = 2131231127;
    public static final int right_side = 2131231128;
    public static final int row1View = 2131231129;
    public static final int row2View = 2131231130;
    public static final int saveButton = 2131231131;
    public static final int screen = 2131231132;
    public static final int scrollBarPlaceholder = 2131231133;
    public static final int scrollBarView = 2131231134;
    public static final int scrollIndicatorDown = 2131231135;
    public static final int scrollIndicatorUp = 2131231136;
    public static final int scrollView = 2131231137;
    public static final int search_badge = 2131231138;
    public static final int search_bar = 2131231139;
    public static final int search_button = 2131231140;
    public static final int search_close_btn = 2131231141;
    public static final int search_edit_frame = 2131231142;
    public static final int search_go_btn = 2131231143;
    public static final int search_mag_icon = 2131231144;
    public static final int search_plate = 2131231145;
    public static final int search_src_text = 2131231146;
    public static final int search_voice_btn = 2131231147;
    public static final int seekbar = 2131231148;
    public static final int seekbar_value = 2131231149;
    public static final int selectAll = 2131231150;
    /**
     * Sits between selectAll and selectedView because '_' (95) falls between 'A' (65) and 'e'
     * (101).
     */
    public static final int select_dialog_listview = 2131231151;
    public static final int selectedView = 2131231152;
    public static final int selectionControlsBinding = 2131231153;
    public static final int selectionInfoView = 2131231154;
    public static final int selectionModeButton = 2131231155;
    public static final int settingsBinding = 2131231156;
    public static final int settingsButton = 2131231157;
    public static final int shareButton = 2131231158;
    public static final int shortcut = 2131231159;
    public static final int showCustom = 2131231160;
    public static final int showHome = 2131231161;
    public static final int showTitle = 2131231162;
    public static final int sizeView = 2131231163;
    public static final int spacer = 2131231164;
    public static final int spacerView = 2131231165;
    public static final int spinner = 2131231166;
    public static final int split_action_bar = 2131231167;
    public static final int srButton = 2131231168;
    public static final int src_atop = 2131231169;
    public static final int src_in = 2131231170;
    public static final int src_over = 2131231171;
    public static final int standard = 2131231172;
    public static final int start = 2131231173;
    public static final int statusBarButton = 2131231174;
    public static final int status_bar_latest_event_content = 2131231175;
    public static final int submenuarrow = 2131231176;
    public static final int submit_area = 2131231177;
    public static final int switchWidget = 2131231178;
    public static final int systemPrefsButton = 2131231179;
    public static final int tab1View = 2131231180;
    public static final int tab2View = 2131231181;
    public static final int tab3View = 2131231182;
    public static final int tabMode = 2131231183;
    /**
     * The tag_ group holds eight consecutive values, 2131231184 through 2131231191.
     */
    public static final int tag_accessibility_actions = 2131231184;
    public static final int tag_accessibility_clickable_spans = 2131231185;
    public static final int tag_accessibility_heading = 2131231186;
    public static final int tag_accessibility_pane_title = 2131231187;
    public static final int tag_screen_reader_focusable = 2131231188;
    public static final int tag_transition_group = 2131231189;
    public static final int tag_unhandled_key_event_manager = 2131231190;
    public static final int tag_unhandled_key_listeners = 2131231191;
    public static final int text = 2131231192;
    /**
     * Follows text because the shorter prefix sorts first, so text is 2131231192 and text2 is
     * 2131231193.
     */
    public static final int text2 = 2131231193;
    public static final int textSizeControlsBinding = 2131231194;
    public static final int textSizeSlider = 2131231195;
    public static final int textSpacerNoButtons = 2131231196;
    public static final int textSpacerNoTitle = 2131231197;
    public static final int textWatcher = 2131231198;
    public static final int text_hex_wrapper = 2131231199;
    public static final int time = 2131231200;
    public static final int timeLeftView = 2131231201;
    public static final int title = 2131231202;
    public static final int titleDividerNoCustom = 2131231203;
    public static final int titleTextView = 2131231204;
    public static final int titleView = 2131231205;
    public static final int title_template = 2131231206;
    /**
     * titleView and titleview differ only in letter case but are separate constants, 2131231205
     * and 2131231207. title_template sits between them because '_' falls between 'V' and 'v'.
     */
    public static final int titleview = 2131231207;
    public static final int tocButton = 2131231208;
    public static final int top = 2131231209;
    public static final int topPanel = 2131231210;
    public static final int trackView = 2131231211;
    public static final int unchecked = 2131231212;
    public static final int uniform = 2131231213;
    public static final int up = 2131231214;
    public static final int upperContentControllerView = 2131231215;
    public static final int upperFocusDashView = 2131231216;
    public static final int upperFocusLineView = 2131231217;
    public static final int upperFocusWrapperView = 2131231218;
    public static final int urlView = 2131231219;
    public static final int useLogo = 2131231220;
    public static final int viewPagerWrapperView = 2131231221;
    public static final int visible_removing_fragment_view_tag = 2131231222;
    public static final int voiceButton = 2131231223;
    public static final int wide = 2131231224;
    public static final int withText = 2131231225;
    public static final int wordAreaView = 2131231226;
    public static final int wordTextView = 2131231227;
    /**
     * The wpm names sort after wordTextView because the second letters compare 'o' before 'p'.
     * They take 2131231228 to 2131231230.
     */
    public static final int wpmButton = 2131231228;
    public static final int wpmControlsBinding = 2131231229;
    public static final int wpmValueView = 2131231230;
    public static final int wrapView = 2131231231;
    /**
     * Last constant, 2131231232, which is 2131230720 plus 512, confirming 513 consecutive values.
     * Under the consecutive scheme, a new name that sorts after this one would take the next
     * number, while one inserted earlier would shift every later value by one.
     */
    public static final int wrap_content = 2131231232;
}
