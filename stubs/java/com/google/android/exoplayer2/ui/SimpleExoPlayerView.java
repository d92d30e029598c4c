/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.h0;
import com.google.android.exoplayer2.p0.a_2;

/** The player view: a plain frame holding a subtitle view; it draws no video. */
public class SimpleExoPlayerView extends FrameLayout {
    private final SubtitleView subtitleView;
    private h0 player;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleView = new SubtitleView(context);
        addView(subtitleView);
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    public void setPlayer(h0 player) {
        this.player = player;
    }

    /** Where subtitles would be drawn, in the style given. */
    public static final class SubtitleView extends View {
        private a_2 style;

        SubtitleView(Context context) {
            super(context);
        }

        public void setStyle(a_2 style) {
            this.style = style;
        }
    }
}
