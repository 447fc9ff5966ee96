package c.b.b.c.e.a;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects dot-joined event entries in a thread-safe list.
 */
public final class tw0 {
    /**
     * Entries recorded into the event log.
     */
    public final List<String> c_4;

    public final c.b.b.c.b.j.a_2 a;

    public final vw0 b;

    public final boolean d;

    public tw0(c.b.b.c.b.j.a_2 clock, vw0 settings) {
        // Synchronized so entries may be appended from several threads.
        this.c_4 = Collections.synchronizedList(new ArrayList<>());
        this.a = clock;
        this.b = settings;
        // Read once at construction, so later flag changes do not affect this instance.
        this.d = zh2.j.f.a(q.I3).booleanValue();
    }

    /**
     * Appends an entry of the form {@code event.adsId.seekPosition}, followed by
     * {@code .value} when a value is given.
     */
    public static void a(tw0 self, String event, int adsId, long seekPosition, String value) {
        // The capacity hint is the event length plus 33, room for two ints, two dots and a long.
        final String baseEntry = new StringBuilder(c.a.b.a.a_2.a(event, 33))
                .append(event).append(".")
                .append(adsId).append(".")
                .append(seekPosition).toString();
        // An empty or null value leaves the entry without a trailing dot.
        final String entry = !TextUtils.isEmpty(value)
                ? c.a.b.a.a_2.a(c.a.b.a.a_2.a(value, c.a.b.a.a_2.a(baseEntry, 1)), baseEntry, ".", value)
                : baseEntry;
        self.c_4.add(entry);
    }
}
