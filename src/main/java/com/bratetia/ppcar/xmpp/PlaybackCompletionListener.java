/*
 * Releases each MediaPlayer it is attached to once playback completes, so that player cannot be
 * used again.
 */
package com.bratetia.ppcar.xmpp;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final NotificationReceiver receiver;

    PlaybackCompletionListener(NotificationReceiver receiver){
	this.receiver = receiver;	
    }

    @Override
    public void onCompletion(MediaPlayer player) {
	player.release();
    }
}
