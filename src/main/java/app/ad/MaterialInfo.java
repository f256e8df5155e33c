/*
 * An empty Serializable type; it holds no data.
 */
package app.ad;

import java.io.Serializable;

public final class MaterialInfo implements Serializable {
}
