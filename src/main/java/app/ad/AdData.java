/*
 * Built by AdLoaderHelper from a server item and its VAST document, then serialized into the
 * screen's intent. Every tracker list starts empty, so loaders only append and need no null check.
 */
package app.ad;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A loaded ad as its screen needs it; it travels to the screen as the "videoData" extra.
 */
public final class AdData implements Serializable {
    public String key;
    public AdMaterial material;
    public String adId;
    public String title;
    public String description;
    public boolean shown;
    public List<String> showTrackers = new ArrayList<>();
    public List<String> clickTrackers = new ArrayList<>();
    public List<String> errorTrackers = new ArrayList<>();
    public List<String> startTrackers = new ArrayList<>();
    public List<String> endTrackers = new ArrayList<>();
    public List<String> quarterTrackers = new ArrayList<>();
    public List<String> midpointTrackers = new ArrayList<>();
    public List<String> threeQuarterTrackers = new ArrayList<>();
    public List<OffsetTracker> offsetTrackers = new ArrayList<>();
    /** The downloaded video file. */
    public String videoPath;

    /**
     * A progress tracker: offset is in whole seconds into the video, and trackers holds the URLs
     * to request at that point.
     */
    public static final class OffsetTracker implements Serializable {
        public int offset;
        public List<String> trackers = new ArrayList<>();
    }
}
