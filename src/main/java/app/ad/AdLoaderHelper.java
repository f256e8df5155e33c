/*
 * Turns one server item into an AdData the video screen can play. It fetches and parses the item's
 * VAST XML, appends its tracker URLs to those the item already carries, picks the first mp4 media
 * file, and saves that video as {key}.mp4 in the cache folder. Failures in fetching, parsing,
 * choosing or saving reach the callback with the partly filled data, so its error trackers can
 * still be fired.
 */
package app.ad;

import android.content.Context;

import com.solletor.api.NetAdError;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Prepares a video ad: reads the VAST document at the item's videoUrl (InLine only), joins its
 * trackers to the item's, and downloads its mp4 into the cache folder.
 */
public final class AdLoaderHelper {

    public interface Callback {
        void onResult(boolean success, AdData data, String message, int code);
    }

    /** Runs on the caller's thread, which must not be the main one; data is never null. */
    public static void load(Context context, AdItemInfo item, String key, Callback callback) {
        AdData data = new AdData();
        data.key = key;
        // The item's own trackers come first, so VAST URLs appended below follow them; AdRequest
        // always gives non-null lists here.
        data.showTrackers.addAll(item.showTrackers);
        data.clickTrackers.addAll(item.clickTrackers);
        data.errorTrackers.addAll(item.errorTrackers);
        Document vast;
        try {
            // A non-200 answer gives a null body, and the stream over null then throws, so that
            // case also ends as ERR_VAST_ERROR.
            byte[] body = AdRequest.get(item.videoUrl);
            vast = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
        } catch (Exception e) {
            callback.onResult(false, data, "vast can't be read: " + e, NetAdError.ERR_VAST_ERROR);
            return;
        }
        // getElementsByTagName searches the whole document, so every Impression, Error and
        // ClickTracking element counts, wherever it sits.
        addTexts(vast, "Impression", data.showTrackers);
        addTexts(vast, "Error", data.errorTrackers);
        addTexts(vast, "ClickTracking", data.clickTrackers);
        NodeList events = vast.getElementsByTagName("Tracking");
        for (int i = 0; i < events.getLength(); i++) {
            Element tracking = (Element) events.item(i);
            String url = tracking.getTextContent().trim();
            // Events other than the six below are ignored; a Tracking element without an event
            // attribute gives an empty string and falls to default.
            switch (tracking.getAttribute("event")) {
                case "start": data.startTrackers.add(url); break;
                case "firstQuartile": data.quarterTrackers.add(url); break;
                case "midpoint": data.midpointTrackers.add(url); break;
                case "thirdQuartile": data.threeQuarterTrackers.add(url); break;
                case "complete": data.endTrackers.add(url); break;
                case "progress":
                    AdData.OffsetTracker offset = new AdData.OffsetTracker();
                    String[] time = tracking.getAttribute("offset").split(":");
                    // Converts HH:MM:SS(.mmm) to whole seconds and drops the fraction: 00:01:05.5
                    // gives 0*3600 + 1*60 + 5 = 65.
                    offset.offset = Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60 + (int) Double.parseDouble(time[2]);
                    offset.trackers.add(url);
                    data.offsetTrackers.add(offset);
                    break;
                default:
            }
        }
        String videoUrl = null;
        boolean anyUrl = false;
        NodeList mediaFiles = vast.getElementsByTagName("MediaFile");
        // Stops at the first non-empty video/mp4 URL. anyUrl records whether any non-empty URL was
        // seen, which tells an unsupported type apart from no URL at all.
        for (int i = 0; i < mediaFiles.getLength() && videoUrl == null; i++) {
            Element mediaFile = (Element) mediaFiles.item(i);
            String url = mediaFile.getTextContent().trim();
            anyUrl |= !url.isEmpty();
            if (!url.isEmpty() && "video/mp4".equals(mediaFile.getAttribute("type"))) {
                videoUrl = url;
            }
        }
        if (videoUrl == null) {
            // For example, a single webm MediaFile with a URL sets anyUrl but not videoUrl, so the
            // result is ERR_VIDEO_TYPE_NO_SUPPORT.
            if (anyUrl) {
                callback.onResult(false, data, "no video/mp4 media file", NetAdError.ERR_VIDEO_TYPE_NO_SUPPORT);
            } else {
                callback.onResult(false, data, "video url is empty", NetAdError.ERR_VIDEO_URL_EMPTY);
            }
            return;
        }
        // The key names the file, so loading the same key again overwrites the earlier video.
        File file = new File(context.getCacheDir(), key + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] video = AdRequest.get(videoUrl);
            // get returns null on a non-200 status; throwing here turns that into the same
            // ERR_EXCEPTION report as a network failure.
            if (video == null) {
                throw new IOException("video download failed: " + videoUrl);
            }
            out.write(video);
        } catch (Exception e) {
            callback.onResult(false, data, String.valueOf(e), NetAdError.ERR_EXCEPTION);
            return;
        }
        // videoPath is set only after the write finished without an exception, so a successful
        // result always points at a written file.
        data.videoPath = file.getPath();
        callback.onResult(true, data, null, 0);
    }

    /**
     * Appends the trimmed text of every element with this tag, in document order, to the given
     * list.
     */
    private static void addTexts(Document vast, String tag, List<String> to) {
        NodeList nodes = vast.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            to.add(nodes.item(i).getTextContent().trim());
        }
    }
}
