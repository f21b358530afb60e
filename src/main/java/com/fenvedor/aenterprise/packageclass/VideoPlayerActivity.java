/*
 * Plays the video at the intent's "filePath" extra in a VideoView that is the screen's only view,
 * starting as soon as the screen is created.
 */
package com.fenvedor.aenterprise.packageclass;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * 播放 "filePath" 指定的视频
 */
public class VideoPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setVideoPath(getIntent().getStringExtra("filePath"));
        videoView.start();
    }
}
