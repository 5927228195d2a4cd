// Stand-in of the app's servers for tests: the passport and API endpoints of dnzserver.StubServer.
// Start: see StubServer.java (java -cp /tmp/server-out:<fastjson jar> dnzserver.StubServer [port] [data.json]).
package dnzserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Every endpoint the app requests, answered from the server state. Replies are
 * {"errorCode","errorMsg","data"}: "0" success, "1" failure, "20099" unknown access token.
 * Roles: 0 customer, 1 supervisor, 2 supervision master.
 */
class Api {

    /**
     * One day in milliseconds (86,400,000). It sets the half-open day windows [day, day + DAY)
     * used for appointments and the prepare and work spans of plan sections.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /** Ends a request with an error reply. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        /**
         * This value becomes errorCode in the reply built by call. fail() uses "1" for ordinary
         * refusals, and user() uses "20099" when the access token is missing or unknown.
         */
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final StubServer s;
    /**
     * The server's live state object. Every endpoint below reads and edits it in place, so users,
     * tokens' targets, books, records and so on persist from one request to the next.
     */
    private final JSONObject st;

    Api(StubServer server) {
        s = server;
        st = server.state;
    }

    /** The reply for a request, or null when no endpoint has this method and path. */
    JSONObject call(String method, String path, Map<String, String> p) {
        // Any Fail thrown below becomes a reply with only errorCode and errorMsg and no data key.
        // Other runtime exceptions are not caught here and reach the caller.
        try {
            return route(method + " " + path, p);
        } catch (Fail f) {
            return obj("errorCode", f.code, "errorMsg", f.getMessage());
        }
    }

    private JSONObject route(String key, Map<String, String> p) {
        // The key is matched exactly, so a path with a query string or a trailing slash, or a
        // known path with the other method, falls through to null.
        switch (key) {
            // passport
            case "POST /api/login": return login(p);
            case "POST /api/register": return register(p);
            case "GET /api/captcha/img": return captcha();
            case "POST /api/captcha/sms/register": return sendCode(p, "register", "短信");
            case "POST /api/captcha/sound/register": return sendCode(p, "register", "语音");
            case "POST /api/captcha/sms/resetPassword": return sendCode(p, "reset", "短信");
            case "POST /api/captcha/validate/sms/resetPassword":
                // This only checks the code and does not mark it used, so the same code still
                // works for /api/password/reset, which consumes it.
                checkCode(mobile(p), p.get("smsCaptcha"), "reset");
                return ok(new JSONObject(), "验证成功");
            case "POST /api/password/reset": return resetPassword(p);
            case "POST /api/password/change": return changePassword(p);
            // account, home, files
            case "GET /api/v1/account/info": return ok(pick(user(p), "id", "mobile", "name", "role"), "获取成功");
            case "POST /api/v1/push/bind": return bindDevice(p);
            case "GET /api/v1/cms/articles/category/index/channel/app_banner": return banners(p);
            case "GET /api/v1/version/check":
            // The GET and POST keys fall through to the same handler.
            case "POST /api/v1/version/check": return version(p);
            case "POST /api/v1/file/uploadToken": return uploadToken(p);
            // booking and interview
            case "GET /api/v1/supervise/book/info": return bookInfo(p);
            case "POST /api/v1/supervise/book/apply": return bookApply(p);
            case "GET /api/v1/supervise/interview/info": return interviewInfo(p);
            case "POST /api/v1/supervise/interview/submit": return interviewSubmit(p);
            case "GET /api/v1/supervise/interview/approve/trace": return interviewTrace(p);
            case "POST /api/v1/supervise/interview/approve": return interviewApprove(p);
            // project, checks, daily records
            case "GET /api/v1/supervise/project/info": return projectInfo(p);
            case "GET /api/v1/supervise/project/daily/checks/items4supervise": return totalCheck(p);
            case "GET /api/v1/supervise/project/daily/checks/child4supervise": return subCheck(p);
            case "GET /api/v1/supervise/project/daily/checks4user": return recordChecks(p);
            case "GET /api/v1/supervise/project/checks/desc": return checkItemDetail(p);
            case "GET /api/v1/supervise/project/checks/track": return checkTrack(p, false);
            case "GET /api/v1/supervise/project/checks/track4user": return checkTrack(p, true);
            case "GET /api/v1/supervise/project/tag/listByCheckItem": return tags(p);
            case "POST /api/v1/supervise/project/tag/add": return addTag(p);
            case "POST /api/v1/supervise/project/daily/create": return createRecord(p);
            case "GET /api/v1/supervise/project/daily/detail": return recordDetail(p);
            case "GET /api/v1/supervise/project/daily/checks/track": return recordHistory(p);
            case "POST /api/v1/supervise/project/daily/check": return approveRecord(p);
            case "GET /api/v1/supervise/project/record/share": return ok(share(user(p), num(p, "type"), num(p, "id")), "获取成功");
            // appointments
            case "GET /api/v1/supervise/project/appoint/detail": return appointDetail(p);
            case "GET /api/v1/supervise/project/appoint/listByDate4supervise": return dayPlan(p);
            case "GET /api/v1/supervise/project/appoint/calendar": return monthTask(p);
            case "POST /api/v1/supervise/project/appoint/create": return saveAppoint(p);
            case "GET /api/v1/supervise/project/appoint/list4master": return scheduleList(p);
            // work plan, attention, nodes
            case "GET /api/v1/supervise/process/plan": return planDetail(p);
            case "POST /api/v1/supervise/process/plan/create": return createPlan(p);
            case "GET /api/v1/supervise/process/attention/detail": return attention(p);
            case "POST /api/v1/supervise/process/attention/save": return saveAttention(p);
            case "GET /api/v1/supervise/process/section/detail": return nodeDetail(p);
            case "POST /api/v1/supervise/process/section/create": return saveNode(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- passport

    private JSONObject login(Map<String, String> p) {
        // The credential is matched exactly and untrimmed, unlike mobile(), which trims. A missing
        // password gives equals(null), which is false and so ends in the wrong-password reply.
        JSONObject u = byMobile(text(p, "credential"));
        if (u == null) throw fail("该手机号尚未注册");
        if (!u.getString("password").equals(p.get("password"))) throw fail("手机号或密码错误");
        return ok(session(u, "登录成功"), "登录成功");
    }

    private JSONObject register(Map<String, String> p) {
        // The checks run in this order: mobile format, already registered, password length, then
        // SMS code. The code is consumed only after all of them pass, so a rejected attempt leaves
        // the code usable.
        String mobile = mobile(p);
        if (byMobile(mobile) != null) throw fail("该手机号已注册");
        String password = password(p, "password");
        checkCode(mobile, p.get("smsCaptcha"), "register");
        // checkCode has just passed, so a code entry for this mobile exists.
        s.smsCodes.get(mobile).put("used", true);
        // A valid mobile has exactly 11 digits, so substring(7) is its last four digits;
        // 13800001234 gives a name ending in 1234.
        JSONObject u = obj("id", newId(), "mobile", mobile, "password", password, "role", 0,
                "name", "用户" + mobile.substring(7), "address", "");
        st.getJSONArray("users").add(u);
        return ok(session(u, "注册成功"), "注册成功");
    }

    private JSONObject session(JSONObject u, String msg) {
        // Each login or registration adds a new token. Nothing here removes older tokens, so
        // earlier sessions of the same user stay valid.
        String token = s.randomToken();
        s.tokens.put(token, u.getIntValue("id"));
        return obj("access_token", token, "msg", msg);
    }

    private JSONObject captcha() {
        // %04d zero-pads the answer, so 42 becomes "0042"; the returned token is the key that
        // sendCode later looks the answer up by.
        String code = String.format("%04d", s.random.nextInt(10000));
        String token = s.randomToken();
        s.captchas.put(token, code);
        return ok(obj("captcha", s.captchaImage(code), "token", token), "获取成功");
    }

    /**
     * Checks the typed captcha (a wrong answer uses the image up), then "sends" a random code to the mobile. A captcha
     * answered right stays valid, so the reset page can ask for the code again with it.
     */
    private JSONObject sendCode(Map<String, String> p, String purpose, String channel) {
        String mobile = mobile(p);
        // remove() gives each captcha one try: a missing token, an expired captcha or a wrong
        // answer leaves it gone, and only a right answer puts it back (see below). Only the typed
        // answer is trimmed.
        String code = s.captchas.remove(text(p, "token"));
        if (code == null) throw fail("图形验证码已失效，请刷新");
        if (!code.equals(text(p, "captcha").trim())) throw fail("图形验证码错误");
        boolean registered = byMobile(mobile) != null;
        if ("register".equals(purpose) && registered) throw fail("该手机号已注册");
        if ("reset".equals(purpose) && !registered) throw fail("该手机号尚未注册");
        // This replaces any earlier code for the mobile, so only the newest code counts and its
        // used flag starts unset. The code is zero-padded to six digits, so 7305 becomes "007305".
        s.smsCodes.put(mobile, obj("code", String.format("%06d", s.random.nextInt(1000000)),
                "purpose", purpose, "channel", channel));
        s.captchas.put(text(p, "token"), code);
        return ok(new JSONObject(), channel + "验证码已发送，请注意查收");
    }

    /**
     * A code asked for one purpose never passes for the other. The used flag is checked after
     * equality, so a consumed code reports as expired only when it is typed correctly.
     */
    private void checkCode(String mobile, String code, String purpose) {
        JSONObject sms = s.smsCodes.get(mobile);
        if (sms == null || !purpose.equals(sms.getString("purpose"))) throw fail("请先获取验证码");
        if (!sms.getString("code").equals(code)) throw fail("验证码错误");
        if (sms.getBooleanValue("used")) throw fail("验证码已失效，请重新获取");
    }

    /**
     * The same order as register: the account must exist, then the new password length, then the
     * reset code, which is consumed only once everything passes.
     */
    private JSONObject resetPassword(Map<String, String> p) {
        String mobile = mobile(p);
        JSONObject u = byMobile(mobile);
        if (u == null) throw fail("该手机号尚未注册");
        String password = password(p, "password");
        checkCode(mobile, p.get("smsCaptcha"), "reset");
        s.smsCodes.get(mobile).put("used", true);
        u.put("password", password);
        return ok(new JSONObject(), "密码重置成功");
    }

    /**
     * The new password is checked for length only, so it may equal the old one. Existing tokens
     * stay valid after the change.
     */
    private JSONObject changePassword(Map<String, String> p) {
        JSONObject u = user(p);
        if (!u.getString("password").equals(p.get("oldPassword"))) throw fail("当前密码错误");
        u.put("password", password(p, "password"));
        return ok(new JSONObject(), "密码修改成功");
    }

    // ---------------------------------------------------------------- account, home, files

    private JSONObject bindDevice(Map<String, String> p) {
        user(p).fluentPut("deviceType", text(p, "deviceType")).put("deviceNo", text(p, "deviceNo"));
        // data is null in this reply, not an empty object.
        return ok(null, "绑定成功");
    }

    /**
     * total counts every banner while data holds one page. An image path becomes a download URL,
     * and a link, when present, becomes absolute by prefixing the base URL.
     */
    private JSONObject banners(Map<String, String> p) {
        JSONArray all = new JSONArray();
        for (JSONObject b : objs(st.getJSONArray("banners"))) {
            JSONObject d = obj("id", b.get("id"), "title", b.get("title"), "content", fileUrl(b.getString("image")));
            if (b.containsKey("link")) d.put("url", s.baseUrl() + b.get("link"));
            all.add(d);
        }
        return ok(obj("data", page(all, p), "total", all.size()), "获取成功");
    }

    /** Param "version" (versionName, e.g. 3.1.3). Older than the seeded one: its updateType; else 2 (no update). */
    private JSONObject version(Map<String, String> p) {
        // The version must be dot-separated digits: "3.1" passes, while "3.1-beta" and an empty
        // value fail.
        String current = text(p, "version");
        if (!current.matches("\\d+(\\.\\d+)*")) throw fail("参数version有误");
        JSONObject v = st.getJSONObject("version");
        // md5 is computed over the stored file bytes, and is "" when no file is held under the
        // seeded path.
        byte[] apk = s.files.get(v.getString("path"));
        return ok(obj("version", v.get("version"), "content", v.get("content"), "url", fileUrl(v.getString("path")),
                "md5", apk == null ? "" : StubServer.md5(apk),
                "updateType", compareVersions(current, v.getString("version")) < 0 ? v.getIntValue("updateType") : 2), "获取成功");
    }

    /**
     * Missing parts count as 0, so "3.1" equals "3.1.0", and parts compare numerically, so "3.10"
     * is newer than "3.9". For current 3.1.3 against 3.2.0, index 1 compares 1 with 2, gives -1,
     * and the seeded updateType is returned.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    /** One token per upload; the path marks server files with "/dainizhuang/<type>/". */
    private JSONObject uploadToken(Map<String, String> p) {
        // Called only for the token check; any role may upload.
        user(p);
        String type = text(p, "fileType").isEmpty() ? "jpg" : text(p, "fileType");
        // The path is built from the type, today's date as yyyyMMdd and 16 random characters, so
        // each call gives a fresh path even for the same type.
        String path = "/dainizhuang/" + type + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                + s.randomToken().substring(0, 16) + "." + type;
        String token = s.randomToken();
        s.uploadTokens.put(token, path);
        return ok(obj("token", token, "path", path), "获取成功");
    }

    // ---------------------------------------------------------------- booking and interview

    private JSONObject bookInfo(Map<String, String> p) {
        // "Latest" is the last book of this user in stored order, since list keeps the array
        // order.
        JSONObject book = latestBook(user(p).getIntValue("id"));
        return book == null ? ok(null, "暂无预约") : ok(pick(book, "id", "bookFlag", "assignStatus", "cTime"), "获取成功");
    }

    /** A new book is assigned at once to the supervisor with the fewest open books. */
    private JSONObject bookApply(Map<String, String> p) {
        // Customers only. A book with bookFlag 0 (waiting) or 1 (signed) blocks a new one; only a
        // closed book (2) lets the customer apply again.
        JSONObject u = user(p, 0);
        JSONObject book = latestBook(u.getIntValue("id"));
        if (book != null && book.getIntValue("bookFlag") != 2) throw fail("您已预约监理服务，请勿重复预约");
        // The supervisor is chosen by counting books not closed (bookFlag != 2). stream().min
        // keeps the first of equal counts, so ties go to the supervisor listed earlier in users.
        // With no supervisor at all, the book is stored unassigned with superviseUserId 0.
        JSONObject supervisor = list("users", "role", 1).stream().min(Comparator.comparingLong(sup -> list("books",
                "superviseUserId", sup.get("id")).stream().filter(b -> b.getIntValue("bookFlag") != 2).count())).orElse(null);
        book = obj("id", newId(), "userId", u.get("id"), "bookFlag", 0, "cTime", System.currentTimeMillis(),
                "assignStatus", supervisor == null ? 0 : 1, "superviseUserId", supervisor == null ? 0 : supervisor.get("id"));
        st.getJSONArray("books").add(book);
        return ok(pick(book, "id", "bookFlag", "assignStatus", "cTime"), "预约成功");
    }

    private JSONObject latestBook(int userId) {
        List<JSONObject> books = list("books", "userId", userId);
        return books.isEmpty() ? null : books.get(books.size() - 1);
    }

    /** By interviewId, or by bookId (then a blank interview with the customer's address when none exists). */
    private JSONObject interviewInfo(Map<String, String> p) {
        JSONObject u = user(p);
        JSONObject iv;
        JSONObject book;
        // An interviewId takes precedence, and its book is then found through the interview.
        // Otherwise the book comes first and its newest interview is used, which may be none.
        if (!text(p, "interviewId").isEmpty()) {
            iv = get("interviews", num(p, "interviewId"), "面访记录");
            book = find("books", iv.getIntValue("bookId"));
        } else {
            book = get("books", num(p, "bookId"), "预约");
            iv = interviewOf(book.getIntValue("id"));
        }
        // The customer of the book, its assigned supervisor or any master may read it; see may().
        if (!may(u, book.getIntValue("userId"), book.getIntValue("superviseUserId"))) throw fail("无权查看该预约");
        JSONObject customer = find("users", book.getIntValue("userId"));
        // With no interview, reading from an empty object gives 0 for the numbers and "" for the
        // texts, while examineStatus is set to -1 explicitly just below.
        JSONObject data = iv == null ? new JSONObject() : iv;
        JSONObject d = obj("id", data.getIntValue("id"), "bookId", book.get("id"), "projectId", data.getIntValue("projectId"),
                "dTime", data.getLongValue("dTime"), "meetTime", data.getLongValue("meetTime"),
                "agreementNo", str(data, "agreementNo"), "livePayAmount", data.getIntValue("livePayAmount"),
                "projectStatus", data.getIntValue("projectStatus"), "interviewStatus", data.getIntValue("interviewStatus"),
                "examineStatus", iv == null ? -1 : iv.getIntValue("examineStatus"), "remark", str(data, "remark"));
        // The interview's own address wins; the customer's profile address is only a fallback
        // while the interview has none.
        d.put("host", obj("address", str(data, "address").isEmpty() ? str(customer, "address") : data.getString("address"),
                "houseArea", str(data, "houseArea"), "houseSpecification", str(data, "houseSpecification")));
        d.put("userInfo", obj("name", customer.get("name"), "phone", customer.get("mobile")));
        d.put("roomBookImages", images(data.getJSONArray("roomBookImages")));
        d.put("contractImages", images(data.getJSONArray("contractImages")));
        return ok(d, "获取成功");
    }

    private JSONObject interviewOf(int bookId) {
        List<JSONObject> all = list("interviews", "bookId", bookId);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * With interviewStatus: the filled-in interview, sent for approval (examineStatus 0). Without it
     * (InterviewNoVisitActivity): only the visit time and address are kept (examineStatus stays -1).
     */
    private JSONObject interviewSubmit(Map<String, String> p) {
        // Supervisors only, and only the one the book is assigned to may submit.
        JSONObject u = user(p, 1);
        JSONObject book = get("books", num(p, "bookId"), "预约");
        if (book.getIntValue("superviseUserId") != u.getIntValue("id")) throw fail("该预约未分配给您");
        JSONObject iv = text(p, "interviewId").isEmpty() ? interviewOf(book.getIntValue("id"))
                : get("interviews", num(p, "interviewId"), "面访记录");
        if (iv != null && iv.getIntValue("bookId") != book.getIntValue("id")) throw fail("面访记录与预约不符");
        // A pending (0) or passed (1) interview is frozen. A visit-only one (-1) or a rejected one
        // (2) may be submitted again.
        if (iv != null && iv.getIntValue("examineStatus") == 0) throw fail("面访记录正在审批中");
        if (iv != null && iv.getIntValue("examineStatus") == 1) throw fail("面访记录已审批通过");
        String address = text(p, "address").trim();
        if (address.isEmpty()) throw fail("请填写房屋地址");
        // dTime and address are required in both modes; an empty or non-numeric dTime ends the
        // request here.
        long dTime = lnum(p, "dTime");
        // The mode depends on whether the key is present, so an empty interviewStatus still
        // selects the full mode and then fails num().
        boolean full = p.containsKey("interviewStatus");
        JSONObject v = new JSONObject();
        if (full) {
            int status = num(p, "interviewStatus");
            if (status != 1 && status != 2) throw fail("面访状态有误");
            int projectStatus = num(p, "projectStatus");
            if (projectStatus != 0 && projectStatus != 1) throw fail("施工状态有误");
            if (text(p, "agreementNo").trim().isEmpty()) throw fail("请填写合同编号");
            int amount = num(p, "livePayAmount");
            if (amount < 0) throw fail("金额有误");
            // Image lists arrive comma-separated; blanks are dropped, so "a,,b" keeps two paths.
            JSONArray room = paths(text(p, "roomBookImages"));
            JSONArray contract = paths(text(p, "contractImages"));
            if (room.isEmpty() || contract.isEmpty()) throw fail("请上传房屋资料及合同照片");
            v = obj("meetTime", lnum(p, "meetTime"), "agreementNo", text(p, "agreementNo").trim(), "livePayAmount", amount,
                    "projectStatus", projectStatus, "interviewStatus", status, "houseArea", text(p, "houseArea"),
                    "houseSpecification", text(p, "houseSpecification"), "roomBookImages", room, "contractImages", contract);
        }
        if (iv == null) {
            // A new interview starts at examineStatus -1 with an empty trace. A visit-only save
            // leaves it at -1, which interviewApprove refuses, since it only accepts 0.
            iv = obj("id", newId(), "bookId", book.get("id"), "superviseUserId", u.get("id"), "examineStatus", -1,
                    "trace", new JSONArray());
            st.getJSONArray("interviews").add(iv);
        }
        // In visit-only mode v is empty, so fields of an earlier full submission, such as a
        // rejected one, stay in place.
        iv.putAll(v);
        iv.fluentPut("dTime", dTime).put("address", address);
        if (!full) return ok(null, "面访预约已保存");
        // A full submission clears the previous approval remark and logs a pending entry, so the
        // trace shows every submission and every decision.
        iv.fluentPut("examineStatus", 0).put("remark", "");
        iv.getJSONArray("trace").add(obj("examineStatus", 0, "remark", "", "cTime", System.currentTimeMillis()));
        return ok(null, "提交成功，等待审批");
    }

    /** type 0 (interview) with rId = interview id: [{remark, cTime, examineStatus}], newest first. */
    private JSONObject interviewTrace(Map<String, String> p) {
        user(p);
        // Only type 0 (interview) is answered. newestFirst reverses a copy, so the stored trace
        // stays oldest-first for later appends.
        if (num(p, "type") != 0) throw fail("参数type有误");
        return ok(newestFirst(get("interviews", num(p, "rId"), "面访记录").getJSONArray("trace")), "获取成功");
    }

    /** examineResult 1 pass / 2 reject. A passed signed interview opens the project; a passed failed one closes the book. */
    private JSONObject interviewApprove(Map<String, String> p) {
        // Masters only, and only an interview waiting for approval (examineStatus 0) may be
        // decided, so each submission is decided once.
        user(p, 2);
        JSONObject iv = get("interviews", num(p, "rId"), "面访记录");
        int result = num(p, "examineResult");
        if (result != 1 && result != 2) throw fail("审批结果有误");
        if (iv.getIntValue("examineStatus") != 0) throw fail("该面访记录不在待审批状态");
        String remark = text(p, "remark");
        iv.fluentPut("examineStatus", result).put("remark", remark);
        iv.getJSONArray("trace").add(obj("examineStatus", result, "remark", remark, "cTime", System.currentTimeMillis()));
        if (result == 1) {
            JSONObject book = find("books", iv.getIntValue("bookId"));
            // A passed signed interview (interviewStatus 1) marks the book signed, and any other
            // passed one closes it (2), which lets the customer book again. A rejection leaves the
            // book as is, so the supervisor can resubmit.
            book.put("bookFlag", iv.getIntValue("interviewStatus") == 1 ? 1 : 2);
            // The project is created only while the interview has none. It takes the supervisor
            // and address from the interview, starts with 12 total times, an empty plan and
            // startTime now, from which planDetail counts its dates.
            if (iv.getIntValue("interviewStatus") == 1 && iv.getIntValue("projectId") == 0) {
                JSONObject pr = obj("id", newId(), "userId", book.get("userId"), "supervisorId", iv.get("superviseUserId"),
                        "bookId", book.get("id"), "address", iv.get("address"), "projectType", 0, "status", 0,
                        "totalTimes", 12, "startTime", System.currentTimeMillis(), "plan", new JSONArray());
                st.getJSONArray("projects").add(pr);
                iv.put("projectId", pr.get("id"));
            }
        }
        return ok(null, "审批成功");
    }

    // ---------------------------------------------------------------- project, checks, daily records

    private JSONObject projectInfo(Map<String, String> p) {
        JSONObject pr = project(user(p), num(p, "projectId"));
        JSONObject d = pick(pr, "id", "address", "status", "projectType", "totalTimes");
        // serviceTimes counts every daily record of the project, whatever its approval status.
        d.put("serviceTimes", list("records", "projectId", pr.get("id")).size());
        d.put("checkItemList", nodes());
        return ok(d, "获取成功");
    }

    /** First-level check items with the icon names the app colours by. */
    private JSONArray nodes() {
        JSONArray a = new JSONArray();
        for (JSONObject first : objs(st.getJSONArray("checkItems"))) a.add(pick(first, "checkItemId", "name", "icon"));
        return a;
    }

    /** Top-level reply (TotalCheckItemModel): the tree with the project's latest check of each item. */
    private JSONObject totalCheck(Map<String, String> p) {
        // The reply is built directly rather than through ok(), but has the same three keys. The
        // tree uses the supervisor key names and lists unchecked items too.
        JSONObject pr = project(user(p), num(p, "projectId"));
        return obj("errorCode", "0", "errorMsg", "获取成功", "data", tree(latestChecks(pr), false, false));
    }

    private JSONObject subCheck(Map<String, String> p) {
        JSONObject pr = project(user(p), num(p, "projectId"));
        int id = num(p, "checkItemId");
        // The tree is built with customer key names, and only first-level ids are matched; a
        // second- or third-level id ends in the not-found failure.
        for (JSONObject first : objs(tree(latestChecks(pr), true, false))) {
            if (first.getIntValue("checkItemId") == id) return ok(first.get("submenu"), "获取成功");
        }
        throw fail("检查项不存在");
    }

    /** Top-level reply (CustomerTotalCheckModel): the items checked in one daily record. */
    private JSONObject recordChecks(Map<String, String> p) {
        Map<Integer, JSONObject> checks = new HashMap<>();
        // Only the checks of this one record count, and onlyChecked drops the items it did not
        // check.
        for (JSONObject c : objs(record(user(p), p).getJSONArray("checks"))) checks.put(c.getIntValue("checkItemId"), c);
        return obj("errorCode", "0", "errorMsg", "获取成功", "data", tree(checks, true, true));
    }

    /**
     * Records are read in stored order and later ones overwrite earlier ones for the same item, so
     * "latest" means last added, not the largest checkTime. If record A then B both check item 5,
     * with statuses 2 and 4, item 5 shows 4.
     */
    private Map<Integer, JSONObject> latestChecks(JSONObject pr) {
        Map<Integer, JSONObject> checks = new HashMap<>();
        for (JSONObject r : list("records", "projectId", pr.get("id"))) {
            for (JSONObject c : objs(r.getJSONArray("checks"))) checks.put(c.getIntValue("checkItemId"), c);
        }
        return checks;
    }

    /**
     * The three-level tree with status 0 for unchecked items. Counts: total items, finished (status
     * not 0), troubles (status 2 or 3). Key names per model: TotalCheckItemModel (customer false)
     * or CustomerTotalCheckModel / SubCheckItem (customer true). onlyChecked keeps checked items only.
     */
    private JSONArray tree(Map<Integer, JSONObject> checks, boolean customer, boolean onlyChecked) {
        String[] names = customer ? new String[]{"totalCheckItem", "finishCheckItem", "troubles"}
                : new String[]{"totalCnt", "finishCnt", "troubleCnt"};
        JSONArray out = new JSONArray();
        for (JSONObject first : objs(st.getJSONArray("checkItems"))) {
            JSONArray seconds = new JSONArray();
            // c1 and c2 hold [total, finished, troubles] for the first and second level.
            int[] c1 = new int[3];
            for (JSONObject second : objs(first.getJSONArray("children"))) {
                JSONArray thirds = new JSONArray();
                int[] c2 = new int[3];
                // point is the bitwise OR of the third-level points, so children with points 1 and
                // 2 give 3.
                int point = 0;
                for (JSONObject item : objs(second.getJSONArray("children"))) {
                    JSONObject c = checks.get(item.getIntValue("checkItemId"));
                    int status = c == null ? 0 : c.getIntValue("status");
                    c2[0]++;
                    c2[1] += status != 0 ? 1 : 0;
                    // Four items with no check and statuses 1, 2 and 3 count as total 4, finished
                    // 3 and troubles 2.
                    c2[2] += status == 2 || status == 3 ? 1 : 0;
                    point |= item.getIntValue("point");
                    // The skip comes after counting, so with onlyChecked the counts still cover
                    // every item, checked or not, of the seeded tree.
                    if (onlyChecked && c == null) continue;
                    thirds.add(obj("checkItemId", item.get("checkItemId"), "name", item.get("name"),
                            "point", item.getIntValue("point"), "status", status, "description", str(c, "description"),
                            "advice", str(c, "advice"), "effect", str(c, "effect"),
                            "images", images(c == null ? null : c.getJSONArray("images"))));
                }
                // Counts are added to the first level before a second level is dropped, so a
                // first-level total includes branches that are not listed.
                for (int i = 0; i < 3; i++) c1[i] += c2[i];
                if (onlyChecked && thirds.isEmpty()) continue;
                seconds.add(obj("checkItemId", second.get("checkItemId"), "name", second.get("name"), names[0], c2[0],
                        names[1], c2[1], names[2], c2[2], "point", point, customer ? "checkItem" : "checkItemList", thirds));
            }
            if (onlyChecked && seconds.isEmpty()) continue;
            out.add(obj("checkItemId", first.get("checkItemId"), "name", first.get("name"), names[0], c1[0],
                    names[1], c1[1], names[2], c1[2], customer ? "submenu" : "subItemList", seconds));
        }
        return out;
    }

    /** Check item of any level; third-level only when leaf is true. */
    private JSONObject checkItem(int id, boolean leaf) {
        for (JSONObject first : objs(st.getJSONArray("checkItems"))) {
            if (!leaf && first.getIntValue("checkItemId") == id) return first;
            for (JSONObject second : objs(first.getJSONArray("children"))) {
                if (!leaf && second.getIntValue("checkItemId") == id) return second;
                for (JSONObject third : objs(second.getJSONArray("children"))) {
                    if (third.getIntValue("checkItemId") == id) return third;
                }
            }
        }
        return null;
    }

    private JSONObject checkItemDetail(Map<String, String> p) {
        user(p);
        JSONObject item = checkItem(num(p, "checkItemId"), false);
        if (item == null) throw fail("检查项不存在");
        // The reply's description is taken from the stored item's "standard" field.
        return ok(obj("checkItemId", item.get("checkItemId"), "name", item.get("name"), "description", str(item, "standard")), "获取成功");
    }

    /** The checks of one item over the project's records, newest first. editFlag 1: the given record, rejected, by its supervisor. */
    private JSONObject checkTrack(Map<String, String> p, boolean forCustomer) {
        JSONObject u = user(p);
        JSONObject pr = project(u, num(p, "projectId"));
        int id = num(p, "checkItemId");
        String recordId = text(p, "dailyRecordId");
        List<JSONObject> records = list("records", "projectId", pr.get("id"));
        // Newest check time first. List.sort is stable, so records with the same time keep their
        // stored order.
        records.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("checkTime")).reversed());
        JSONArray items = new JSONArray();
        for (JSONObject r : records) {
            for (JSONObject c : objs(r.getJSONArray("checks"))) {
                if (c.getIntValue("checkItemId") != id) continue;
                // Edit is offered only to the supervisor app, for the record named in
                // dailyRecordId, when that record is rejected (dailyStatus 1) and the caller is
                // its supervisor. The id is compared as text, so "007" does not match record 7.
                boolean editable = !forCustomer && recordId.equals(r.getString("id")) && r.getIntValue("dailyStatus") == 1
                        && r.getIntValue("supervisorId") == u.getIntValue("id");
                items.add(obj("checkTime", r.get("checkTime"), "status", c.getIntValue("status"),
                        "description", str(c, "description"), "advice", str(c, "advice"), "effect", str(c, "effect"),
                        "content", str(c, "content"), "images", images(c.getJSONArray("images")), "editFlag", editable ? 1 : 0));
            }
        }
        // total counts every matching check, while data holds only the requested page.
        return ok(obj("data", page(items, p), "total", items.size()), "获取成功");
    }

    /** Tags of types 1-6: the common ones (key "0") plus the item's own. */
    private JSONObject tags(Map<String, String> p) {
        user(p);
        int id = num(p, "checkItemId");
        JSONArray tagInfo = new JSONArray();
        // Types run from 1 to 6 in order, and a type without tags is left out.
        for (int type = 1; type <= 6; type++) {
            List<String> tags = tagsOf(id, type);
            if (!tags.isEmpty()) tagInfo.add(obj("type", type, "tags", tags));
        }
        return ok(obj("tagInfo", tagInfo), "获取成功");
    }

    private List<String> tagsOf(int checkItemId, int type) {
        List<String> tags = new ArrayList<>();
        // The common tags (key "0") come before the item's own, and both are looked up under
        // string keys.
        for (String key : new String[]{"0", String.valueOf(checkItemId)}) {
            JSONObject byType = st.getJSONObject("tags").getJSONObject(key);
            if (byType != null && byType.containsKey(String.valueOf(type))) {
                tags.addAll(byType.getJSONArray(String.valueOf(type)).toJavaList(String.class));
            }
        }
        return tags;
    }

    private JSONObject addTag(Map<String, String> p) {
        user(p, 1);
        int id = num(p, "checkItemId");
        // Tags attach to third-level items only. The duplicate check covers the common tags too,
        // so a tag that is already common cannot be added to an item.
        if (checkItem(id, true) == null) throw fail("检查项不存在");
        int type = num(p, "tagType");
        if (type < 1 || type > 6) throw fail("标签类型有误");
        String tag = text(p, "tagInfo").trim();
        if (tag.isEmpty()) throw fail("标签内容不能为空");
        if (tagsOf(id, type).contains(tag)) throw fail("该标签已存在");
        JSONObject all = st.getJSONObject("tags");
        // The per-item and per-type containers are created on first use.
        if (!all.containsKey(String.valueOf(id))) all.put(String.valueOf(id), new JSONObject());
        JSONObject byType = all.getJSONObject(String.valueOf(id));
        if (!byType.containsKey(String.valueOf(type))) byType.put(String.valueOf(type), new JSONArray());
        byType.getJSONArray(String.valueOf(type)).add(tag);
        return ok(null, "保存成功");
    }

    /**
     * Keeps the record as sent ("images" and "checks" are JSON). With dailyRecordId a rejected record
     * is edited (its checks replaced by item) and waits for approval again. A given appointment is done.
     */
    private JSONObject createRecord(Map<String, String> p) {
        JSONObject u = user(p, 1);
        JSONObject pr = project(u, num(p, "projectId"));
        JSONArray images = array(p, "images");
        JSONArray sent = array(p, "checks");
        long checkTime = lnum(p, "checkTime");
        JSONArray checks = new JSONArray();
        // Every sent check is validated before anything is stored: it must be a leaf item with
        // status 0 to 4. One bad check rejects the whole request.
        for (JSONObject c : objs(sent)) {
            int status = c.getIntValue("status");
            if (checkItem(c.getIntValue("checkItemId"), true) == null) throw fail("检查项" + c.get("checkItemId") + "不存在");
            if (status < 0 || status > 4) throw fail("检查状态有误");
            checks.add(obj("checkItemId", c.getIntValue("checkItemId"), "status", status, "description", str(c, "description"),
                    "advice", str(c, "advice"), "effect", str(c, "effect"), "content", str(c, "content"),
                    "images", c.getJSONArray("images") == null ? new JSONArray() : c.getJSONArray("images")));
        }
        JSONObject r;
        // Editing requires the record to belong to this project and to be rejected (dailyStatus
        // 1). Unlike a new record, an edit may send no checks at all.
        if (!text(p, "dailyRecordId").isEmpty()) {
            r = get("records", num(p, "dailyRecordId"), "监理日记");
            if (r.getIntValue("projectId") != pr.getIntValue("id")) throw fail("监理日记与项目不符");
            if (r.getIntValue("dailyStatus") != 1) throw fail("该监理日记当前不可修改");
            List<JSONObject> merged = objs(r.getJSONArray("checks"));
            // Sent checks replace old ones for the same item, and the rest are kept. Old checks
            // {5, 6} with sent {6, 7} become {5, new 6, 7}, with the replacements at the end.
            for (JSONObject c : objs(checks)) merged.removeIf(old -> old.getIntValue("checkItemId") == c.getIntValue("checkItemId"));
            merged.addAll(objs(checks));
            r.put("checks", new JSONArray(new ArrayList<>(merged)));
            r.getJSONArray("history").add(obj("status", 0, "message", "重新提交", "checkTime", System.currentTimeMillis()));
        } else {
            if (checks.isEmpty()) throw fail("请至少完成一项检查");
            r = obj("id", newId(), "projectId", pr.get("id"), "supervisorId", u.get("id"), "checks", checks,
                    "history", new JSONArray());
            r.getJSONArray("history").add(obj("status", 0, "message", "", "checkTime", System.currentTimeMillis()));
            st.getJSONArray("records").add(r);
        }
        // In both paths this overwrites checkTime, the summary, images and attention texts, and
        // sets the record back to pending (0) for approveRecord.
        r.putAll(obj("checkTime", checkTime, "finishSummary", text(p, "finishSummary"), "images", images,
                "unCheckAttention", text(p, "unCheckAttention"), "otherAttention", text(p, "otherAttention"), "dailyStatus", 0));
        // An appointId that is not all digits is ignored. An appointment of another project is
        // also ignored without failing, and a matching one is marked done (status 1).
        JSONObject appoint = text(p, "appointId").matches("\\d+") ? find("appoints", num(p, "appointId")) : null;
        if (appoint != null && appoint.getIntValue("projectId") == pr.getIntValue("id")) {
            appoint.put("status", 1);
            r.put("appointId", appoint.get("id"));
        }
        return ok(obj("dailyRecordId", r.get("id")), "提交成功");
    }

    /** Fields of both DailyRecordDetail (supervisor) and DairyRecordDetailModel (customer). */
    private JSONObject recordDetail(Map<String, String> p) {
        JSONObject r = record(user(p), p);
        // Status 3 counts both as a trouble and as tracked. Statuses [1, 2, 3, 4] give troubles 2,
        // trackTroubles 2 and totalCheck 4.
        int troubles = 0;
        int tracked = 0;
        for (JSONObject c : objs(r.getJSONArray("checks"))) {
            int status = c.getIntValue("status");
            troubles += status == 2 || status == 3 ? 1 : 0;
            tracked += status == 3 || status == 4 ? 1 : 0;
        }
        JSONObject d = pick(r, "projectId", "checkTime", "dailyStatus", "finishSummary", "unCheckAttention", "otherAttention");
        // content repeats finishSummary, so both reply models find the text under their own key.
        d.putAll(obj("dailyRecordId", r.get("id"), "totalCheck", r.getJSONArray("checks").size(), "troubles", troubles,
                "trackTroubles", tracked, "content", str(r, "finishSummary"), "images", images(r.getJSONArray("images")),
                "projectStatus", find("projects", r.getIntValue("projectId")).get("status")));
        return ok(d, "获取成功");
    }

    /** Approval history of a record, newest first: status 0 submitted / 1 rejected / 2 passed. */
    private JSONObject recordHistory(Map<String, String> p) {
        // The history is reversed first and then paged, so page 1 holds the newest entries, while
        // total counts them all.
        JSONArray all = newestFirst(record(user(p), p).getJSONArray("history"));
        return ok(obj("data", page(all, p), "total", all.size()), "获取成功");
    }

    /** status 1 rejects, 2 passes a record waiting for approval. */
    private JSONObject approveRecord(Map<String, String> p) {
        // Masters only, and only a pending record (0) may be decided. A rejected record becomes
        // pending again through createRecord's edit path.
        JSONObject r = record(user(p, 2), p);
        int status = num(p, "status");
        if (status != 1 && status != 2) throw fail("审批结果有误");
        if (r.getIntValue("dailyStatus") != 0) throw fail("该监理日记不在待审批状态");
        r.put("dailyStatus", status);
        r.getJSONArray("history").add(obj("status", status, "message", text(p, "message"), "checkTime", System.currentTimeMillis()));
        return ok(null, "审批成功");
    }

    private JSONObject record(JSONObject u, Map<String, String> p) {
        JSONObject r = get("records", num(p, "dailyRecordId"), "监理日记");
        // Called only for its access check; a record is visible to whoever may see its project.
        project(u, r.getIntValue("projectId"));
        return r;
    }

    /** Share text and link of type 1 attention / 2 node report (section id), 3 work plan (project id), 4 daily record. */
    private JSONObject share(JSONObject u, int type, int id) {
        JSONObject pr;
        String title;
        // For types 1 and 2, id is a plan section id; for 3, a project id; for 4, a daily record
        // id. Any other type fails. The link repeats the same type and id.
        if (type == 1 || type == 2) {
            JSONObject[] ps = section(u, id);
            pr = ps[0];
            title = planItemName(ps[1].getIntValue("itemId")) + (type == 1 ? "注意事项" : "工期跟踪报告");
        } else if (type == 3) {
            pr = project(u, id);
            title = "施工计划";
        } else if (type == 4) {
            JSONObject r = get("records", id, "监理日记");
            pr = project(u, r.getIntValue("projectId"));
            // The date in the title is formatted in the server's default time zone.
            title = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(r.getLongValue("checkTime"))) + "监理日记";
        } else {
            throw fail("分享类型有误");
        }
        return obj("title", title, "content", pr.getString("address"), "url", s.baseUrl() + "/#/share?type=" + type + "&id=" + id);
    }

    // ---------------------------------------------------------------- appointments

    /** The project's customer and its open appointment (times 0 when none). */
    private JSONObject appointDetail(Map<String, String> p) {
        // Supervisors and masters only; project() also limits a supervisor to their own projects.
        JSONObject pr = project(user(p, 1, 2), num(p, "projectId"));
        JSONObject customer = find("users", pr.getIntValue("userId"));
        JSONObject open = openAppoint(pr);
        return ok(obj("projectId", pr.get("id"), "userName", customer.get("name"), "userMobile", customer.get("mobile"),
                "userAddress", pr.get("address"), "projectType", pr.get("projectType"),
                "appointStart", open == null ? 0L : open.getLongValue("appointStart"),
                "appointEnd", open == null ? 0L : open.getLongValue("appointEnd"), "checkItemList", nodes()), "获取成功");
    }

    /**
     * If several appointments are open (status 0), the last one in stored order is taken.
     */
    private JSONObject openAppoint(JSONObject pr) {
        JSONObject open = null;
        for (JSONObject a : list("appoints", "projectId", pr.get("id"))) {
            if (a.getIntValue("status") == 0) open = a;
        }
        return open;
    }

    /** Appointments starting in [from, to): the supervisor's own, or everyone's for the master. */
    private List<JSONObject> appoints(JSONObject u, long from, long to) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : objs(st.getJSONArray("appoints"))) {
            long start = a.getLongValue("appointStart");
            // The window is half-open, so an appointment starting exactly at `to` belongs to the
            // next day or month. Only a supervisor (role 1) is limited to their own appointments.
            if (start >= from && start < to
                    && (u.getIntValue("role") != 1 || a.getIntValue("supervisorId") == u.getIntValue("id"))) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparingLong(a -> a.getLongValue("appointStart")));
        return found;
    }

    private JSONObject dayPlan(Map<String, String> p) {
        JSONObject u = user(p, 1, 2);
        // appointDate is parsed to local midnight, and the window is that day's DAY milliseconds.
        long day = date(text(p, "appointDate"), "yyyyMMdd");
        JSONArray list = new JSONArray();
        for (JSONObject a : appoints(u, day, day + DAY)) {
            JSONObject pr = find("projects", a.getIntValue("projectId"));
            JSONObject v = pick(a, "id", "projectId", "appointStart", "appointEnd");
            list.add(v.fluentPut("userName", find("users", pr.getIntValue("userId")).get("name")).fluentPut("userAddress", pr.get("address")));
        }
        return ok(obj("appointList", list, "total", list.size()), "获取成功");
    }

    /** Start of each day of the month (appointDate yyyyMM) that has an appointment. */
    private JSONObject monthTask(Map<String, String> p) {
        JSONObject u = user(p, 1, 2);
        long from = date(text(p, "appointDate"), "yyyyMM");
        // The end is one calendar month after the start, so months of 28 to 31 days are all
        // covered exactly.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.add(Calendar.MONTH, 1);
        TreeSet<Long> days = new TreeSet<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        for (JSONObject a : appoints(u, from, c.getTimeInMillis())) {
            // Each start is cut to its day by formatting and reparsing. The TreeSet drops repeats
            // and sorts, so two appointments on the 3rd and one on the 10th give two ascending
            // entries.
            days.add(date(day.format(new Date(a.getLongValue("appointStart"))), "yyyyMMdd"));
        }
        return ok(obj("calendar", new ArrayList<>(days)), "获取成功");
    }

    /** Sets the times of the project's open appointment, creating it when there is none. */
    private JSONObject saveAppoint(Map<String, String> p) {
        JSONObject u = user(p, 1);
        JSONObject pr = project(u, num(p, "projectId"));
        long start = lnum(p, "appointStart");
        long end = lnum(p, "appointEnd");
        if (start <= 0 || end <= 0) throw fail("请选择预约时间");
        if (end <= start) throw fail("结束时间需晚于开始时间");
        // Only the project's open appointment is changed, so one project has at most one open
        // appointment from this endpoint. A new one records the caller as its supervisor.
        JSONObject a = openAppoint(pr);
        if (a == null) {
            a = obj("id", newId(), "projectId", pr.get("id"), "supervisorId", u.get("id"), "status", 0);
            st.getJSONArray("appoints").add(a);
        }
        a.fluentPut("appointStart", start).put("appointEnd", end);
        return ok(obj("appointId", a.get("id")), "预约成功");
    }

    /** Every supervisor with the number of appointments on the day (master only). */
    private JSONObject scheduleList(Map<String, String> p) {
        user(p, 2);
        long day = date(text(p, "appointDate"), "yyyyMMdd");
        JSONArray list = new JSONArray();
        for (JSONObject sup : list("users", "role", 1)) {
            // Each supervisor is passed as the user, so appoints() counts only that supervisor's
            // appointments in the day window.
            list.add(pick(sup, "id", "name", "mobile").fluentPut("count", appoints(sup, day, day + DAY).size()));
        }
        return ok(obj("data", list), "获取成功");
    }

    // ---------------------------------------------------------------- work plan, attention, nodes

    /** The plan sections with dates counted on from the project start (prepare days, then work days). */
    private JSONObject planDetail(Map<String, String> p) {
        JSONObject pr = project(user(p), num(p, "projectId"));
        JSONArray plan = new JSONArray();
        int total = 0;
        for (JSONObject sec : objs(pr.getJSONArray("plan"))) {
            JSONObject v = sectionView(pr, sec);
            total += v.getIntValue("days") + v.getIntValue("prepareDays");
            plan.add(v);
        }
        // Without a plan, the seeded plan items are listed as a template with zero days, and with
        // no section ids or dates.
        if (plan.isEmpty()) {
            for (JSONObject item : objs(st.getJSONArray("planItems"))) {
                plan.add(pick(item, "itemId", "itemName").fluentPut("days", 0).fluentPut("prepareDays", 0));
            }
        }
        return ok(obj("totalDays", total, "plan", plan), "获取成功");
    }

    /** planDetail: JSON [{itemId, days, preDays}]. Sections of items kept again keep their id, attention and reports. */
    private JSONObject createPlan(Map<String, String> p) {
        // The sent list replaces the whole plan, and its order becomes the order in which
        // sectionView chains the dates. Sections left out are dropped together with their
        // attention and reports.
        JSONObject pr = project(user(p, 1), num(p, "projectId"));
        JSONArray items = array(p, "planDetail");
        if (items.isEmpty()) throw fail("请完成全部工期的填写");
        JSONArray plan = new JSONArray();
        for (JSONObject item : objs(items)) {
            int itemId = item.getIntValue("itemId");
            if (planItemName(itemId) == null) throw fail("工期项不存在");
            int days = item.getIntValue("days");
            int preDays = item.getIntValue("preDays");
            // Both day counts must be between 0 and 999 inclusive.
            if (days < 0 || preDays < 0 || days > 999 || preDays > 999) throw fail("工期天数有误");
            JSONObject section = null;
            for (JSONObject old : objs(pr.getJSONArray("plan"))) {
                // A section already planned for the same item is reused, keeping its id,
                // attention, reports and actualStart; if several exist, the last one is taken.
                if (old.getIntValue("itemId") == itemId) section = old;
            }
            if (section == null) section = obj("id", newId(), "itemId", itemId);
            plan.add(section.fluentPut("days", days).fluentPut("prepareDays", preDays));
        }
        pr.put("plan", plan);
        return ok(null, "提交成功");
    }

    /**
     * Dates are chained from the project start, each section's prepare days then its work days.
     * With sections (prepare 2, work 5) and (prepare 1, work 3), the second gets planStart start +
     * 8 days and planFinish start + 11 days, and planDetail's totalDays is 11. Returns null when
     * the section is not in the plan.
     */
    private JSONObject sectionView(JSONObject pr, JSONObject section) {
        long cursor = pr.getLongValue("startTime");
        for (JSONObject sec : objs(pr.getJSONArray("plan"))) {
            long start = cursor + sec.getIntValue("prepareDays") * DAY;
            cursor = start + sec.getIntValue("days") * DAY;
            // This is an identity check. It works because objs() lists the same objects that the
            // plan array holds.
            if (sec == section) {
                return obj("id", sec.get("id"), "itemId", sec.get("itemId"), "itemName", planItemName(sec.getIntValue("itemId")),
                        "days", sec.getIntValue("days"), "prepareDays", sec.getIntValue("prepareDays"),
                        "planStart", start, "planFinish", cursor, "actualStart", sec.getLongValue("actualStart"));
            }
        }
        return null;
    }

    /**
     * Returns null for an unknown id, which createPlan uses as its existence check.
     */
    private String planItemName(int itemId) {
        for (JSONObject item : objs(st.getJSONArray("planItems"))) {
            if (item.getIntValue("itemId") == itemId) return item.getString("itemName");
        }
        return null;
    }

    /** {project, section} for a plan section id the user may see. */
    private JSONObject[] section(JSONObject u, int id) {
        // Every project's plan is searched, and access is checked only on the project where the id
        // is found, so an id from a project the user may not see fails with the project error.
        for (JSONObject pr : objs(st.getJSONArray("projects"))) {
            for (JSONObject sec : objs(pr.getJSONArray("plan"))) {
                if (sec.getIntValue("id") == id) return new JSONObject[]{project(u, pr.getIntValue("id")), sec};
            }
        }
        throw fail("工期节点不存在");
    }

    private JSONObject attention(Map<String, String> p) {
        JSONObject[] ps = section(user(p), num(p, "id"));
        JSONObject sec = ps[1];
        // With no saved attention the texts read "", and shareStatus and shareTime read 0.
        JSONObject a = sec.containsKey("attention") ? sec.getJSONObject("attention") : new JSONObject();
        String itemName = planItemName(sec.getIntValue("itemId"));
        return ok(obj("id", sec.get("id"), "itemId", sec.get("itemId"), "itemName", itemName, "title", itemName + "注意事项",
                "attentionItems", str(a, "attentionItems"), "prepareItems", str(a, "prepareItems"), "buyItems", str(a, "buyItems"),
                "shareStatus", a.getIntValue("shareStatus"), "shareTime", a.getLongValue("shareTime"),
                "userName", find("users", ps[0].getIntValue("userId")).get("name"),
                "superviseName", find("users", ps[0].getIntValue("supervisorId")).get("name")), "获取成功");
    }

    /** Keeps the three texts; shareFlag "true" marks it shared (shareStatus 2). Answers the share detail (type 1). */
    private JSONObject saveAttention(Map<String, String> p) {
        JSONObject u = user(p, 1);
        int id = num(p, "id");
        // section() has already limited this supervisor to their own projects.
        JSONObject sec = section(u, id)[1];
        JSONObject a = sec.containsKey("attention") ? sec.getJSONObject("attention") : new JSONObject();
        // All three texts are overwritten on every save, so one left out becomes "".
        a.putAll(obj("attentionItems", text(p, "attentionItems"), "prepareItems", text(p, "prepareItems"),
                "buyItems", text(p, "buyItems")));
        // Only the exact text "true" shares. Nothing here clears shareStatus, and each shared save
        // moves shareTime to now.
        if ("true".equals(p.get("shareFlag"))) a.fluentPut("shareStatus", 2).put("shareTime", System.currentTimeMillis());
        sec.put("attention", a);
        return ok(share(u, 1, id), "保存成功");
    }

    private JSONObject nodeDetail(Map<String, String> p) {
        JSONObject[] ps = section(user(p), num(p, "id"));
        return ok(pick(sectionView(ps[0], ps[1]), "id", "itemName", "planStart", "planFinish", "actualStart"), "获取成功");
    }

    /** Keeps the report and the actual start it gives. */
    private JSONObject saveNode(Map<String, String> p) {
        JSONObject[] ps = section(user(p, 1), num(p, "id"));
        // The projectId sent must be the section's own project.
        if (num(p, "projectId") != ps[0].getIntValue("id")) throw fail("工期节点与项目不符");
        JSONObject report = obj("actualStart", lnum(p, "actualStart"), "delayFlag", num(p, "delayFlag"),
                "cTime", System.currentTimeMillis());
        for (String k : new String[]{"totalFinishRate", "planFinishRate", "actualFinishRate", "delayEffect", "content"}) {
            report.put(k, text(p, k));
        }
        if (!ps[1].containsKey("reports")) ps[1].put("reports", new JSONArray());
        ps[1].getJSONArray("reports").add(report);
        // Reports are appended in order and the section's actualStart follows the newest report,
        // which nodeDetail and planDetail then show.
        ps[1].put("actualStart", report.get("actualStart"));
        return ok(null, "提交成功");
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject obj(Object... keysAndValues) {
        // Takes alternating keys and values; a later duplicate key overwrites an earlier one.
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject();
        // A key missing in the source is put with a null value.
        for (String k : keys) o.put(k, from.get(k));
        return o;
    }

    /**
     * The list is new but holds the same objects as the array, so editing an element edits the
     * state, while adding or removing entries does not. A null array gives an empty list.
     */
    private static List<JSONObject> objs(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        if (array != null) {
            for (Object o : array) list.add((JSONObject) o);
        }
        return list;
    }

    private static JSONObject ok(Object data, String msg) {
        return obj("errorCode", "0", "errorMsg", msg, "data", data);
    }

    private static Fail fail(String msg) {
        return new Fail("1", msg);
    }

    /** The user of the access token ("accessToken", or "access_token" as CHNAGE_PASSWORD sends it), of one of the roles. */
    private JSONObject user(Map<String, String> p, int... roles) {
        // accessToken wins whenever it is present, even when it is unknown and an access_token is
        // also sent.
        String token = p.containsKey("accessToken") ? p.get("accessToken") : p.get("access_token");
        Integer id = token == null ? null : s.tokens.get(token);
        if (id == null) throw new Fail("20099", "登录已失效，请重新登录");
        JSONObject u = find("users", id);
        // With no roles given, any logged-in user passes; user(p, 1, 2) lets supervisors and
        // masters through.
        for (int role : roles) {
            if (u.getIntValue("role") == role) return u;
        }
        if (roles.length > 0) throw fail("当前账号无权进行此操作");
        return u;
    }

    /** The project, if the user is its customer, its supervisor or a master. */
    private JSONObject project(JSONObject u, int id) {
        JSONObject pr = get("projects", id, "项目");
        if (!may(u, pr.getIntValue("userId"), pr.getIntValue("supervisorId"))) throw fail("无权查看该项目");
        return pr;
    }

    /** A customer sees their own, a supervisor what is assigned to them, a master everything. */
    private static boolean may(JSONObject u, int customerId, int supervisorId) {
        int role = u.getIntValue("role");
        // A master always passes. A customer with id 7 passes only where customerId is 7. Any
        // other role is compared with supervisorId.
        return role == 2 || u.getIntValue("id") == (role == 0 ? customerId : supervisorId);
    }

    private JSONObject byMobile(String mobile) {
        List<JSONObject> users = list("users", "mobile", mobile);
        return users.isEmpty() ? null : users.get(0);
    }

    private static String mobile(Map<String, String> p) {
        String mobile = text(p, "mobile").trim();
        // The mobile must be 11 digits starting with 1, after trimming.
        if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return mobile;
    }

    private static String password(Map<String, String> p, String key) {
        String password = text(p, key);
        // The length must be 6 to 24 characters inclusive. The password is not trimmed, so spaces
        // count.
        if (password.length() < 6 || password.length() > 24) throw fail("请输入6到24位的密码");
        return password;
    }

    private JSONObject find(String list, int id) {
        for (JSONObject o : objs(st.getJSONArray(list))) {
            if (o.getIntValue("id") == id) return o;
        }
        return null;
    }

    private JSONObject get(String list, int id, String what) {
        JSONObject found = find(list, id);
        if (found == null) throw fail(what + "不存在");
        return found;
    }

    private List<JSONObject> list(String list, String key, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : objs(st.getJSONArray(list))) {
            // Values are compared as text, so a stored number 5 matches the integer 5 or the
            // string "5". Results keep the stored order.
            if (String.valueOf(value).equals(o.getString(key))) found.add(o);
        }
        return found;
    }

    private int newId() {
        // One counter is shared by users, books, interviews, projects, records, appointments and
        // plan sections, so no two of them get the same id.
        int id = st.getIntValue("nextId");
        st.put("nextId", id + 1);
        return id;
    }

    private static String text(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String str(JSONObject o, String key) {
        String v = o == null ? null : o.getString(key);
        return v == null ? "" : v;
    }

    private static int num(Map<String, String> p, String key) {
        // The value is parsed as a long and must fit an int, so "3000000000" fails with the
        // parameter error.
        long v = lnum(p, key);
        if (v != (int) v) throw fail("参数" + key + "有误");
        return (int) v;
    }

    private static long lnum(Map<String, String> p, String key) {
        try {
            // The value is trimmed; a missing, empty or non-numeric value becomes a parameter
            // error rather than an exception.
            return Long.parseLong(text(p, key).trim());
        } catch (NumberFormatException e) {
            throw fail("参数" + key + "有误");
        }
    }

    /** A form field holding a JSON array ("" as empty). */
    private static JSONArray array(Map<String, String> p, String key) {
        try {
            // An empty field parses as "[]", and a null result (the literal null) becomes an empty
            // array. Text that is not a JSON array fails with the format error.
            JSONArray a = JSON.parseArray(text(p, key).isEmpty() ? "[]" : text(p, key));
            return a == null ? new JSONArray() : a;
        } catch (RuntimeException e) {
            throw fail("参数" + key + "格式有误");
        }
    }

    /** Start of the day or month given as appointDate (yyyyMMdd or yyyyMM). */
    private static long date(String text, String pattern) {
        try {
            // The length is checked first because SimpleDateFormat.parse stops at the end of the
            // pattern and ignores any text after it. Non-lenient parsing also rejects month 13 or
            // day 32. The result is local midnight.
            if (text.length() != pattern.length()) throw new ParseException(text, 0);
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            return f.parse(text).getTime();
        } catch (ParseException e) {
            throw fail("日期格式有误");
        }
    }

    private static JSONArray page(JSONArray all, Map<String, String> p) {
        // Pages count from 1 and default to page 1 of 20; values below 1 are raised to 1. With 45
        // items, pageNum 3 gives items 40 to 44 and pageNum 4 gives an empty page.
        int pageNum = text(p, "pageNum").isEmpty() ? 1 : Math.max(1, num(p, "pageNum"));
        int pageSize = text(p, "pageSize").isEmpty() ? 20 : Math.max(1, num(p, "pageSize"));
        JSONArray page = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) page.add(all.get(i));
        return page;
    }

    private static JSONArray newestFirst(JSONArray entries) {
        // The reverse is done on a copy, so the stored list stays oldest-first for later appends.
        JSONArray copy = new JSONArray(new ArrayList<>(entries));
        Collections.reverse(copy);
        return copy;
    }

    private static JSONArray paths(String commaList) {
        JSONArray a = new JSONArray();
        // Items are split on commas and trimmed, and blanks are dropped, so " a, ,b" gives [a, b].
        for (String path : commaList.split(",")) {
            if (!path.trim().isEmpty()) a.add(path.trim());
        }
        return a;
    }

    private String fileUrl(String path) {
        return s.baseUrl() + "/api/v1/file/download?path=" + path;
    }

    /** Stored paths as [{url, path}]. */
    private JSONArray images(JSONArray paths) {
        JSONArray a = new JSONArray();
        for (Object path : paths == null ? new JSONArray() : paths) {
            // Each entry keeps the stored path next to its download URL.
            a.add(obj("url", fileUrl(String.valueOf(path)), "path", path));
        }
        return a;
    }
}
