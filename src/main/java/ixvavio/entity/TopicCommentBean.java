/*
 * Plain data holder for one comment on a microblog post: ids for the comment, the post, the post's
 * author and the commenter, plus the text, time and source, and display fields for the commenter's
 * photo, name and source name. It has no logic: each getter returns its field as last set, and
 * each setter stores its argument unchanged.
 */
package ixvavio.entity;

import java.util.Date;

/**
 * 微博评论对象
 * <p/>
 */
public class TopicCommentBean {

    /**
     * Post and comment ids are Long while user ids are Integer, so code filling this bean from
     * parsed data must supply matching numeric types. Every field starts null until it is set.
     */
    private Long replyid; // 评论编号
    private Long smallblogid; // 回复的微博id
    private Integer feeduserid; // 回复的微博作者id
    private Integer replyuserid; // 评论用户id
    private String replycontent; // 评论内容
    private Date createdate; // 评论时间
    private String sourceid; // 评论来源
    private String replyphoto; // 评论人头像
    private String replyname; // 评论人姓名
    private String sourcename; // 评论来源名字
    /**
     * Kept separately from createdate and never derived from it here. Setting one does not update
     * the other, so whoever fills the bean must set both if both are shown.
     */
    private String formatCreatedate; // 格式化评论时间

    public Long getReplyid() {
        return replyid;
    }

    public void setReplyid(Long replyid) {
        this.replyid = replyid;
    }

    public Long getSmallblogid() {
        return smallblogid;
    }

    public void setSmallblogid(Long smallblogid) {
        this.smallblogid = smallblogid;
    }

    public Integer getFeeduserid() {
        return feeduserid;
    }

    public void setFeeduserid(Integer feeduserid) {
        this.feeduserid = feeduserid;
    }

    public Integer getReplyuserid() {
        return replyuserid;
    }

    public void setReplyuserid(Integer replyuserid) {
        this.replyuserid = replyuserid;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }

    public Date getCreatedate() {
        return createdate;
    }

    public void setCreatedate(Date createdate) {
        this.createdate = createdate;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getReplyphoto() {
        return replyphoto;
    }

    public void setReplyphoto(String replyphoto) {
        this.replyphoto = replyphoto;
    }

    public String getReplyname() {
        return replyname;
    }

    public void setReplyname(String replyname) {
        this.replyname = replyname;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public String getFormatCreatedate() {
        return formatCreatedate;
    }

    public void setFormatCreatedate(String formatCreatedate) {
        this.formatCreatedate = formatCreatedate;
    }
}
