/*
 * Holds one interview record: the host, the customer's user info, identifiers linking it to a book
 * and a project, two long time values, an agreement number, three separate status codes, a payment
 * amount, a remark and two image lists. Every field is set and read through plain accessors with
 * no checks, so any int, including a negative one, is kept as given. Primitive fields read as 0
 * and object fields as null until set.
 */
package com.talrodex.customer.model;

import com.talrodex.supervisor.model.Host;
import com.talrodex.supervisor.model.ImageList;

import java.util.List;

public class CustomerInterviewDetail {

    private Host host;
    private CustomerUserInfo userInfo;
    private int id;
    private int bookId;
    private int projectId;
    private long dTime;
    private long meetTime;
    private String agreementNo;

    /**
     * The three status fields are stored separately; nothing here ties projectStatus,
     * interviewStatus and examineStatus to each other.
     */
    private int projectStatus;

    private int interviewStatus;

    private int examineStatus;

    /**
     * Held as a whole int with no range check; zero is both the default and a valid value, so an
     * unset amount cannot be told apart from zero.
     */
    private int livePayAmount;
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public long getdTime() {
        return dTime;
    }

    public void setdTime(long dTime) {
        this.dTime = dTime;
    }

    public long getMeetTime() {
        return meetTime;
    }

    public void setMeetTime(long meetTime) {
        this.meetTime = meetTime;
    }

    public String getAgreementNo() {
        return agreementNo;
    }

    public void setAgreementNo(String agreementNo) {
        this.agreementNo = agreementNo;
    }

    public int getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(int projectStatus) {
        this.projectStatus = projectStatus;
    }

    public int getInterviewStatus() {
        return interviewStatus;
    }

    public void setInterviewStatus(int interviewStatus) {
        this.interviewStatus = interviewStatus;
    }

    public int getExamineStatus() {
        return examineStatus;
    }

    public void setExamineStatus(int examineStatus) {
        this.examineStatus = examineStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getLivePayAmount() {
        return livePayAmount;
    }

    public void setLivePayAmount(int livePayAmount) {
        this.livePayAmount = livePayAmount;
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public CustomerUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(CustomerUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The image lists are declared after the accessors but behave like the other fields; the
     * setters keep the caller's list reference rather than a copy, so later changes to that list
     * show through the getters.
     */
    private List<ImageList> roomBookImages;
    private List<ImageList> contractImages;

    public List<ImageList> getRoomBookImages() {
        return roomBookImages;
    }

    public void setRoomBookImages(List<ImageList> roomBookImages) {
        this.roomBookImages = roomBookImages;
    }

    public List<ImageList> getContractImages() {
        return contractImages;
    }

    public void setContractImages(List<ImageList> contractImages) {
        this.contractImages = contractImages;
    }

}
