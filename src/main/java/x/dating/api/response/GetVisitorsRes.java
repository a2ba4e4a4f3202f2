/*
 * Carries a visitor list as a response inheriting from XResp, alongside visitor counts and a
 * string of viewed profile ids. Most fields are public and also have get/set accessors, so callers
 * may use either route to the same storage. The nested VisitorBean extends ProfileBean and
 * overrides its open and visible accessors so they read and write VisitorBean's own public fields.
 */
package x.dating.api.response;

import java.util.List;

import x.dating.api.model.ProfileBean;

public class GetVisitorsRes extends XResp {
    public int totalVisitors;
    public int visitorNewCount;
    public int isRate;
    /**
     * A long, unlike the int counts above.
     */
    public long totalVisibleCnt;
    /**
     * A single String, not a list; this class does no parsing or splitting of it.
     */
    private String viewedProfileIds;
    /**
     * Null until set; getRes returns the stored list reference itself, so changes through it show
     * in this response.
     */
    public List<VisitorBean> res;

    public List<VisitorBean> getRes() {
        return res;
    }

    public void setRes(List<VisitorBean> res) {
        this.res = res;
    }

    public int getTotalVisitors() {
        return totalVisitors;
    }

    public void setTotalVisitors(int totalVisitors) {
        this.totalVisitors = totalVisitors;
    }

    public int getVisitorNewCount() {
        return visitorNewCount;
    }

    public void setVisitorNewCount(int visitorNewCount) {
        this.visitorNewCount = visitorNewCount;
    }

    public int getIsRate() {
        return isRate;
    }

    public void setIsRate(int isRate) {
        this.isRate = isRate;
    }

    public long getTotalVisibleCnt() {
        return totalVisibleCnt;
    }

    public void setTotalVisibleCnt(long totalVisibleCnt) {
        this.totalVisibleCnt = totalVisibleCnt;
    }

    public String getViewedProfileIds() {
        return viewedProfileIds;
    }

    public void setViewedProfileIds(String viewedProfileIds) {
        this.viewedProfileIds = viewedProfileIds;
    }


    public static class VisitorBean extends ProfileBean {
        public boolean isOpen;
        public boolean isVisible;
        /**
         * Stays 0 unless set.
         */
        public int visitedCount;

        /**
         * Reads the subclass field isOpen rather than any state ProfileBean keeps, so setOpen and
         * direct writes to isOpen agree.
         */
        @Override
        public boolean isOpen() {
            return isOpen;
        }

        @Override
        public void setOpen(boolean open) {
            isOpen = open;
        }

        @Override
        public boolean isVisible() {
            return isVisible;
        }

        @Override
        public void setVisible(boolean visible) {
            isVisible = visible;
        }

        public int getVisitedCount() {
            return visitedCount;
        }

        public void setVisitedCount(int visitedCount) {
            this.visitedCount = visitedCount;
        }

    }
}
