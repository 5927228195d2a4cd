/*
 * Collects the app's shared constants: response codes that are compared as text, role and status
 * numbers, request codes, and the string keys under which pages pass values to each other. Every
 * member except CURRENT_STATE is a compile-time constant. CURRENT_STATE is a mutable static shared
 * by the whole process.
 */
package com.talrodex.utils;

/**
 * 应用常量：接口返回码、角色与状态值、页面间传值的 key
 */
public class Constant {

    /**
     * 接口返回码（APIResponse.errorCode）
     */
    public static final String successCode = "0";
    /**
     * Both codes are strings, so a response code is matched with equals on text, not by number.
     */
    public static final String failtureCode = "1";

    /**
     * 图片上传成功（UploadResultModel.code）
     */
    public static final String IMAGE_UPLOAD_SUCCESS_CODE = "0";

    /**
     * 绑定推送设备时的设备类型
     */
    public static final String ANDROID_DEVICE = "android";

    /**
     * EventBus 刷新事件的 tag
     */
    public static final String EVENTBUS_TAG = "refresh";

    /**
     * 角色：0 业主，1 监理，2 监理主管
     */
    public static final int CURRENT_ROLE = 0;
    /**
     * ROLE_CUSTOMER has the same value as CURRENT_ROLE. The supervisor role, 1, is the one role
     * listed above that has no named constant here.
     */
    public static final int ROLE_CUSTOMER = 0;
    public static final int MASTER = 2;

    /**
     * 预约已分配监理
     */
    public static final int ASSIGN_STATUS = 1;
    /**
     * 预约状态：未达成合作
     */
    public static final int NOT_COOPERATION = 2;
    /**
     * 面谈审核通过
     */
    public static final int EXAMINE_STATUS = 1;
    /**
     * 面谈结果：已签约
     */
    public static final int HAS_SIGNED_CONTRACT = 1;

    /**
     * 请求码
     */
    public static final int SET_RESULT = 4100;
    /**
     * The two request codes differ, so a result handler can tell which started page has returned.
     */
    public static final int REQUEST_CODE = 4098;

    /**
     * 注册验证码获取方式：短信 / 语音电话
     */
    public static final int GET_VERYCODE_BY_SMS = 1;
    public static final int GET_VERYCODE_BY_PHONE = 2;
    /**
     * Not final: it starts as SMS and may be changed at runtime. It is a plain static and is not
     * saved, so a new process starts from SMS again.
     */
    public static int CURRENT_STATE = GET_VERYCODE_BY_SMS;

    /**
     * 页面间传值的 key
     */
    public static final String PROJECT_ID = "projectId";
    public static final String CHECK_ITEM_ID = "checkItemId";
    public static final String RECORD_ID = "recordId";
    public static final String APPOINT_ID = "appointId";
    public static final String APPOINT_DATE = "appoint_date";
    public static final String STATUS = "status";
    public static final String ID = "id";
    public static final String ADDRESS = "address";
    public static final String WHERE = "where";
    public static final String DAILY_RECORD_ID = "dailyRecordId";
    /**
     * These are two distinct keys for a daily record id, spelled differently, so a value put under
     * one is not found under the other.
     */
    public static final String DAILY_RECORDID = "daily_record_id";
    public static final String THIRD_ITEM_NAME = "thirdItemName";
    public static final String INERTVIEW_ID = "interviewId";
    public static final String THIRD_ITEM_BEAN = "thirdItemBean";
    public static final String DAILY_RECORD_DETAIL_DATA = "dailyRecordDetailData";
    public static final String CHECK_BEAN = "checkBean";
    public static final String CHECK_PROCESS_ITEM = "checkProcessItem";
    public static final String CHECK_PROCESS_NAME = "checkProcessName";
    public static final String CHECK_LIST = "checkList";
    /**
     * The key text is "check_position".
     */
    public static final String POSITION = "check_position";
    public static final String APPROVAL_STATUS = "approvalStatus";
    public static final String SUPERVISOR_STATUS = "supervisorStatus";
    public static final String Role = "role";
    public static final String IS_EDIT = "isEdit";
    public static final String IS_SHOW_LOG = "isShowLog";
    public static final String IMAGE_LIST = "imageList";

    /**
     * WebViewActivity 的 fromWhere
     */
    public static final String TEAM = "team";
    public static final String QEUSTION = "question";
    public static final String REPORT = "report";
    public static final String NODE_REPORT = "nodeReport";

    /**
     * 页面来源（WHERE）
     */
    public static final String TROUBLE_TRACK = "troubleTrack";
    public static final String INTERVIEW_PAGE = "interviewPage";
    public static final String DAILY_RECORD_PAGE = "dailyRecordPage";

    /**
     * 预约时间页面的 status（H5 链接 dnz://gotoBookTime 中的 status 参数）
     */
    public static final String CREATE_BOOK_TIME = "0";
    public static final String MODIFY_BOOK_TIME = "1";
}
