/*
 * Hands video capture to the camera app, telling it to write a new timestamped .mp4 under
 * proofFiles through a content URI that it is granted write access to. It then passes on an OK
 * result holding the absolute path, or a cancel. The screen shows nothing of its own, and
 * newProofFile is also used by the recording screen.
 */
package com.fenvedor.aenterprise.packageclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.fenvedor.aenterprise.AnVideoHandler;
import com.fenvedor.aenterprise.utils.TimeUtils;

import java.io.File;

/**
 * 拍摄视频:交给相机拍摄到 proofFiles 中的新文件,结果的 "filePath" 为该文件路径
 */
public class CHVideoActivity extends Activity {
    private static final int CAPTURE_CODE = 1;
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoFile = newProofFile(".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AnVideoHandler.getFileContentUri(this, videoFile.getAbsolutePath()));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAPTURE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; the camera's data intent is ignored because the output
        // file was fixed before capture started.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("filePath", videoFile.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    // proofFiles 中以时间戳命名的新文件
    static File newProofFile(String suffix) {
        File dirs = new File(Environment.getExternalStorageDirectory(), "proofFiles");
        // The result of mkdirs is ignored; it is false when the folder already exists.
        dirs.mkdirs();
        return new File(dirs, TimeUtils.getTimeStamp() + suffix);
    }
}
