/*
 * A bound service whose AIDL stub passes each AudioProvider call straight to the AudioController
 * singleton. Queue and player state therefore live in the controller, not in the service. Binder
 * calls from the same process run on the caller's own thread, and calls from another process run
 * on a binder thread.
 */
package com.bm.sleep.widget.Music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bm.sleep.AudioProvider;

import java.util.List;

/**
 * Music playback service: binding returns an AudioProvider whose calls go to the in-process
 * AudioController.
 */
public class AudioService extends Service {

    private final AudioProvider.Stub mBinder = new AudioProvider.Stub() {
        @Override
        public void setQueue(List<AudioBean> audios) {
            AudioController.getInstance().setQueue(audios);
        }

        @Override
        public void addAudio(AudioBean bean) {
            AudioController.getInstance().addAudio(bean);
        }

        @Override
        public void play() {
            AudioController.getInstance().play();
        }

        @Override
        public void playNext() {
            AudioController.getInstance().playNext();
        }

        @Override
        public void playPre() {
            AudioController.getInstance().playPre();
        }

        @Override
        public void pause() {
            AudioController.getInstance().pause();
        }

        @Override
        public void resume() {
            AudioController.getInstance().resume();
        }

        @Override
        public void release() {
            AudioController.getInstance().release();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every binding gets the same stub, so all clients drive the one controller.
        return mBinder;
    }
}
