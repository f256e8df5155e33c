/*
 * Filled by AdRequest from one element of the answer's ads array; the three tracker lists are
 * never null there, and are empty when absent.
 */
package app.ad;

import java.util.List;

/**
 * One ad of the server's answer.
 */
public final class AdItemInfo {
    public String adId;
    public String title;
    public String description;
    public double ecpm;
    public String videoUrl;
    public AdMaterial material;
    public List<String> showTrackers;
    public List<String> clickTrackers;
    public List<String> errorTrackers;
}
