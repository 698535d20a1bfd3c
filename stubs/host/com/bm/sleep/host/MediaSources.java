/*
 * Stands in for the media framework's part of opening a data source, which Robolectric's
 * MediaPlayer leaves to its caller: a HostDriver hook tells ShadowMediaPlayer how long each
 * source plays, read from the WAV header the stand-in server sends for its music files.
 */
package com.bm.sleep.host;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class MediaSources {

    private MediaSources() {
    }

    /** Installs the provider: each source plays for its WAV length and prepares at once. */
    static void install(HostDriver driver) {
        ShadowMediaPlayer.setMediaInfoProvider(MediaSources::info);
    }

    /** The source's URL (DataSource keeps it in a private field). */
    private static String url(DataSource source) throws ReflectiveOperationException {
        Field field = DataSource.class.getDeclaredField("dataSource");
        field.setAccessible(true);
        return (String) field.get(source);
    }

    private static ShadowMediaPlayer.MediaInfo info(DataSource source) {
        try (InputStream in = new URL(url(source)).openStream()) {
            byte[] header = in.readNBytes(44);
            ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            // bytes 28-31: byte rate; 40-43: size of the sample data
            int millis = (int) (b.getInt(40) * 1000L / b.getInt(28));
            return new ShadowMediaPlayer.MediaInfo(millis, 0);
        } catch (Exception e) {
            // a source that cannot be opened fails as it would on a device
            return null;
        }
    }
}
