/*
 * Single-method listener whose implementers refresh playback when update is called.
 */
package com.jalrarix.decoration.http;

public interface UpdateVideoplay {
    /**
     * 刷新播放
     */
    public void update();
}
