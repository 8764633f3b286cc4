/*
 * upload first walks the whole view tree from the window's decor view and adds every field's
 * record to the model. It then copies the model's records, appends and clears the tracker's
 * pending records, and serializes the combined list with one shared Gson into the data_json
 * parameter. The request goes out through ApiRequest's builder, and IgnoreResultCallback receives
 * the reply.
 */
package helpers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.BehaviorRecord;
import com.u8.peranyo.data.BehaviorRecordReqModel;
import com.u8.peranyo.widget.BehaviorRecordEditText;
import com.u8.peranyo.widget.BehaviorRecordTextView;
import com.u8.peranyo.widget.InputEditLayout;
import com.u8.peranyo.widget.InputTextLayout;

import java.util.ArrayList;
import java.util.List;

import app.callback.IgnoreResultCallback;
import app.manager.AnalyticsTracker;

/**
 * Uploads a screen's behaviour records: the ones the activity collected, the record of every
 * behaviour-recording field on the screen, and the field-change records the forms left with
 * AnalyticsTracker (sent once). They go as the data_json form field with the token, the same data
 * upload the ID photo's EXIF uses; the reply is ignored.
 */
public final class BehaviorUploader {
    /**
     * Created lazily on the first upload and reused by every later one.
     */
    public static Gson gson;

    private BehaviorUploader() {
    }

    public static void upload(Activity activity, BehaviorRecordReqModel model) {
        if (gson == null) {
            gson = new Gson();
        }
        // This adds to the model's own record list, so the field records are part of the copy made
        // next.
        collect(activity.getWindow().getDecorView(), model);
        // Copying lets the tracker's records join the upload without being added to the model's
        // list.
        List<Object> records = new ArrayList<>(model.getRecords());
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        records.addAll(tracker.records);
        // The tracker is cleared as soon as its records are copied, before the request runs, so
        // they are never sent twice even if the upload fails.
        tracker.records.clear();
        HttpParams params = new HttpParams();
        params.put("token", model.getToken(), new boolean[0]);
        params.put("data_json", gson.toJson(records), new boolean[0]);
        ApiRequest.ApiRequestBuilder request = new ApiRequest.ApiRequestBuilder();
        request.url = PeranyoFinanceApi.UPLOAD_DATA_JSON_URL;
        request.method = 2;
        request.params = params;
        request.responseType = String.class;
        request.callback = new IgnoreResultCallback();
        request.execute();
    }

    /**
     * A depth-first walk where a parent's record comes before its children's, so the upload order
     * follows the view tree. A layout that is both a recording type and a ViewGroup adds its own
     * record and then any records inside it.
     */
    private static void collect(View view, BehaviorRecordReqModel model) {
        BehaviorRecord record = null;
        if (view instanceof BehaviorRecordEditText) {
            record = ((BehaviorRecordEditText) view).behaviorRecord;
        } else if (view instanceof BehaviorRecordTextView) {
            record = ((BehaviorRecordTextView) view).behaviorRecord;
        } else if (view instanceof InputEditLayout) {
            record = ((InputEditLayout) view).behaviorRecord;
        } else if (view instanceof InputTextLayout) {
            record = ((InputTextLayout) view).behaviorRecord;
        }
        // Fields whose record is still null add nothing.
        if (record != null) {
            model.getRecords().add(record);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), model);
            }
        }
    }
}
