/*
 * Central table of server endpoint URLs, each built once by string concatenation when the class is
 * initialized. Passport-host URLs cover login, registration, captchas and passwords. URLs based on
 * OPENAPI_URL (host plus VERSION) cover account, supervision, scheduling, file and push calls. H5
 * URLs add a "/#" hash-route prefix for web pages. Only the four hosts and DEBUG are final; all
 * other fields are mutable statics.
 */
package com.talrodex.utils.api;

public class ApiConfig {

    public static final boolean DEBUG = true;

    /**
     * Every URL below is built from one of these four hosts, so changing a host moves every
     * endpoint that uses it.
     */
    public final static String PASSPORT_SERVER = "https://passport.service.example";
    public final static String OPENAPI_SERVER = "https://api.service.example";
    public final static String FILE_SERVER = "https://dfs.service.example";
    public final static String H5_SERVER = "https://m.service.example";


    /**
     * VERSION is read once, while OPENAPI_URL is initialized, so reassigning it later does not
     * change any URL already built from it.
     */
    public static String VERSION = "/api/v1";

    public static String OPENAPI_URL = OPENAPI_SERVER + VERSION;

    public static String LOGIN = PASSPORT_SERVER + "/api/login";

    public static String REGISTER = PASSPORT_SERVER + "/api/register";

    public static String ACCOUNT_INFO = OPENAPI_URL + "/account/info";

    public static String VERIFY_IMAGE = PASSPORT_SERVER + "/api/captcha/img";
    public static String IMAGE_VERIFY = PASSPORT_SERVER + "/api/captcha/sms/register";

    public static String IMAGE_VERIFY_RESET = PASSPORT_SERVER + "/api/captcha/sms/resetPassword";

    public static String IMAGE_PHONE_VERIFY = PASSPORT_SERVER + "/api/captcha/sound/register";

    public static String CHPWD = PASSPORT_SERVER+"/api/password/reset";

    public static String SMS_RESET_PASSWORD = PASSPORT_SERVER+"/api/captcha/validate/sms/resetPassword";

    public static String CHNAGE_PASSWORD = PASSPORT_SERVER+"/api/password/change";

    public static String INTERVIEW_INFO = OPENAPI_URL + "/supervise/interview/info";

    /**
     * The query string is fixed to the first page of ten items, so any extra parameter a caller
     * appends has to start with '&'.
     */
    public static String BANNER_DATA = OPENAPI_URL + "/cms/articles/category/index/channel/app_banner?pageNum=1&pageSize=10";

    public static String INTERVIEW_TRACE = OPENAPI_URL + "/supervise/interview/approve/trace";

    public static String CREAT_INTERVIEW = OPENAPI_URL + "/supervise/interview/submit";

    public static String GET_TOTAL_CHECK = OPENAPI_URL + "/supervise/project/daily/checks/items4supervise";

    public static String GET_SUB_CHECK = OPENAPI_URL + "/supervise/project/daily/checks/child4supervise";

    public static String GET_DAILY_RECORD_DETAIL = OPENAPI_URL + "/supervise/project/daily/detail";

    public static String GET_SHARE_DETAIL = OPENAPI_URL + "/supervise/project/record/share";

    public static String GET_THIRD_CHECKITEM_DETAIL = OPENAPI_URL + "/supervise/project/check/detail";

    public static String CREATE_DAILY_RECORD = OPENAPI_URL + "/supervise/project/daily/create";

    public static String CHECK_PROCESS = OPENAPI_URL + "/supervise/project/checks/track";

    public static String CUSTOMER_CHECK_PROCESS = OPENAPI_URL + "/supervise/project/checks/track4user";

    public static String GET_CHECK_ITEM_DETAIL = OPENAPI_URL  + "/supervise/project/checks/desc";

    public static String SAVE_CHECK_TAG = OPENAPI_URL  + "/supervise/project/tag/add";

    public static String GET_CHECK_TAG = OPENAPI_URL  + "/supervise/project/tag/listByCheckItem";

    public static String APPROVAL_RESPONSE = OPENAPI_URL + "/supervise/interview/approve";

    public static String PROJECT_INFO =  OPENAPI_URL + "/supervise/project/info";

    public static String BOOK_INFO = OPENAPI_URL + "/supervise/project/appoint/detail";

    public static String CURRENT_DAY_PLAN = OPENAPI_URL + "/supervise/project/appoint/listByDate4supervise";

    public static String CREATE_OR_MODIFY_BOOKTIME = OPENAPI_URL + "/supervise/project/appoint/create";

    public static String CURRENT_MONTH_TASK = OPENAPI_URL + "/supervise/project/appoint/calendar";

    public static String SCHEDULE_LIST = OPENAPI_URL + "/supervise/project/appoint/list4master";

    public static String DAILY_RECORD_HISTORY = OPENAPI_URL + "/supervise/project/daily/checks/track";

    public static String DAILY_RECORD_APPROVAL = OPENAPI_URL + "/supervise/project/daily/check";

    public static String SUPERVISE_BOOK_INFO = OPENAPI_URL + "/supervise/book/info";

    public static String SUPERVISE_BOOK_APPLY = OPENAPI_URL + "/supervise/book/apply";

    public static String COSTOMER_VISIT = H5_SERVER+"/#"+"/visitSupervision?projectId=";

    public static String COSTOMER_TEAM = H5_SERVER+"/#"+"/supervosoinIntroduction";

    public static String COSTOMER_QUESTION = H5_SERVER+"/#"+"/supervisionQuestion";

    public static String COSTOMER_SELECT_MATERIAL = H5_SERVER+"/#"+"/selectMaterial";

    public static String COSTOMER_SELECT_COMMPANY = H5_SERVER+"/#"+"/selectIntroduction";

    /**
     * Unlike the COSTOMER_ page URLs above, this one is an API path under OPENAPI_URL, not an H5
     * page.
     */
    public static String COSTOMER_PROJECT_DAILY = OPENAPI_URL + "/supervise/project/daily/checks4user";

    public static String DIALY_CHECKS_TRACK = OPENAPI_URL + "/daily/checks/track";

    public static String APP_VERSION_UPDATE = OPENAPI_URL + "/version/check";

    public static String UPLOAD_TOKEN = OPENAPI_URL + "/file/uploadToken";

    public static String UPLOAD_FILE_DOWNLOAD = OPENAPI_URL + "/file/download";

    /**
     * This is UPLOAD_FILE_DOWNLOAD followed by "?path=", and the caller appends the file path as
     * the query value.
     */
    public static String IMAGE_PAHT = OPENAPI_URL + "/file/download?path=";

    /**
     * Uploads go straight to FILE_SERVER, outside the versioned OPENAPI_URL root that UPLOAD_TOKEN
     * and the download URLs use.
     */
    public static String UPLOAD_IAMGE_WEB_PATH = FILE_SERVER + "/upload";

    public static String CUSTOMER_INVEST = H5_SERVER+"/#"+"/visitSupervision?projectId=";

    public static String CUSTOMER_REPORTINFO = H5_SERVER+"/#"+"/reportInfo";

    public static String CREATE_WORK_PLAN = OPENAPI_URL + "/supervise/process/plan/create";

    public static String GET_PLAN_DETAIL = OPENAPI_URL + "/supervise/process/plan";

    public static String GET_ATTENTION_DETAIL = OPENAPI_URL + "/supervise/process/attention/detail";

    public static String SAVE_ATTENTION = OPENAPI_URL + "/supervise/process/attention/save";

    public static String GET_NODE_DETAIL = OPENAPI_URL + "/supervise/process/section/detail";

    public static String SAVE_NODE_REPORT = OPENAPI_URL + "/supervise/process/section/create";

    public static String BIND_DEVICE = OPENAPI_URL + "/push/bind";

}
