/*
 * A serializable tutorial entry with a title and a video url, passed between the list and the
 * player.
 */
package com.alviria.ctb.business.teach;

import java.io.Serializable;

public class TeachListEntity implements Serializable {
    public String title;
    public String url;
}
