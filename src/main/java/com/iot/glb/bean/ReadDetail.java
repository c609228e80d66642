/*
 * Holds one article for a reading screen: an id, a title, three image-and-text sections in first,
 * middle and last order, and a praise count with its flag. It has no serialization support, unlike
 * the loan beans, so it cannot be put in an Intent extra as a Serializable without changing the
 * class.
 */
package com.iot.glb.bean;

/**阅读详情
 */
public class ReadDetail {
    /**
     * id : 信息元
     * title : 点亮圣诞
     * firsturl : xxxx
     * firsttext : iiiiiiiiiiiii
     * middleurl : ffffffffffffff
     * middletext : jjjjjjjjjjjjjj
     * lasturl : ddddddddddd
     * lasttext : kkkkkkkkkkkkkkkkkkkkkkk
     */

    /**
     * praise : 200
     * ispraise : 1 点赞前没有点赞，0 点赞前已经点赞
     */

    private String id;
    private String title;
    /**
     * Each section is a url and text pair, and the three pairs are set independently. A section
     * with text but no url is allowed here.
     */
    private String firsturl;
    private String firsttext;
    private String middleurl;
    private String middletext;
    private String lasturl;
    private String lasttext;
    /**
     * The count is kept as text, so incrementing it after a like means parsing, adding and
     * formatting back, for example "200" becomes "201".
     */
    private String praise;
    /**
     * Stored as the text "1" or "0", and the meaning depends on whether a like existed before, as
     * noted above. Null means the server gave no value.
     */
    private String ispraise;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirsturl() {
        return firsturl;
    }

    public void setFirsturl(String firsturl) {
        this.firsturl = firsturl;
    }

    public String getFirsttext() {
        return firsttext;
    }

    public void setFirsttext(String firsttext) {
        this.firsttext = firsttext;
    }

    public String getMiddleurl() {
        return middleurl;
    }

    public void setMiddleurl(String middleurl) {
        this.middleurl = middleurl;
    }

    public String getMiddletext() {
        return middletext;
    }

    public void setMiddletext(String middletext) {
        this.middletext = middletext;
    }

    public String getLasturl() {
        return lasturl;
    }

    public void setLasturl(String lasturl) {
        this.lasturl = lasturl;
    }

    public String getLasttext() {
        return lasttext;
    }

    public void setLasttext(String lasttext) {
        this.lasttext = lasttext;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    /**
     * Dumps all ten fields in declaration order. Long section texts make this string long.
     */
    @Override
    public String toString() {
        return "ReadDetail{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", firsturl='" + firsturl + '\'' +
                ", firsttext='" + firsttext + '\'' +
                ", middleurl='" + middleurl + '\'' +
                ", middletext='" + middletext + '\'' +
                ", lasturl='" + lasturl + '\'' +
                ", lasttext='" + lasttext + '\'' +
                ", praise='" + praise + '\'' +
                ", ispraise='" + ispraise + '\'' +
                '}';
    }
}
