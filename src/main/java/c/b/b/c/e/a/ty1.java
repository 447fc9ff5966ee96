/*
 * Serializes, parses, merges, compares and hashes messages in the MessageSet layout, where each
 * item is a group holding a type id and raw bytes. Field c_4 records whether the default instance
 * is extendable, and the extension steps run only when it is. Parsing stores items that have no
 * known extension as unknown fields under the tag (typeId << 3) | 2. The byte parser and the
 * reader parser follow the same item rules. Both throw when a type id resolves to a known
 * extension.
 */
package c.b.b.c.e.a;

import java.util.Iterator;
import java.util.Map;

/**
 * Schema for messages that hold only unknown fields and extensions, written in the MessageSet
 * format.
 */
public final class ty1<T> implements hz1<T> {

  /**
   * Default instance, used to create new messages and to look up extensions by type id.
   */
  public final oy1 a;
  public final boolean c_4;
  public final vz1<?, ?> b;
  public final tw1<?> d_3;

  public ty1(vz1<?, ?> unknownFieldSchema,
      tw1<?> extensionSchema, oy1 defaultInstance) {
    this.b = unknownFieldSchema;
    // True only when the default instance is an ex1.d, so the extension set is compared, hashed,
    // merged and sized.
    this.c_4 = defaultInstance instanceof ex1.d;
    this.d_3 = extensionSchema;
    this.a = defaultInstance;
  }

  @Override
  public final T a() {
    return (T) a.f().h();
  }

  @Override
  public final boolean b(T message, T other) {
    // Compare the unknown fields for equality.
    if (!((ex1) message).zzifo.equals(((ex1) other).zzifo)) {
      return false;
    }
    // Two messages are equal only if both their unknown fields and, when extendable, their
    // extension sets are equal.
    if (c_4) {
      xw1 messageExtensions = ((ex1.d) message).zzifv;
      xw1 otherExtensions = ((ex1.d) other).zzifv;
      return messageExtensions.equals(otherExtensions);
    }
    return true;
  }

  @Override
  public final boolean c(T message) {
    xw1 extensions = ((ex1.d) message).zzifv;
    return extensions.a();
  }

  @Override
  public final int d(T message) {
    int hashCode = ((ex1) message).zzifo.hashCode();
    if (c_4) {
      xw1 extensions = ((ex1.d) message).zzifv;
      // Uses the same 53 multiplier pattern that the equality rule implies: unknown fields first,
      // then extensions.
      hashCode = (hashCode * 53) + extensions.hashCode();
    }
    return hashCode;
  }

  @Override
  public final void a(T message, T other) {
    // Merge the unknown fields from other into message.
    jz1.a(b, message, other);
    // Unknown fields always merge, and extensions merge only when c_4 is set.
    if (c_4) {
      jz1.a(d_3, message, other);
    }
  }

  @Override
  public final void a(T message, t02 writer) {
    xw1 extensions = ((ex1.d) message).zzifv;

    Iterator iterator = extensions.b();
    while (iterator.hasNext()) {
      Map.Entry extension = (Map.Entry) iterator.next();
      zw1 extensionDescriptor = (zw1) extension.getKey();
      // Every extension must be of MESSAGE type and must return false from both f() and i(); any
      // other extension stops serialization with IllegalStateException.
      if (extensionDescriptor.e() != p02.MESSAGE
          || (extensionDescriptor.f() || extensionDescriptor.i())) {
        throw new IllegalStateException("Found invalid MessageSet item.");
      }
      // vx1 entries write the bytes from their held value's a(), and other entries write their
      // value object directly, both under the extension's field number.
      if (extension instanceof vx1) {
        int fieldNumber = extensionDescriptor.c();
        wv1 bytes = ((tx1) ((vx1) extension).a.getValue()).a();
        ((qw1) writer).a(fieldNumber, (Object) bytes);
      } else {
        int fieldNumber = extensionDescriptor.c();
        Object value = extension.getValue();
        ((qw1) writer).a(fieldNumber, value);
      }
    }
    yz1 unknownFields = ((ex1) message).zzifo;
    qw1 output = (qw1) writer;
    for (int i = 0; i < unknownFields.a; i++) {
      // Stored tags keep the wire type in the low three bits, so >>> 3 recovers the type id; for
      // example, tag 42 gives type id 5.
      output.a(unknownFields.b[i] >>> 3, unknownFields.c_4[i]);
    }
  }

  @Override
  public final int b(T message) {
    int size = 0;

    yz1 unknownFields = ((ex1) message).zzifo;
    int myUnknownData = unknownFields.d;
    // A d of -1 means no size is cached yet; the computed sum is stored in d, so later calls skip
    // the loop.
    if (myUnknownData == -1) {
      // Not cached yet: every unknown field is counted as a MessageSet item.
      myUnknownData = 0;
      for (int i = 0; i < unknownFields.a; i++) {
        int typeId = unknownFields.b[i] >>> 3;
        wv1 rawBytes = (wv1) unknownFields.c_4[i];
        // Each item is charged nw1.h(1) twice, plus the type id under field 2 and the raw bytes
        // under field 3.
        int tagsSize = nw1.h(1) << 1;
        int typeIdSize = nw1.c(2, typeId) + tagsSize;
        myUnknownData += nw1.a(3, rawBytes) + typeIdSize;
      }
      unknownFields.d = myUnknownData;
    }
    size += myUnknownData;
    if (c_4) {
      xw1 extensions = ((ex1.d) message).zzifv;
      int extensionsSize = 0;
      // The first loop sums the entries reached by index, and the second sums those from a.c();
      // the size adds both.
      for (int i = 0; i < extensions.a.b(); i++) {
        extensionsSize += xw1.c(extensions.a.a(i));
      }
      for (Iterator iterator = extensions.a.c().iterator(); iterator.hasNext();) {
        Map.Entry entry = (Map.Entry) iterator.next();
        extensionsSize += xw1.c(entry);
      }
      size += extensionsSize;
    }
    return size;
  }

  @Override
  public final void a(
      T message, byte[] data, int position, int limit, sv1 registers)
      throws nx1 {
    yz1 buffer = ((ex1) message).zzifo;
    // yz1.f is a shared default; a fresh yz1.b() replaces it before items are added, so the shared
    // instance is not filled.
    if (buffer == yz1.f) {
      buffer = yz1.b();
      ((ex1) message).zzifo = buffer;
    }
    ((ex1.d) message).j();
    ex1.f extension = null;
    while (position < limit) {
      position = c.b.b.c.b.j.d.a(data, position, registers);
      int startTag = registers.a;
      // Tag 11 is field 1 with wire type 3, (1 << 3) | 3, which opens an item group.
      if (startTag == 11) {
        int typeId = 0;
        wv1 rawBytes = null;

        while (position < limit) {
          position = c.b.b.c.b.j.d.a(data, position, registers);
          int tag = registers.a;
          int fieldNumber = tag >>> 3;
          int wireType = tag & 7;
          switch (fieldNumber) {
            case 2: {
              if (wireType == 0) {
                position = c.b.b.c.b.j.d.a(data, position, registers);
                typeId = registers.a;
                // Field 2 as a varint is the type id; registers.d serves as the registry for the
                // extension lookup.
                extension = (ex1.f) d_3.a(registers.d, a, typeId);
                continue;
              }
              break;
            }
            case 3: {
              // Known extensions cannot be parsed here.
              if (extension != null) {
                bz1 instance = bz1.c_4;
                throw new NoSuchMethodError();
              }
              if (wireType == 2) {
                position = c.b.b.c.b.j.d.e(data, position, registers);
                rawBytes = (wv1) registers.c;
                continue;
              }
              break;
            }
            default: {
              break;
            }
          }
          // Tag 12, (1 << 3) | 4, closes the item group; any other unrecognised field inside the
          // group is skipped.
          if (tag == 12) {
            break;
          }
          position = c.b.b.c.b.j.d.a(tag, data, position, limit, registers);
        }

        // An item is kept only if field 3 was seen; the type id stays 0 when field 2 is absent.
        if (rawBytes != null) {
          buffer.a((typeId << 3) | 2, rawBytes);
        }

        continue;
      }

      // A length-delimited field outside a group is treated as an item whose type id is its field
      // number.
      if ((startTag & 7) == 2) {
        extension = (ex1.f) d_3.a(registers.d, a, startTag >>> 3);
        if (extension != null) {
          bz1 instance = bz1.c_4;
          throw new NoSuchMethodError();
        } else {
          position = c.b.b.c.b.j.d.a(startTag, data, position, limit, buffer, registers);
        }
      } else {
        // Fields that are neither item groups nor length-delimited are skipped, not stored.
        position = c.b.b.c.b.j.d.a(startTag, data, position, limit, registers);
      }
    }
    // Any mismatch between the final position and limit fails with nx1.g().
    if (position != limit) {
      throw nx1.g();
    }
  }

  @Override
  public final void a(
      T message, lw1 reader, rw1 extensionRegistry)
      throws nx1 {
    vz1<?, ?> unknownFieldSchema = this.b;
    tw1<?> extensionSchema = this.d_3;
    // Unknown fields are fetched before parsing, and the finally block writes them back even when
    // parsing returns early or throws.
    Object unknownFields = unknownFieldSchema.a(message);
    extensionSchema.a(message);
    try {
      while (true) {
        // Integer.MAX_VALUE from q() marks the end of input.
        if (reader.q() == Integer.MAX_VALUE) {
          return;
        }
        final int startTag = reader.b;
        if (startTag == 11) {
          int typeId = 0;
          Object extension = null;
          wv1 rawBytes = null;
          // A buffered message set item. Parse the entire message set item now.
          while (reader.q() != Integer.MAX_VALUE) {
            int tag = reader.b;
            // Tag 16 is field 2 as a varint, (2 << 3) | 0, and tag 26 is field 3 length-delimited,
            // (3 << 3) | 2.
            if (tag == 16) {
              typeId = reader.k();
              extension = extensionSchema
                  .a(extensionRegistry, a, typeId);
            } else if (tag == 26) {
              if (extension != null) {
                ex1.f messageSetExtension = (ex1.f) extension;
                throw new NoSuchMethodError();
              } else {
                rawBytes = reader.j();
              }
            } else {
              // When r() returns false on an unrecognised tag, the item loop stops.
              if (!reader.r()) {
                break;
              }
            }
          }
          // An item must end on tag 12; otherwise nx1.e() is thrown.
          if (reader.b != 12) {
            throw nx1.e();
          }
          if (rawBytes != null) {
            if (extension != null) {
              ex1.f messageSetExtension = (ex1.f) extension;
              throw new NoSuchMethodError();
            } else {
              ((vz1) unknownFieldSchema).a(unknownFields, typeId, rawBytes);
            }
          }
        } else if ((startTag & 7) == 2) {
          Object extension = extensionSchema
              .a(extensionRegistry, a, startTag >>> 3);
          if (extension != null) {
            ex1.f messageSetExtension = (ex1.f) extension;
            throw new NoSuchMethodError();
          } else if (!((vz1) unknownFieldSchema).a(unknownFields, reader)) {
            return;
          }
        } else {
          // Skip fields that are not length-delimited.
          if (!reader.r()) {
              return;
          }
        }
      }
    } finally {
        ((vz1) unknownFieldSchema).a((Object) message, unknownFields);
    }
  }

  @Override
  public final void a(T message) {
    // Make all of the fields in the unknown field set immutable.
    ((ex1) message).zzifo.e = false;

    // Make all of the fields in the extension set immutable.
    ((ex1.d) message).zzifv.c();
  }
}
