/*
 * Holds one message: its id, the sender's name and head image, the content and an underingnum
 * value, all as strings with no logic of their own.
 */
package com.example.xuedong741.gufengstart.gbean;

/**
 * Describe: 消息
 */
public class MessageBean {
    /**
     * The id is text; compare it with equals, since two separate strings with the same id are not
     * ==.
     */
    private String messageid;
    private String fromusername;
    private String fromheadimg;
    private String content;
    /**
     * Stored and returned unchanged; nothing here validates or parses it.
     */
    private String underingnum;

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getFromusername() {
        return fromusername;
    }

    public void setFromusername(String fromusername) {
        this.fromusername = fromusername;
    }

    public String getFromheadimg() {
        return fromheadimg;
    }

    public void setFromheadimg(String fromheadimg) {
        this.fromheadimg = fromheadimg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUnderingnum() {
        return underingnum;
    }

    public void setUnderingnum(String underingnum) {
        this.underingnum = underingnum;
    }
}
