/*
 * Looks up, builds and caches one object per message class, with a shared instance in c. Method a
 * checks the ConcurrentHashMap b first. On a miss it rejects classes that extend neither x_2 nor,
 * when d1_2.a is non-null, d1_2.a. It then asks the m0_2 in field a for a b1_2 describing the
 * class. It picks the constructor from the bit values 2 and 1 of that b1_2's d field and from
 * whether the class extends x_2, then stores the result in b.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.concurrent.ConcurrentHashMap;

public final class z0_2 {
  public static final z0_2 c = new z0_2();
  public final m0_2 a;
  public final ConcurrentHashMap b = new ConcurrentHashMap<>();

  public z0_2() {
    this.a = new m0_2();
  }

  public final c1_2 a(Class messageType) {
    b0_2.a(messageType, "messageType");
    c1_2 schema = (c1_2) this.b.get(messageType);
    if (schema == null) {
      m0_2 newInstance = this.a;
      if (!x_2.class.isAssignableFrom(messageType)) {
        Class generatedMessageClass = d1_2.a;
        if (generatedMessageClass != null && !generatedMessageClass.isAssignableFrom(messageType)) {
          throw new IllegalArgumentException(
              "Message classes must extend GeneratedMessageV3 or GeneratedMessageLite");
        }
      }
      b1_2 messageInfo = ((l0_2) newInstance.a).a(messageType);
      a_2 defaultInstance = messageInfo.a;
      // Bit value 2 of d selects u0_2, built around the default instance. Otherwise t0_2.B is
      // used, and bit value 1 decides whether an extension argument is passed or null is passed in
      // its place.
      if ((messageInfo.d & 2) == 2) {
        if (x_2.class.isAssignableFrom(messageType)) {
          schema = new u0_2(d1_2.d, r_2.a, defaultInstance);
        } else {
          g1_2 unknownFieldSchema = d1_2.b;
          q_2 extensionSchema = r_2.b;
          // r_2.b may be null. This path fails fast with IllegalStateException instead of handing
          // u0_2 a null extension argument.
          if (extensionSchema == null) {
            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
          }
          schema = new u0_2(unknownFieldSchema, extensionSchema, defaultInstance);
        }
      } else if (x_2.class.isAssignableFrom(messageType)) {
        if ((messageInfo.d & 1) != 1) {
          schema = t0_2.B(messageInfo, w0_2.b, j0_2.b, d1_2.d, null, p0_2.b);
        } else {
          schema = t0_2.B(messageInfo, w0_2.b, j0_2.b, d1_2.d, r_2.a, p0_2.b);
        }
      } else if ((messageInfo.d & 1) != 1) {
        schema = t0_2.B(messageInfo, w0_2.a, j0_2.a, d1_2.c, null, p0_2.a);
      } else {
        v0_2 newInstanceSchema = w0_2.a;
        h0_2 listFieldSchema = j0_2.a;
        g1_2 unknownFieldSchema = d1_2.b;
        q_2 extensionSchema = r_2.b;
        if (extensionSchema == null) {
          throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
        }
        schema = t0_2.B(messageInfo, newInstanceSchema, listFieldSchema, unknownFieldSchema, extensionSchema, p0_2.a);
      }
      // Two threads can miss the cache together and each build an object. putIfAbsent keeps
      // whichever was stored first, and both callers return that one, so every caller for a class
      // gets the same stored object.
      c1_2 previous = (c1_2) this.b.putIfAbsent(messageType, schema);
      if (previous != null) {
        return previous;
      }
    }
    return schema;
  }
}
