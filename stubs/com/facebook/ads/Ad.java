// Stand-in for Facebook Audience Network's Ad: never invalidated; destroying does nothing.
package com.facebook.ads;

public interface Ad {

    default boolean isAdInvalidated() {
        return false;
    }

    default void destroy() {
    }
}
