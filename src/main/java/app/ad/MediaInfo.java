/*
 * An empty Serializable type, held by InteractiveAdControl as mediaInfo.
 */
package app.ad;

import java.io.Serializable;

public final class MediaInfo implements Serializable {
}
