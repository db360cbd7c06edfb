package com.google.android.gms.cast;

/** Stand-in for the Cast SDK's MediaTrack (a text, audio or video track); no track is sent here. */
public class MediaTrack {
}
