/*
 * Plays a raw sound resource once and runs a vibration pattern once.
 */
package com.ixnerex.checkout.v1.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.annotation.RawRes;

import com.ixnerex.core.CoreAndroidApplication;

public class CheckoutAndroidUtils {

    public static void playSound(final @RawRes Integer soundId, Context context){
        if (soundId == null) {
            return;
        }
        try {
            // MediaPlayer.create returns null when it fails, which makes the next call throw; the
            // catch below turns that into a logged warning.
            MediaPlayer mp = MediaPlayer.create(context, soundId);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each call creates its own player, which is released here only after playback
                    // ends.
                    mp.reset();
                    mp.release();
                }
            });
            mp.start();
        } catch (Exception exception) {
            CoreAndroidApplication.get().getExceptionHandler().logWarningException("Exception playing sound");
        }

    }

    public static void vibrate(long[] pattern, Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()){
            // A repeat index of -1 plays the pattern once instead of looping.
            vibrator.vibrate(pattern, -1);
        }
    }
}
