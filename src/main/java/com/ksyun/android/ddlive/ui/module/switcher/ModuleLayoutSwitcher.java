/*
 * Chooses one of two layout resource ids for each screen, popup or list item, using a mode number
 * read from the KsyunUIModule singleton. Most getters look up a page type by a fixed route URI
 * through getPageTypeByPageUri. The gift, live-over, share and message-setting getters read the
 * module-wide type from the UI module config instead. A mode of 1 selects the _1 layout, and every
 * other value falls through to the _0 layout. Getters that share a route URI or the module type
 * switch together.
 */
package com.ksyun.android.ddlive.ui.module.switcher;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;

public class ModuleLayoutSwitcher {

    /**
     * The user-info popup layout follows the page type of the live popupwindow route.
     */
    public static int getAnchorPopByType() {
        String uiType = "ksyapp://route/live/popupwindow";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        // The default label shares case 0, so an unconfigured or unexpected mode such as 2 or -1
        // returns the _0 layout; every getter below follows the same pattern.
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_popwindow_user_info_0;
            case 1:
                return R.layout.ksyun_popwindow_user_info_1;

        }
    }

    /**
     * The first step of the authority flow follows the anchor application route.
     */
    public static int getAnchorReplaySetByType() {
        String uiType = "ksyapp://route/anchor_apply";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_fragment_authority_first_step_0;
            case 1:
                return R.layout.ksyun_fragment_authority_first_step_1;

        }
    }

    /**
     * The real-name examination screen follows the real-name auth route.
     */
    public static int getAnchorRrealNameSetByType() {
        String uiType = "ksyapp://route/anchorrealnameauth";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_activity_anchor_realname_examine_0;
            case 1:
                return R.layout.ksyun_activity_anchor_realname_examine_1;

        }
    }

    /**
     * The banner shares the livelist route with the follow, newest, lower-version newest,
     * recommend and recommend-list getters, so one page-type setting flips all six layouts
     * together.
     */
    public static int getBannerLayoutByType() {
        String uiType = "ksyapp://route/livelist";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_binner_cycle_view_0;
            case 1:
                return R.layout.ksyun_binner_cycle_view_1;

        }
    }

    /**
     * The follow tab fragment uses the livelist route, so it stays in step with the banner and the
     * other list layouts.
     */
    public static int getFollowFragmentLayoutByType() {
        String uiType = "ksyapp://route/livelist";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_fragment_follow_0;
            case 1:
                return R.layout.ksyun_fragment_follow_1;

        }
    }

    public static int getFootPlayerToolByType() {
        String uiType = "ksyapp://route/liveplayer/bottom";
        // The page type is looked up once for this log line and again for the switch, so the
        // logged and used values come from separate calls.
        KsyLog.d("mode = " + KsyunUIModule.getInstance().getPageTypeByPageUri(uiType));
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_live_player_tool_footer_0;
            case 1:
                return R.layout.ksyun_live_player_tool_footer_1;

        }
    }

    /**
     * The streamer footer reads the streamer bottom route, which getStreamBeautyByType also reads,
     * so the footer and its more-tools popup always pick the same variant.
     */
    public static int getFootStreamToolByType() {
        String uiType = "ksyapp://route/streamer/bottom";
        KsyLog.d("mode = " + KsyunUIModule.getInstance().getPageTypeByPageUri(uiType));
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_live_streamer_tool_footer_0;
            case 1:
                return R.layout.ksyun_live_streamer_tool_footer_1;

        }
    }

    /**
     * No route is used here; the module-wide type from the UI module config decides, and it also
     * drives the gift item, live-over, share and message-setting layouts.
     */
    public static int getGiftPopByType() {
        KsyLog.d("getModuleType = " + KsyunUIModule.getInstance().getUIModuleConfig().getModuleType());
        int mode = KsyunUIModule.getInstance().getUIModuleConfig().getModuleType();
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_pop_gift_list_dailianfa_0;
            case 1:
                return R.layout.ksyun_pop_gift_list_dailianfa_1;

        }
    }

    /**
     * The gift item layout reads the same module type as getGiftPopByType, so a gift list and its
     * items always use matching variants.
     */
    public static int getGiftPopItemByType() {
        KsyLog.d("getModuleType = " + KsyunUIModule.getInstance().getUIModuleConfig().getModuleType());
        int mode = KsyunUIModule.getInstance().getUIModuleConfig().getModuleType();
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_item_gift_list_0;
            case 1:
                return R.layout.ksyun_item_gift_list_1;

        }
    }

    /**
     * The charm ranking popup follows the charm rank list route; the log line queries the page
     * type separately from the switch.
     */
    public static int getLiveCharmByType() {
        String uiType = "ksyapp://route/charmranklist";
        KsyLog.d("mode = " + KsyunUIModule.getInstance().getPageTypeByPageUri(uiType));

        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_popwindow_charm_list_0;
            case 1:
                return R.layout.ksyun_popwindow_charm_list_1;

        }
    }

    /**
     * The live main activity shares the main route with getTabMainLayoutByType, so the activity
     * and its tab fragment switch together.
     */
    public static int getLiveMainLayoutByType() {
        String uiType = "ksyapp://route/main";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_activity_live_main_0;
            case 1:
                return R.layout.ksyun_activity_live_main_1;

        }
    }

    /**
     * The anchor's live-over screen is picked by the module-wide type, not by a route.
     */
    public static int getLiveOverAnchorByType() {
        KsyLog.d("getModuleType = " + KsyunUIModule.getInstance().getUIModuleConfig().getModuleType());
        int mode = KsyunUIModule.getInstance().getUIModuleConfig().getModuleType();
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_activity_live_player_over_0;
            case 1:
                return R.layout.ksyun_activity_live_player_over_1;

        }
    }

    /**
     * The audience's live-over view stub also uses the module-wide type, so it matches the
     * anchor's live-over screen.
     */
    public static int getLiveOverAudienceByType() {
        KsyLog.d("getModuleType = " + KsyunUIModule.getInstance().getUIModuleConfig().getModuleType());
        int mode = KsyunUIModule.getInstance().getUIModuleConfig().getModuleType();
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_viewstub_live_over_0;
            case 1:
                return R.layout.ksyun_viewstub_live_over_1;

        }
    }

    /**
     * The top area of the live player follows the liveplayer top route, independently of the
     * player's bottom route.
     */
    public static int getLivePlayerTopByType() {
        String uiType = "ksyapp://route/liveplayer/top";
        KsyLog.d("mode = " + KsyunUIModule.getInstance().getPageTypeByPageUri(uiType));
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_fragment_live_player_top_0;
            case 1:
                return R.layout.ksyun_fragment_live_player_top_1;

        }
    }

    /**
     * The player's bottom switch fragment is chosen by the module-wide type, not by the liveplayer
     * routes.
     */
    public static int getLiveShareByType() {
        KsyLog.d("getModuleType = " + KsyunUIModule.getInstance().getUIModuleConfig().getModuleType());
        int mode = KsyunUIModule.getInstance().getUIModuleConfig().getModuleType();
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_fragment_live_player_bottom_switch_0;
            case 1:
                return R.layout.ksyun_fragment_live_player_bottom_switch_1;

        }
    }

    /**
     * The message settings activity is chosen by the module-wide type, while the message fragment
     * uses the message route.
     */
    public static int getMessageSetByType() {
        KsyLog.d("getModuleType = " + KsyunUIModule.getInstance().getUIModuleConfig().getModuleType());
        int mode = KsyunUIModule.getInstance().getUIModuleConfig().getModuleType();
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_activity_message_sett_0;
            case 1:
                return R.layout.ksyun_activity_message_sett_1;

        }
    }

    /**
     * The friends fragment layout is chosen by the message route's page type.
     */
    public static int getMsgFragmentLayoutByType() {
        String uiType = "ksyapp://route/message";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_fragment_friends_0;
            case 1:
                return R.layout.ksyun_fragment_friends_1;

        }
    }

    /**
     * The my-info activity follows the common page route.
     */
    public static int getMyInfoLayoutByType() {
        String uiType = "ksyapp://route/common/page";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_activity_my_info_0;
            case 1:
                return R.layout.ksyun_activity_my_info_1;

        }
    }

    /**
     * The setup activity follows the route spelled settup, so the config must use that exact URI
     * for mode 1 to take effect.
     */
    public static int getMySetupLayoutByType() {
        String uiType = "ksyapp://route/settup";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_activity_my_setup_0;
            case 1:
                return R.layout.ksyun_activity_my_setup_1;

        }
    }

    /**
     * The newest tab fragment is another livelist-driven layout.
     */
    public static int getNewestFragmentLayoutByType() {
        String uiType = "ksyapp://route/livelist";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_fragment_newest_0;
            case 1:
                return R.layout.ksyun_fragment_newest_1;

        }
    }

    /**
     * The newest list item uses the livelist route, so items always match the variant of their
     * fragment.
     */
    public static int getNewestListLayoutByType() {
        String uiType = "ksyapp://route/livelist";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_newest_item_0;
            case 1:
                return R.layout.ksyun_newest_item_1;

        }
    }

    /**
     * The lower-version newest item reads the same route, so both item variants are chosen from
     * one setting.
     */
    public static int getNewestListLowerLayoutByType() {
        String uiType = "ksyapp://route/livelist";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_newest_item_lower_version_0;
            case 1:
                return R.layout.ksyun_newest_item_lower_version_1;

        }
    }

    /**
     * The recommend tab fragment follows the livelist route like the other list screens.
     */
    public static int getRecommendFragmentLayoutByType() {
        String uiType = "ksyapp://route/livelist";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_fragment_recommend_0;
            case 1:
                return R.layout.ksyun_fragment_recommend_1;

        }
    }

    /**
     * The recommend list rows use the anchor list item layout, again keyed on the livelist route.
     */
    public static int getRecommendListLayoutByType() {
        String uiType = "ksyapp://route/livelist";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_anchorlist_view_item_0;
            case 1:
                return R.layout.ksyun_anchorlist_view_item_1;

        }
    }

    /**
     * The more-tools popup of the streamer is keyed on the streamer bottom route, the same one as
     * the streamer footer.
     */
    public static int getStreamBeautyByType() {
        String uiType = "ksyapp://route/streamer/bottom";
        KsyLog.d("mode = " + KsyunUIModule.getInstance().getPageTypeByPageUri(uiType));
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_pop_more_tools_0;
            case 1:
                return R.layout.ksyun_pop_more_tools_1;

        }
    }

    /**
     * The main tab fragment follows the main route, matching getLiveMainLayoutByType.
     */
    public static int getTabMainLayoutByType() {
        String uiType = "ksyapp://route/main";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_fragment_tab_main_0;
            case 1:
                return R.layout.ksyun_fragment_tab_main_1;

        }
    }

    /**
     * Another user's profile activity follows the otheruserinfo route.
     */
    public static int getUserInfoLayoutByType() {
        String uiType = "ksyapp://route/otheruserinfo";
        int mode = KsyunUIModule.getInstance().getPageTypeByPageUri(uiType);
        switch (mode) {
            case 0:
            default:
                return R.layout.ksyun_activity_user_info_0;
            case 1:
                return R.layout.ksyun_activity_user_info_1;

        }
    }
}
