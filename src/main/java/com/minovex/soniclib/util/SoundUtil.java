/*
 * Reads the current and maximum volume of the music stream from AudioManager. Any throwable is
 * logged and turned into 0, so a muted stream and a failed lookup look the same to callers.
 * Dividing the two values gives the relative level, for example 7 of 15.
 */
package com.minovex.soniclib.util;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class SoundUtil {

    public static int getSoundVolume(Context context){
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Throwable e) {
            Log.e("SoundUtil GetVolume", e.getMessage());
            return 0;
        }
    }

    public static int getMaxSoundVolume(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } catch (Throwable e) {
            Log.e("SoundUtil GetMaxVolume", e.getMessage());
            return 0;
        }
    }
}
