/*
 * The image URL of an ad; AdRequest fills it from the answer's material object.
 */
package app.ad;

import java.io.Serializable;

public final class AdMaterial implements Serializable {
    public String url;
}
