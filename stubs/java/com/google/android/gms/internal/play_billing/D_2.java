// Stand-in for the Google Play Billing library (billing client), written for tests; not that library's code.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Collection;

/** An immutable list. */
public final class D_2 extends AbstractList {
  private final Object[] items;

  private D_2(Object[] items) {
    this.items = items;
  }

  /** An immutable copy of the collection. */
  public static D_2 k(Collection c) {
    return new D_2(c.toArray());
  }

  @Override
  public Object get(int index) {
    return items[index];
  }

  @Override
  public int size() {
    return items.length;
  }
}
