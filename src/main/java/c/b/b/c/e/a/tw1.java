package c.b.b.c.e.a;

import java.util.Map;

/**
 * Extension handling for messages whose extensions are described by T.
 */
public abstract class tw1<T extends zw1<T>> {

  public abstract xw1<T> a(Object message);

  public abstract <UT, UB> UB a(lw1 reader, Object extensionObject, rw1 extensionRegistry,
      xw1<T> extensions, UB unknownFields, vz1<UT, UB> unknownFieldsSchema);

  public abstract void a(t02 writer, Map.Entry<?, ?> extension);

  /**
   * Returns the extension for the given field number of {@code prototype}, or null if there is
   * none.
   */
  public abstract Object a(rw1 extensionRegistry, oy1 prototype, int fieldNumber);

  public abstract int a(Map.Entry<?, ?> entry);
}
