package measurement;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.measurement.s1_2;

import analytics.MeasurementEventListener;

/**
 * 測量事件監聽的註冊入口
 */
public class AnalyticsBridge
{
    /**
     * Registration and removal both forward straight to this service; the bridge itself keeps no
     * listener state.
     */
    public final s1_2 service;

    /**
     * The service is fixed here and never replaced.
     */
    public AnalyticsBridge(s1_2 service) {
        this.service = service;
    }

    /**
     * 註冊客戶端監聽
     * @param listener 監聽
     */
    public void registerOnMeasurementEventListener(@NonNull MeasurementListener listener) {
        this.service.a(listener);
    }

    /**
     * 取消客戶端監聽
     * @param listener 監聽
     */
    public void unregisterOnMeasurementEventListener(@NonNull MeasurementListener listener) {
        this.service.b(listener);
    }

    //測量事件的接口監聽
    public interface MeasurementListener extends MeasurementEventListener
    {
    }
}
