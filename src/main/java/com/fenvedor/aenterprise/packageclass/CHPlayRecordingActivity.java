/*
 * Plays the audio file named by the intent's "filePath" extra as soon as the screen is created,
 * with that path shown as the only view, and frees the player when the screen is destroyed.
 */
package com.fenvedor.aenterprise.packageclass;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;

/**
 * 播放 "filePath" 指定的录音
 */
public class CHPlayRecordingActivity extends Activity {
    private final MediaPlayer player = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filePath = getIntent().getStringExtra("filePath");
        TextView view = new TextView(this);
        view.setText(filePath);
        setContentView(view);
        try {
            player.setDataSource(filePath);
            player.prepare();
            player.start();
        } catch (IOException e) {
            // An unreadable file is only logged: the screen stays open showing the path, with
            // nothing playing.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
