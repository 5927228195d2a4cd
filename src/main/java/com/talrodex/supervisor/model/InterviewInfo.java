/*
 * Holds one interview record for a booking: ids, the linked UserInfo, address, two timestamps, an
 * agreement number, three status codes, a remark, house details and two image lists. Fields are
 * plain, with getters and setters and no checks. toString prints all 18 instance fields for
 * logging.
 */
package com.talrodex.supervisor.model;

import com.talrodex.image.bean.ImageInfo;

import java.io.Serializable;
import java.util.List;

public class InterviewInfo implements Serializable {
    /**
     * A fixed value stops Java serialization from deriving a new UID when fields change. Streams
     * written before a field was added still read back, with the new field left at its default.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int interviewId;
    private int bookId;
    private int superviseUserId;
    /**
     * Java serialization of this object fails with NotSerializableException unless UserInfo, and
     * the ImageInfo elements of the lists below, are serializable or the references are null.
     */
    private UserInfo userInfo;
    private String address;
    /**
     * Accessors keep the lowercase d, as getdTime and setdTime, so callers must use that exact
     * spelling.
     */
    private long dTime;
    private long meetTime;
    private String agreementNo;

    /**
     * The three status codes are plain ints with no range check; this class does not define what
     * their values mean.
     */
    private int projectStatus;

    private int interviewStatus;

    private int examineStatus;
    private String remark;

    /**
     * 房屋面积
     */
    private String houseArea;
    /**
     * 房屋规格
     */
    private String houseSpecification;
    /**
     * 居住付款金额
     */
    private String livePayAmount;


    /**
     * Both lists stay null until set, and the getters return the list itself rather than a copy.
     */
    private List<ImageInfo> roomBookImages;
    private List<ImageInfo> contractImages;

    /**
     * Static accessor for the constant; it does not depend on any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInterviewId() {
        return interviewId;
    }

    public void setInterviewId(int interviewId) {
        this.interviewId = interviewId;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getSuperviseUserId() {
        return superviseUserId;
    }

    public void setSuperviseUserId(int superviseUserId) {
        this.superviseUserId = superviseUserId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public String getHouseSpecification() {
        return houseSpecification;
    }

    public void setHouseSpecification(String houseSpecification) {
        this.houseSpecification = houseSpecification;
    }

    /**
     * Returns the amount as stored text; no parsing into a number happens here.
     */
    public String getLivePayAmount() {
        return livePayAmount;
    }

    public void setLivePayAmount(String livePayAmount) {
        this.livePayAmount = livePayAmount;
    }

    public List<ImageInfo> getRoomBookImages() {
        return roomBookImages;
    }

    public void setRoomBookImages(List<ImageInfo> roomBookImages) {
        this.roomBookImages = roomBookImages;
    }

    public List<ImageInfo> getContractImages() {
        return contractImages;
    }

    public void setContractImages(List<ImageInfo> contractImages) {
        this.contractImages = contractImages;
    }

    /**
     * address, agreementNo, remark, houseArea, houseSpecification and both lists are wrapped in
     * single quotes, while livePayAmount is not. userInfo and the lists render through their own
     * toString, and null values print as "null".
     */
    @Override
    public String toString() {
        return "InterviewInfo{" +
                "id=" + id +
                ", interviewId=" + interviewId +
                ", bookId=" + bookId +
                ", superviseUserId=" + superviseUserId +
                ", userInfo=" + userInfo +
                ", address='" + address + '\'' +
                ", dTime=" + dTime +
                ", meetTime=" + meetTime +
                ", agreementNo='" + agreementNo + '\'' +
                ", projectStatus=" + projectStatus +
                ", interviewStatus=" + interviewStatus +
                ", examineStatus=" + examineStatus +
                ", remark='" + remark + '\'' +
                ", houseArea='" + houseArea + '\'' +
                ", houseSpecification='" + houseSpecification + '\'' +
                ", livePayAmount=" + livePayAmount +
                ", roomBookImages='" + roomBookImages + '\'' +
                ", contractImages='" + contractImages + '\'' +
                '}';
    }
}
