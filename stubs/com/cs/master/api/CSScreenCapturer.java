package com.cs.master.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the game platform SDK (not rebuilt): the game hands the SDK a way to capture its
 * screen.
 */
public interface CSScreenCapturer {
    Bitmap caputureImage();
}
