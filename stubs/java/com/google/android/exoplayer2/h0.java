/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.w;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The player. prepare opens the source's link on a thread of its own and reads it to its end;
 * playback runs on the main thread's clock at BYTES_PER_SECOND, never past the bytes read so far:
 * BUFFERING (2) until bytes are ahead of the position, READY (3) while they are, ENDED (4) once
 * the whole stream is read and played. A link that cannot be opened or read ends in IDLE (1) and a
 * source error (type 0, its cause the IOException) to the listeners. Methods are for the main thread.
 */
public final class h0 {
    /** How many bytes of a stream stand for one second of playback. */
    public static final int BYTES_PER_SECOND = 1000;
    private static final long TICK_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<y.b_2> listeners = new ArrayList<>();
    private final Runnable tick = this::update;
    private Reader reader;
    private int state = 1, window;
    private boolean playWhenReady;
    private long position, clock;

    h0() {
    }

    /** Adds a listener. */
    public void a(y.b_2 listener) {
        listeners.add(listener);
    }

    /** Seeks; the next prepare that keeps the position starts reading there. */
    public void a(int windowIndex, long positionMs) {
        advance();
        window = windowIndex;
        position = Math.max(0, positionMs);
    }

    /** Prepares from the start. */
    public void a(w source) {
        a(source, true, true);
    }

    /** Prepares: opens the source and reads it, from the start or from the current position. */
    public void a(w source, boolean resetPosition, boolean resetState) {
        stopReading();
        if (resetPosition) {
            window = 0;
            position = 0;
        }
        clock = SystemClock.uptimeMillis();
        reader = new Reader(source, position);
        reader.start();
        setState(2);
        handler.postDelayed(tick, TICK_MS);
    }

    /** Play when ready, or pause. */
    public void b(boolean play) {
        advance();
        if (play != playWhenReady) {
            playWhenReady = play;
            notifyState();
        }
    }

    /** Stops: reading ends and the player is idle. */
    public void b() {
        advance();
        stopReading();
        setState(1);
    }

    /** Releases: no more events. */
    public void a() {
        stopReading();
        listeners.clear();
        state = 1;
    }

    public int t() {
        return window;
    }

    public long v() {
        advance();
        return position;
    }

    private void stopReading() {
        handler.removeCallbacks(tick);
        if (reader != null) {
            reader.cancelled = true;
            reader = null;
        }
    }

    /** Moves the position on by the time played since the last call, up to what has been read. */
    private void advance() {
        long now = SystemClock.uptimeMillis();
        if (state == 3 && playWhenReady && reader != null) {
            position = Math.min(position + now - clock, reader.available());
        }
        clock = now;
    }

    private void update() {
        handler.removeCallbacks(tick);
        Reader current = reader;
        if (current == null) {
            return;
        }
        if (current.error != null) {
            reader = null;
            setState(1);
            i error = new i(0, current.error);
            for (y.b_2 listener : new ArrayList<>(listeners)) {
                if (listeners.contains(listener)) {
                    listener.a(error);
                }
            }
            return;
        }
        advance();
        if (position < current.available()) {
            setState(3);
        } else {
            setState(current.done ? 4 : 2);
        }
        if (state != 4 && reader == current) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void setState(int newState) {
        if (newState != state) {
            state = newState;
            notifyState();
        }
    }

    private void notifyState() {
        for (y.b_2 listener : new ArrayList<>(listeners)) {
            if (listeners.contains(listener)) {
                listener.a(playWhenReady, state);
            }
        }
    }

    /** Reads a source to its end, from a start position, and tells the main thread what changed. */
    private final class Reader extends Thread {
        private final w source;
        private final long startMs;
        volatile long bytes;
        volatile boolean done, cancelled;
        volatile IOException error;

        Reader(w source, long startMs) {
            super("h0-reader");
            setDaemon(true);
            this.source = source;
            this.startMs = startMs;
        }

        /** The position up to which bytes have been read. */
        long available() {
            return bytes * 1000 / BYTES_PER_SECOND;
        }

        @Override
        public void run() {
            try (InputStream in = source.open()) {
                byte[] buffer = new byte[4096];
                long skip = startMs * BYTES_PER_SECOND / 1000;
                for (long n; skip > 0 && (n = in.skip(skip)) > 0; skip -= n) {
                    bytes += n;
                }
                for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                    boolean first = bytes * 1000 / BYTES_PER_SECOND <= startMs;
                    bytes += n;
                    if (first) {
                        handler.post(h0.this::update);
                    }
                }
                done = true;
            } catch (IOException e) {
                error = e;
            }
            if (!cancelled) {
                handler.post(h0.this::update);
            }
        }
    }
}
