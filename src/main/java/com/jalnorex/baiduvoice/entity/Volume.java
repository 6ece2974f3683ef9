package com.jalnorex.baiduvoice.entity;

/**
 * 音量：asr.volume 事件的参数 JSON 解析后的内容
 */
public class Volume {
    // 音量百分比 0-100
    private int volumePercent;
    // 音量原始值
    private int volume;

    public int getVolumePercent() {
        return volumePercent;
    }

    public void setVolumePercent(int volumePercent) {
        this.volumePercent = volumePercent;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
