/*
 * Records microphone audio as AAC in a new MPEG-4 file under proofFiles from the moment the screen
 * opens, with a single stop button as its view. Pressing the button stops recording, returns the
 * file's absolute path with an OK result and closes the screen. Leaving the screen any other way
 * keeps the default cancelled result and returns no path.
 */
package com.fenvedor.aenterprise.packageclass;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.widget.Button;

import java.io.File;
import java.io.IOException;

/**
 * 录音:从麦克风录到 proofFiles 中的新文件,用户停止后结果的 "recoridFilePath" 为该文件路径
 */
public class CHRecordingActivity extends Activity {
    private MediaRecorder recorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File audioFile = CHVideoActivity.newProofFile(".m4a");
        recorder = new MediaRecorder();
        // MediaRecorder needs the source, then the format, then the encoder and the output file,
        // all before prepare(); another order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(audioFile.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // Without a prepared recorder the screen closes at once, so the caller gets a
            // cancelled result.
            finish();
            return;
        }
        recorder.start();

        Button stop = new Button(this);
        stop.setText("停止录音");
        stop.setOnClickListener(v -> {
            recorder.stop();
            setResult(RESULT_OK, new Intent().putExtra("recoridFilePath", audioFile.getAbsolutePath()));
            finish();
        });
        setContentView(stop);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recorder.release();
    }
}
