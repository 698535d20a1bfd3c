/*
 * Sets up the music side once. init keeps the application context, opens the greenDAO database,
 * and binds AudioService with auto-create. Binding finishes asynchronously, so provider stays null
 * until onServiceConnected runs and goes null again if the service disconnects. Callers must check
 * it before use.
 */
package com.bm.sleep.widget.Music;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bm.sleep.AudioProvider;

/**
 * Music playback setup: opens the music database and binds AudioService; provider is usable once
 * bound.
 */
public class AudioHelper {

    public static AudioProvider provider;
    private static Context mContext;

    private static final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns the local stub when the service runs in this process, and a
            // proxy otherwise.
            provider = AudioProvider.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            provider = null;
        }
    };

    public static void init(Application application) {
        mContext = application;
        GreenDaoHelper.initDatabase(application);
        application.bindService(new Intent(application, AudioService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public static Context getContext() {
        return mContext;
    }
}
