/*
 * The field a indexes the list part of nz1 (d.b), and c_4 iterates the overflow map d.c_4, which
 * is created lazily by a(). The field b allows exactly one remove() after each next().
 */
package c.b.b.c.e.a;

import java.util.Iterator;
import java.util.Map;

/** Iterates over the list entries of the map first, then over its overflow map entries. */
public final class tz1 implements Iterator {

  public int a;

  public Iterator c_4;

  public boolean b;

  public final nz1 d;

  /**
   * The second argument is unused; a starts at -1, so the first next() reads index 0.
   */
  public tz1(nz1 boundedEntryMap, lz1 ignored) {
    this.d = boundedEntryMap;
    a = -1;
  }

  public final Iterator a() {
    if (c_4 == null) {
      c_4 = d.c_4.entrySet().iterator();
    }
    return c_4;
  }

  @Override
  public final boolean hasNext() {
    return (a + 1 < d.b.size())
        || (!d.c_4.isEmpty() && a().hasNext());
  }

  @Override
  public final Object next() {
    b = true;
    if (++a < d.b.size()) {
      return (Map.Entry) d.b.get(a);
    }
    return (Map.Entry) a().next();
  }

  @Override
  public final void remove() {
    if (!b) {
      throw new IllegalStateException("remove() was called before next()");
    }
    b = false;
    // nz1.a(d) runs before either removal path.
    nz1.a(d);

    if (a < d.b.size()) {
      // Decrementing a after removing at index a makes the next call read the entry that shifted
      // into that slot.
      d.b(a--);
    } else {
      a().remove();
    }
  }
}
