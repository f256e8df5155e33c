/*
 * Serializable holder for an ad response: an appId and raw lists of banners, videos and
 * interstitials, with nested groups that pair a list of items with one creative and its material.
 */
package app.ad;

import java.io.Serializable;
import java.util.ArrayList;

public final class AdResponse implements Serializable {
    public String appId;
    public ArrayList banners = new ArrayList();
    public ArrayList videos = new ArrayList();
    public ArrayList interstitials = new ArrayList();

    public static final class AdGroup implements Serializable {
        public ArrayList items = new ArrayList();
        public Creative data;
    }

    public static final class Creative implements Serializable {
        public CreativeInfo creative;
        public MaterialInfo material;
    }
}
