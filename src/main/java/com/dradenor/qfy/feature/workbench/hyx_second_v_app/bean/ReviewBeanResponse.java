package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

/**
 * A review (comment) on a customer (custInfoReview).
 */
public class ReviewBeanResponse {
    private String reviewName = "";
    private String reviewComment = "";
    /**
     * reviewDate is text as received. Nothing here parses it, so sorting by it compares strings.
     */
    private String reviewDate = "";

    public String getReviewName() {
        return reviewName;
    }

    public void setReviewName(String reviewName) {
        this.reviewName = reviewName;
    }

    public String getReviewComment() {
        return reviewComment;
    }

    public void setReviewComment(String reviewComment) {
        this.reviewComment = reviewComment;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }
}
