package com.raltenex.sdk.obj;

import android.view.View;

/**
 * Row beans shown by the library's popup lists.
 */
public class Bean_common {

    /** A title row with an optional count badge. */
    public static class Bean_titlePW {
        private String title;
        private int count;

        public Bean_titlePW(String title, int count) {
            this.title = title;
            this.count = count;
        }

        public String getTitle() {
            return title;
        }

        public int getCount() {
            return count;
        }
    }

    /** A button in a grid of buttons. */
    public static class Bean_gridbtn {
        private String lb;

        public Bean_gridbtn(String lb) {
            this.lb = lb;
        }

        public String getLb() {
            return lb;
        }
    }

    /** A plain heading row. */
    public static class Bean_head {
        private String title;

        public Bean_head(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /** A resource pool row. */
    public static class Bean_seaRes {
        private String poolName;

        public Bean_seaRes(String poolName) {
            this.poolName = poolName;
        }

        public String getPoolName() {
            return poolName;
        }
    }

    /** A menu row that runs its own click listener. */
    public static class Bean_menu {
        private String lable;
        private View.OnClickListener onClickListener;

        public Bean_menu(String lable, View.OnClickListener onClickListener) {
            this.lable = lable;
            this.onClickListener = onClickListener;
        }

        public String getLable() {
            return lable;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }
    }
}
