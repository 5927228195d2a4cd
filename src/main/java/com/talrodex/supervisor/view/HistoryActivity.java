/*
 * Shows approval history as a list, fetched from one of two endpoints chosen by the Intent: a
 * daily-record history when a DAILY_RECORDID extra is present, otherwise an interview trace. Each
 * callback turns its response into HistoryItem rows with a shared three-state code, because the
 * two sources number passed and rejected the opposite way round. Both then hand the rows to
 * showHistory, which dismisses the loader, sorts newest first and refreshes the adapter. Errors
 * and non-success responses also reach showHistory with an empty list, so the loader closes and
 * the empty text shows on failure too.
 */
package com.talrodex.supervisor.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.activity.BaseActivity;
import com.talrodex.dnz.R;
import com.talrodex.supervisor.model.ApprovalHistoryModel;
import com.talrodex.supervisormaster.model.InterViewHistory;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 审批历史：监理日志（PROJECT_ID + DAILY_RECORDID）或面访（INERTVIEW_ID）的全部审批记录，最新的在前
 */
public class HistoryActivity extends BaseActivity {

    /**
     * Screen-level codes that neither server's numbering uses directly; the callbacks translate
     * into these so the adapter needs only one switch, and any other value would land in its
     * default branch, shown as waiting.
     */
    private static final int STATE_WAIT = 0;
    private static final int STATE_PASS = 1;
    private static final int STATE_NO_PASS = 2;

    private ListView lvHistory;
    private TextView tvEmpty;
    /**
     * Owned by the activity and read directly by HistoryAdapter; showHistory replaces the contents
     * in place, so the adapter always points at this same list.
     */
    private final List<HistoryItem> historyList = new ArrayList<>();
    private HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initTitle(getResources().getString(R.string.history_title));
        lvHistory = (ListView) findViewById(R.id.lv_history);
        tvEmpty = (TextView) findViewById(R.id.tv_history_empty);
        adapter = new HistoryAdapter();
        lvHistory.setAdapter(adapter);

        String accessToken = PreferenceUtils.getInstance(this).getAccessToken();
        String dailyRecordId = getIntent().getStringExtra(Constant.DAILY_RECORDID);
        String interviewId = getIntent().getStringExtra(Constant.INERTVIEW_ID);
        // The loader is shown before the request goes out; the success and error handlers of both
        // callbacks call showHistory, which dismisses it.
        loadingShow();
        // An empty or missing dailyRecordId selects the interview branch, even when interviewId is
        // missing as well.
        if (!TextUtils.isEmpty(dailyRecordId)) {
            Map<String, String> map = new HashMap<>();
            map.put("accessToken", accessToken);
            map.put("dailyRecordId", dailyRecordId);
            // Asks for page 1 with 50 records per page and never requests another page, so at most
            // 50 records are shown from this source.
            map.put("pageNum", "1");
            map.put("pageSize", "50");
            // The anonymous TypeReference subclass keeps the full generic type at runtime so
            // fastjson can build the nested ApprovalHistoryModel; the callback later casts to that
            // same type.
            OkHttpUtils.get().url(ApiConfig.DAILY_RECORD_HISTORY).params(map).build()
                    .execute(new LogHistoryCallback(this, new TypeReference<APIResponse<ApprovalHistoryModel>>() {
                    }));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("accessToken", accessToken);
            map.put("type", "0");
            // String concatenation turns a null interviewId into the text "null" instead of
            // leaving rId out.
            map.put("rId", "" + interviewId);
            OkHttpUtils.get().url(ApiConfig.INTERVIEW_TRACE).params(map).build()
                    .execute(new InterviewHistoryCallback(this, new TypeReference<APIResponse<List<InterViewHistory>>>() {
                    }));
        }
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * Runs on both success and failure. It copies the items, sorts them by time descending with
     * Long.compare(o2, o1), so times 100, 300, 200 become 300, 200, 100, and then refreshes the
     * list and toggles the empty text. Long.compare avoids the overflow that subtracting two longs
     * and narrowing the result to int could cause.
     */
    private void showHistory(List<HistoryItem> items) {
        loadingDismiss();
        // Clearing first means any later call replaces the rows rather than appending to them.
        historyList.clear();
        historyList.addAll(items);
        Collections.sort(historyList, new Comparator<HistoryItem>() {
            @Override
            public int compare(HistoryItem o1, HistoryItem o2) {
                return Long.compare(o2.time, o1.time);
            }
        });
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(historyList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-static inner class, so it can call showHistory and read the state constants; it
     * therefore holds a reference to this activity until the request completes.
     */
    class LogHistoryCallback extends ResponseCallback {

        public LogHistoryCallback(Activity activity, TypeReference typeReference) {
            super(activity, typeReference);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            // Unchecked cast: at runtime only the raw APIResponse type is checked, so the generic
            // parameter depends on the TypeReference passed in onCreate.
            APIResponse<ApprovalHistoryModel> approvalResponse = (APIResponse<ApprovalHistoryModel>) response;
            List<HistoryItem> items = new ArrayList<>();
            // A non-success code, a null body or an empty list all leave items empty rather than
            // raising an error, so the screen shows the empty text.
            if (Constant.successCode.equals(approvalResponse.getErrorCode())
                    && approvalResponse.getData() != null
                    && !CollectionUtil.isEmpty(approvalResponse.getData().getData())) {
                for (ApprovalHistoryModel.ApprovalData data : approvalResponse.getData().getData()) {
                    // Daily records: 0 waiting, 1 rejected, 2 passed.
                    int state = data.getStatus() == 2 ? STATE_PASS : data.getStatus() == 1 ? STATE_NO_PASS : STATE_WAIT;
                    // Example: status 1 becomes STATE_NO_PASS and an unknown status such as 7
                    // becomes STATE_WAIT; checkTime becomes the sort key.
                    items.add(new HistoryItem(state, data.getCheckTime(), data.getMessage()));
                }
            }
            showHistory(items);
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            // An error is treated like an empty result, which closes the loader and shows the
            // empty text.
            showHistory(new ArrayList<HistoryItem>());
        }
    }

    class InterviewHistoryCallback extends ResponseCallback {

        public InterviewHistoryCallback(Activity activity, TypeReference typeReference) {
            super(activity, typeReference);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<List<InterViewHistory>> infoResponse = (APIResponse<List<InterViewHistory>>) response;
            List<HistoryItem> items = new ArrayList<>();
            // Here data is the list itself, whereas the daily-record branch must first null-check
            // the ApprovalHistoryModel wrapper before it can reach its list.
            if (Constant.successCode.equals(infoResponse.getErrorCode())
                    && !CollectionUtil.isEmpty(infoResponse.getData())) {
                for (InterViewHistory history : infoResponse.getData()) {
                    // Interviews: 0 waiting, 1 passed, 2 rejected.
                    int state = history.getExamineStatus() == 1 ? STATE_PASS : history.getExamineStatus() == 2 ? STATE_NO_PASS : STATE_WAIT;
                    // Example: examineStatus 2 becomes STATE_NO_PASS, the reverse of the
                    // daily-record numbering; cTime is the sort key and remark becomes the
                    // message.
                    items.add(new HistoryItem(state, history.getcTime(), history.getRemark()));
                }
            }
            showHistory(items);
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            // Same empty-list fallback as the daily-record callback.
            showHistory(new ArrayList<HistoryItem>());
        }
    }

    /**
     * One row, independent of which source it came from; its fields are final, so sorting reorders
     * rows without changing them.
     */
    static class HistoryItem {
        final int state;
        final long time;
        final String message;

        HistoryItem(int state, long time, String message) {
            this.state = state;
            this.time = time;
            this.message = message;
        }
    }

    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return historyList.size();
        }

        @Override
        public HistoryItem getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; BaseAdapter reports ids as unstable by default, which
            // suits ids that change whenever the list is resorted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows carry their ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            ViewHolder holder;
            if (convertView == null) {
                // Passing parent with attachToRoot false applies the parent's layout params
                // without adding the row, since the ListView adds it itself.
                convertView = getLayoutInflater().inflate(R.layout.item_history, parent, false);
                holder = new ViewHolder();
                holder.ivState = (ImageView) convertView.findViewById(R.id.iv_history_state);
                holder.tvState = (TextView) convertView.findViewById(R.id.tv_history_state);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_history_time);
                holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_history_message);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HistoryItem item = getItem(position);
            // Each branch sets both the text and the icon, so a recycled row never keeps the
            // previous row's state.
            switch (item.state) {
                case STATE_PASS:
                    holder.tvState.setText(getResources().getString(R.string.approval_pass));
                    holder.ivState.setImageResource(R.drawable.img_pass);
                    break;
                case STATE_NO_PASS:
                    holder.tvState.setText(getResources().getString(R.string.approval_no_pass));
                    holder.ivState.setImageResource(R.drawable.img_failture);
                    break;
                default:
                    holder.tvState.setText(getResources().getString(R.string.wait_approval));
                    holder.ivState.setImageResource(R.drawable.img_submit);
                    break;
            }
            holder.tvTime.setText(CommonUtils.getFormatDate(item.time));
            // Visibility is set in both branches because a recycled row hidden for an empty
            // message must be shown again when reused for a row with text.
            if (TextUtils.isEmpty(item.message)) {
                holder.tvMessage.setVisibility(View.GONE);
            } else {
                holder.tvMessage.setVisibility(View.VISIBLE);
                holder.tvMessage.setText(item.message);
            }
            return convertView;
        }
    }

    /**
     * Caches the four child views of one row and is stored as that row view's tag.
     */
    static class ViewHolder {
        ImageView ivState;
        TextView tvState;
        TextView tvTime;
        TextView tvMessage;
    }
}
