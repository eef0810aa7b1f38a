/*
 * Receives load events: onStart before work, then onSuccess with the image or null.
 */
package com.alnevio.online.util;

public interface ImageCallback {
    void onSuccess(Object object);

    void onStart();

}
