/*
 * Holds one user's notice counters as a mutable bean inheriting from XResp: an id and name, paired
 * "new" and "total" counts for visitors, likes, matches, private album access, moment likes,
 * moment comments and winks, a photo verification status and an unread message count. Every
 * accessor just reads or writes one field, with no validation or derived values. A fresh instance
 * has every int at 0 and name null until a setter runs.
 */
package x.dating.api.model;

import x.dating.api.response.XResp;

public class NoticeBean extends XResp {

    /**
     * An int id, so it is 0 when never set; nothing here tells an unset id from a real 0.
     */
    private int id;                             //用户id
    private String name;                        //用户名

    /**
     * Each "new" counter has a matching "total" counter below; setters store whatever they are
     * given, so nothing keeps a new count at or under its total or above zero, and a caller
     * filling the bean must set both sides of each pair.
     */
    private int newVisitors;                    //新增访客
    private int newLikes;                       //新增喜欢
    private int newMatches;                     //新增匹配
    private int newPrivateAccess;               //新增相册访问
    private int newMomentsLikes;                //新增点赞数
    private int newMomentsComments;             //新增评论数
    private int newWinks;                       //新增wink

    private int totalVisitors;                  //总访客
    private int totalLikes;                     //总喜欢
    private int totalMatches;                   //总匹配
    private int totalPrivateAccess;             //总相册访问
    private int totalMomentsLikes;              //总点赞数
    private int totalMomentsComments;           //总评论数
    private int totalWinks;                     //总wink

    /**
     * Stored as a bare int; this class defines no named values for it and accepts any number.
     */
    private int photoVerifyStatus;              //照片审核状态

    /**
     * Independent of the paired counters above; it has no "new" or "total" variant.
     */
    private int unreadMessageCnt;               //未读消息数量

    /**
     * Accessors come in get/set pairs per field; the methods group each new counter beside its
     * total, unlike the field order, but behaviour is the same.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Like every getter here, it returns the stored value unchanged, so a reader sees exactly what
     * the last setter wrote, or 0.
     */
    public int getNewVisitors() {
        return newVisitors;
    }

    public void setNewVisitors(int newVisitors) {
        this.newVisitors = newVisitors;
    }

    public int getTotalVisitors() {
        return totalVisitors;
    }

    public void setTotalVisitors(int totalVisitors) {
        this.totalVisitors = totalVisitors;
    }

    public int getNewLikes() {
        return newLikes;
    }

    public void setNewLikes(int newLikes) {
        this.newLikes = newLikes;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public int getNewMatches() {
        return newMatches;
    }

    public void setNewMatches(int newMatches) {
        this.newMatches = newMatches;
    }

    public int getTotalMatches() {
        return totalMatches;
    }

    public void setTotalMatches(int totalMatches) {
        this.totalMatches = totalMatches;
    }

    public int getNewPrivateAccess() {
        return newPrivateAccess;
    }

    public void setNewPrivateAccess(int newPrivateAccess) {
        this.newPrivateAccess = newPrivateAccess;
    }

    public int getTotalPrivateAccess() {
        return totalPrivateAccess;
    }

    public void setTotalPrivateAccess(int totalPrivateAccess) {
        this.totalPrivateAccess = totalPrivateAccess;
    }

    public int getNewMomentsLikes() {
        return newMomentsLikes;
    }

    public void setNewMomentsLikes(int newMomentsLikes) {
        this.newMomentsLikes = newMomentsLikes;
    }

    public int getTotalMomentsLikes() {
        return totalMomentsLikes;
    }

    public void setTotalMomentsLikes(int totalMomentsLikes) {
        this.totalMomentsLikes = totalMomentsLikes;
    }

    public int getNewMomentsComments() {
        return newMomentsComments;
    }

    public void setNewMomentsComments(int newMomentsComments) {
        this.newMomentsComments = newMomentsComments;
    }

    public int getTotalMomentsComments() {
        return totalMomentsComments;
    }

    public void setTotalMomentsComments(int totalMomentsComments) {
        this.totalMomentsComments = totalMomentsComments;
    }

    public int getNewWinks() {
        return newWinks;
    }

    public void setNewWinks(int newWinks) {
        this.newWinks = newWinks;
    }

    public int getTotalWinks() {
        return totalWinks;
    }

    public void setTotalWinks(int totalWinks) {
        this.totalWinks = totalWinks;
    }

    public int getPhotoVerifyStatus() {
        return photoVerifyStatus;
    }

    public void setPhotoVerifyStatus(int photoVerifyStatus) {
        this.photoVerifyStatus = photoVerifyStatus;
    }

    /**
     * Last pair; no method combines counters, so any sum such as all new events must be computed
     * by the caller.
     */
    public int getUnreadMessageCnt() {
        return unreadMessageCnt;
    }

    public void setUnreadMessageCnt(int unreadMessageCnt) {
        this.unreadMessageCnt = unreadMessageCnt;
    }
}
