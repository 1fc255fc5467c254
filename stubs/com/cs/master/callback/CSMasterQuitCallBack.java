package com.cs.master.callback;

/**
 * Stand-in for the game platform SDK (not rebuilt): the answer of the platform's quit UI.
 */
public interface CSMasterQuitCallBack {
    void quit();

    void cancel();
}
