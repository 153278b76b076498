/*
 * Holds one work and its totals, and also serves as the wrapper row of rank lists. In a rank entry
 * the work's own fields sit in the nested work object, so the same class is read at two levels.
 * Ids, counts and gold are all strings, so numeric use needs parsing.
 */
package com.example.xuedong741.gufengstart.gbean;

import java.util.List;

/**
 * Describe: 作品. Rank lists nest the work itself under work (ftypeid, title); ftypeid "1" 文, "2" 图, "3" 音, "4" 视.
 */
public class WorkBean {
    private String workid;
    /**
     * Null for a plain work; in a rank entry read getWork().getFtypeid() and getWork().getTitle(),
     * since the top-level ftypeid and title of that entry may be unset.
     */
    private WorkBean work;
    /**
     * Matched as text against "1" to "4"; any other value belongs to none of the four kinds.
     */
    private String ftypeid;
    private String title;
    private String introduce;
    private String nickname;
    /**
     * Text; arithmetic on it requires parsing and a plan for null or non-numeric values.
     */
    private String gold;
    /**
     * May be null when no tags were set; the list is kept exactly as set, not copied.
     */
    private List<String> tag;
    /**
     * These four totals are strings like the other counts, so sorting by them as text puts "10"
     * before "9".
     */
    private String alldiscuss;
    private String allzans;
    private String allcollect;
    private String allgold;

    public String getWorkid() {
        return workid;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public WorkBean getWork() {
        return work;
    }

    public void setWork(WorkBean work) {
        this.work = work;
    }

    public String getFtypeid() {
        return ftypeid;
    }

    public void setFtypeid(String ftypeid) {
        this.ftypeid = ftypeid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public String getAlldiscuss() {
        return alldiscuss;
    }

    public void setAlldiscuss(String alldiscuss) {
        this.alldiscuss = alldiscuss;
    }

    public String getAllzans() {
        return allzans;
    }

    public void setAllzans(String allzans) {
        this.allzans = allzans;
    }

    public String getAllcollect() {
        return allcollect;
    }

    public void setAllcollect(String allcollect) {
        this.allcollect = allcollect;
    }

    public String getAllgold() {
        return allgold;
    }

    public void setAllgold(String allgold) {
        this.allgold = allgold;
    }
}
