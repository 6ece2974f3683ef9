/*
 * Speech recognition lifecycle: init, start, stop, cancel, release, permission setup, and binding
 * the IVoiceView.
 */
package com.jalnorex.zpubattributes.inter.voice;

public interface IVoicePresenter {
    void initRecong();

    void release();

    void startRecongnize();

    void stopRecongnize();

    void cancelRecongnize();

    void initPermission();

    void setIView(IVoiceView iVoiceView);
}
