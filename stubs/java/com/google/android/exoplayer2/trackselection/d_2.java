/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.trackselection;

/** A track selector that maps tracks to renderers. */
public abstract class d_2 {

    /** The mapping: d(type) is how well the renderers of that type play their tracks. */
    public interface a_2 {
        int d(int rendererType);
    }

    /** The current mapping, or null while no tracks are mapped. */
    public abstract a_2 b();
}
