/*
 * Gathers one interview record: booking id, customer (UserInfo), house (Host), two timestamps,
 * agreement number, payment amount, three status codes and two photo lists. It is a plain bean.
 * The nested UserInfo, Host and ImageList objects are stored exactly as given, and nothing links
 * the status fields to each other or checks their values.
 */
package com.talrodex.supervisor.model;

import java.util.List;

/**
 * 面谈详情
 */
public class InterviewDetail {
    private int bookId;
    private UserInfo userInfo;
    private Host host;
    /**
     * The accessors are getdTime and setdTime with a lowercase d because, by JavaBeans naming,
     * getDTime would give the property DTime; keeping them this way makes property-based mappers
     * see dTime.
     */
    private long dTime;
    private long meetTime;
    private String agreementNo;
    /**
     * Example: 12345 fen is 123.45 yuan; as an int the largest amount is 2147483647 fen, about
     * 21.47 million yuan.
     */
    private int livePayAmount;//单位:分
    private int projectStatus;
    private int interviewStatus;
    private int examineStatus;
    /**
     * Each list holds url/path pairs and may be null until set.
     */
    private List<ImageList> roomBookImages;
    private List<ImageList> contractImages;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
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

    public int getLivePayAmount() {
        return livePayAmount;
    }

    public void setLivePayAmount(int livePayAmount) {
        this.livePayAmount = livePayAmount;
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
