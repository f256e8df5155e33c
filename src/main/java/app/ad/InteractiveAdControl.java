/*
 * Loads one interactive ad in the background, keeps its data and state until it is opened, and
 * sends event reports. requestAd fetches the JSON and fills an InteractiveData; on success it
 * resets the open flags and tells the listener. Failures go through notifyLoadFail, which both
 * reports load_fail to the server and tells the listener. InteractiveCallback reads this control's
 * fields when its screen opens and closes.
 */
package app.ad;

import android.content.Context;

import com.solletor.api.NetAdError;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

/**
 * One interactive (H5) ad: asks the server for it, holds it until it is opened, and reports to
 * the server what happens to it.
 */
public final class InteractiveAdControl {
    public final Context context;
    public final String placementId;
    public final InteractiveAdListener listener;
    public InteractiveData adData;
    public String requestId;
    public RewardInfo rewardInfo;
    public MediaInfo mediaInfo;
    public int rewardDelaySeconds;
    public long openTime;
    /** 1 loaded, 2 opened. */
    public int showState;
    public boolean opened;
    public boolean openFailed;

    public InteractiveAdControl(Context context, String placementId, InteractiveAdListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Ready means data is loaded and not yet opened; a new successful load clears opened, which
     * makes the control ready again.
     */
    public boolean isReady() {
        return adData != null && !opened;
    }

    /** Asks {serverUrl}/ad for the placement in the background. */
    public void requestAd(String appId, String placementId) {
        TaskDispatcher.execute(() -> {
            InteractiveData data = new InteractiveData();
            try {
                // Inside this task, placementId is the method's parameter, not the field; it names
                // the placement in the URL and in the loaded callback.
                byte[] body = AdRequest.get(SdkConfig.getInstance().serverUrl + "/ad?appId=" + AdRequest.encode(appId)
                        + "&placementId=" + AdRequest.encode(placementId));
                if (body == null) {
                    notifyLoadFail(NetAdError.ERR_SERVER, "server error");
                    return;
                }
                JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                data.url = json.optString("url");
                data.adId = json.optString("adId");
                data.requestCount = json.optInt("requestCount");
                data.iconShow = json.optBoolean("iconShow");
                data.preload = json.optBoolean("preload");
            } catch (Exception e) {
                notifyLoadFail(NetAdError.ERR_EXCEPTION, String.valueOf(e));
                return;
            }
            // optString gives an empty string for a missing url key, so an answer without a URL
            // counts as no fill.
            if (data.url.isEmpty()) {
                notifyLoadFail(NetAdError.ERR_NO_FILL, "no fill");
                return;
            }
            // The request id and flags change only after a complete answer, so a failed load keeps
            // any earlier ad.
            requestId = UUID.randomUUID().toString();
            adData = data;
            opened = false;
            openFailed = false;
            showState = 1;
            if (listener != null) {
                listener.onInteractiveLoaded(placementId);
            }
        });
    }

    public void notifyLoadFail(int errorCode, String message) {
        report("load_fail", message, null);
        if (listener != null) {
            listener.onInteractiveLoadFail(errorCode, message);
        }
    }

    /** Sends {serverUrl}/report?event=…&placementId=…&message=… in the background. */
    public void report(String event, String message, String extra) {
        // Sent in the background through TrackingReporter; a null message is sent as an empty
        // value, so an open event ends with message= and nothing after it.
        TrackingReporter.getInstance().report(Collections.singletonList(SdkConfig.getInstance().serverUrl + "/report?event="
                + AdRequest.encode(event) + "&placementId=" + AdRequest.encode(placementId) + "&message=" + AdRequest.encode(message)));
    }

    public static final class InteractiveData {
        public String url;
        public int requestCount;
        public boolean iconShow;
        public String adId;
        public boolean preload;
    }
}
