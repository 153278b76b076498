/*
 * Bean for one event, with id, type, thumbnail, title, sponsor, address and start and end times
 * read and written through plain getters and setters. It is Comparable on starttime alone, so
 * Collections.sort orders a list by descending start. Two events with the same start time compare
 * as equal, whatever their other fields.
 */
package com.example.xuedong741.gufengstart.gbean;

/**
 * Describe: 活动. starttime / endtime are in seconds.
 */
public class ActiveBean implements Comparable<ActiveBean> {
    private String activityid;
    private String type;
    private String thumb;
    private String title;
    private String sponsor;
    /**
     * Stored in seconds, so multiply by 1000 before passing it to a millisecond formatter such as
     * getMyDate.
     */
    private long starttime;
    private long endtime;
    private String address;

    /**
     * Natural order: the latest start time first.
     */
    @Override
    public int compareTo(ActiveBean another) {
        // The arguments are swapped to reverse the order. If another starts at 200 and this one at
        // 100, Long.compare(200, 100) is positive and this one sorts after. Long.compare also
        // avoids the overflow that subtracting two longs can cause.
        return Long.compare(another.starttime, starttime);
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
