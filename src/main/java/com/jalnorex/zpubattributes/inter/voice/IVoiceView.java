/*
 * Voice UI updates: toggling the record and stop buttons, resetting results, and showing
 * successful data.
 */
package com.jalnorex.zpubattributes.inter.voice;

public interface IVoiceView {
    void showOrHideRecordBtn(boolean isPlaying);

    void showOrHideStopRecordBtn(boolean isPlaying);

    void resetVoiceResult();

    void showDataSuccess(String messageType,Object object);
}
