/*
 * Builds a GET URL from an ordered set of named fields, fetches it, and turns the JSON answer's
 * ads array into AdItemInfo objects for the callback. Either constructor fills the fields. run, on
 * a background thread, does the request and calls the callback once with the items, a server
 * error, an exception or no fill. The static get and encode helpers are shared by the other
 * loaders and trackers.
 */
package app.ad;

import android.content.Context;

import com.solletor.api.NetAdError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the ad server for the ads of a placement: GET {serverUrl}/ad? with the request's fields as
 * query parameters; the answer's items, or an error code, go to the callback.
 */
public final class AdRequest implements Runnable {
    /**
     * Insertion-ordered, so query parameters always appear in the order the constructor put them.
     */
    private final Map<String, Object> fields = new LinkedHashMap<>();
    /**
     * Must be set before run, which calls it without a null check.
     */
    public AdLoadCallback callback;

    public AdRequest(Context context, AdConfig config) {
        AdConfig.Builder builder = config.builder;
        fields.put("appId", builder.appId);
        fields.put("appKey", builder.appKey);
        fields.put("placementId", builder.placementId);
        fields.put("adType", builder.adType);
        fields.put("sdkVersion", builder.sdkVersion);
        fields.put("dexFlag", builder.dexFlag);
        fields.put("screenFlag", builder.screenFlag);
    }

    public AdRequest(Builder builder) {
        fields.put("appId", builder.appId);
        fields.put("channel", builder.channel);
        fields.put("placementId", builder.placementId);
        fields.put("versionCode", builder.versionCode);
        fields.put("versionName", builder.versionName);
        fields.put("adDebug", builder.adDebug);
        fields.put("adType", builder.adType);
    }

    @Override
    public void run() {
        StringBuilder url = new StringBuilder(SdkConfig.getInstance().serverUrl).append("/ad?");
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            // Every field is followed by '&', so the URL ends with one; a null value gives an
            // empty parameter, e.g. a null placementId gives placementId=&.
            url.append(field.getKey()).append('=').append(encode(field.getValue())).append('&');
        }
        List<AdItemInfo> items = new ArrayList<>();
        try {
            byte[] body = get(url.toString());
            if (body == null) {
                callback.onVideoAdError(NetAdError.ERR_SERVER, "server error");
                return;
            }
            // A missing ads array leaves ads null and the loop adds nothing, so the request ends
            // as no fill rather than as an error.
            JSONArray ads = new JSONObject(new String(body, StandardCharsets.UTF_8)).optJSONArray("ads");
            for (int i = 0; ads != null && i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                AdItemInfo item = new AdItemInfo();
                // optString yields an empty string for a missing key, so these fields are not
                // null; ecpm defaults to 0.
                item.adId = ad.optString("adId");
                item.title = ad.optString("title");
                item.description = ad.optString("description");
                item.ecpm = ad.optDouble("ecpm", 0);
                item.videoUrl = ad.optString("videoUrl");
                JSONObject material = ad.optJSONObject("material");
                if (material != null) {
                    item.material = new AdMaterial();
                    item.material.url = material.optString("url");
                }
                item.showTrackers = strings(ad.optJSONArray("showTrackers"));
                item.clickTrackers = strings(ad.optJSONArray("clickTrackers"));
                item.errorTrackers = strings(ad.optJSONArray("errorTrackers"));
                items.add(item);
            }
        } catch (Exception e) {
            callback.onVideoAdError(NetAdError.ERR_EXCEPTION, String.valueOf(e));
            return;
        }
        if (items.isEmpty()) {
            callback.onVideoAdError(NetAdError.ERR_NO_FILL, "no fill");
            return;
        }
        callback.onAdLoaded(items);
    }

    /**
     * Turns a possibly null JSON array into a non-null list; a null array gives an empty list.
     */
    private static List<String> strings(JSONArray array) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            strings.add(array.optString(i));
        }
        return strings;
    }

    /**
     * URL-encodes the value's string form as UTF-8, with spaces becoming '+': true gives true, "a
     * b" gives a+b, and null gives an empty string.
     */
    static String encode(Object value) {
        return value == null ? "" : URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    /**
     * GETs the URL with the device's user agent; null when the status isn't 200.
     */
    static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are 15 seconds, so a stalled server can cost up to 15 s to connect and 15
        // s on each read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        String userAgent = DeviceInfo.getInstance().userAgent;
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        try {
            // Only 200 counts: any other status gives null, while network failures throw
            // IOException to the caller.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            // Runs on every path, so the connection is released whether the body was read, refused
            // or failed.
            connection.disconnect();
        }
    }

    public static final class Builder {
        public String appId;
        public String channel;
        public String placementId;
        public int versionCode;
        public String versionName;
        public boolean adDebug;
        public int adType;
    }
}
