/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2;

/** A track format; the stand-in keeps the sample type and language it is given. */
public final class Format {
    public final String sampleMimeType, language;

    private Format(String sampleMimeType, String language) {
        this.sampleMimeType = sampleMimeType;
        this.language = language;
    }

    /** A text (subtitle) format. */
    public static Format a(String id, String sampleMimeType, String codecs, int bitrate, int selectionFlags,
                           String language, Object drmInitData, long subsampleOffsetUs) {
        return new Format(sampleMimeType, language);
    }
}
