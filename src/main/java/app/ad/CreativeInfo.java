/*
 * An empty Serializable type with no fields.
 */
package app.ad;

import java.io.Serializable;

public final class CreativeInfo implements Serializable {
}
