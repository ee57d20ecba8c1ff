/*
 * Holds a title, a subtitle and an item list; getItems returns the very list passed in, so changes
 * made on either side are shared.
 */
package com.apple.android.music.playback;

import java.util.ArrayList;
import java.util.List;

public final class MediaItemList {
    public final List items;
    public final String title;
    public final String subtitle;

    public MediaItemList(String title, String subtitle, ArrayList items) {
        this.items = items;
        this.title = title;
        this.subtitle = subtitle;
    }

    public final List getItems() {
        return this.items;
    }
}
