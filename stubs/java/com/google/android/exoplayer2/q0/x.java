/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.q0;

import java.util.LinkedHashMap;
import java.util.Map;

/** An HTTP data source. */
public interface x {

    /** Makes HTTP data sources. */
    interface b_2 extends k.a_2 {
    }

    /** Header fields sent with every request of a factory. */
    final class RequestProperties {
        final Map<String, String> fields = new LinkedHashMap<>();

        public synchronized void a(String name, String value) {
            fields.put(name, value);
        }
    }
}
