// Stand-in for the platform's hidden com.android.internal.util.Predicate, which Fresco 0.12 uses
// and android-all 35 no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
