// Stand-in for Google Analytics: builders of hits as maps of fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {
    private HitBuilders() {
    }

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            // These keys are plain names, unlike the library's own '&'-prefixed hit parameter
            // keys.
            hit.put("hitType", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> out = new HashMap<>(hit);
            out.put("hitType", "event");
            return out;
        }
    }
}
