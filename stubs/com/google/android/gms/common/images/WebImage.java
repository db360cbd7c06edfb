package com.google.android.gms.common.images;

import android.net.Uri;

/** Stand-in for Google Play services' WebImage: an image by its address. */
public class WebImage {
    public WebImage(Uri url) {
    }
}
