package com.ksyun.android.ddlive.ui.liveplayer.callback;

/**
 * Danmaku (bullet comment) contract: the item shown on screen and the view that shows it.
 */
public interface DanmakuHost {

    /**
     * Callers pass slot 0 or 1 and the display duration along with the item.
     */
    interface DanmakuView {
        /**
         * Shows one danmaku item in slot position (0 or 1) for the given display duration.
         */
        void showDanmaku(int position, DanmakuItem item, int duration);
    }

    /**
     * One danmaku: the sender's avatar, name, business, open id, level and VIP state, and the
     * comment text.
     */
    class DanmakuItem {
        private final String avatarUrl;
        private final String senderName;
        private final String content;
        private final int businessId;
        private final int openId;
        private final int level;
        private final boolean isVip;

        public DanmakuItem(String avatarUrl, String senderName, String content, int businessId,
                           int openId, int level, boolean isVip) {
            // avatarUrl and senderName may stay null; only content is normalized.
            this.avatarUrl = avatarUrl;
            this.senderName = senderName;
            // The view measures the text, so a missing comment becomes an empty one.
            this.content = content == null ? "" : content;
            this.businessId = businessId;
            this.openId = openId;
            this.level = level;
            this.isVip = isVip;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getContent() {
            return content;
        }

        public int getBusinessId() {
            return businessId;
        }

        public int getOpenId() {
            return openId;
        }

        public int getLevel() {
            return level;
        }

        public boolean isVip() {
            return isVip;
        }

        @Override
        public String toString() {
            // avatarUrl and businessId are left out of the text.
            return "DanmakuItem{senderName=" + senderName + ", openId=" + openId + ", level=" + level
                    + ", isVip=" + isVip + ", content=" + content + "}";
        }
    }
}
