package com.xw.camera.sweettaste.ui.huoshan;

/**
 * Result of one HSUtils.loadHS call; either method may be called off the main thread.
 */
public interface HSCallBack {

    void error();

    void finish(String result);
}
