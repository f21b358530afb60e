/*
 * Launches capture and playback activities for React Native and reports their results back.
 * startVideo and startRecording keep their promise or callbacks in fields. onActivityResult,
 * registered in the constructor, matches the Config request code and completes them with the file
 * path and a content URI from getFileContentUri. getVideoFirstFrame makes a thumbnail on a
 * background thread and saves it as a JPEG through bitmap2File into the proofFiles folder that
 * createSaveFile makes. Only one pending promise or callback pair per kind is kept, so a second
 * call before the result arrives replaces the first.
 */
package com.fenvedor.aenterprise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.imagepicker.FileProvider;
import com.fenvedor.aenterprise.config.Config;
import com.fenvedor.aenterprise.packageclass.CHPlayRecordingActivity;
import com.fenvedor.aenterprise.packageclass.CHRecordingActivity;
import com.fenvedor.aenterprise.packageclass.CHVideoActivity;
import com.fenvedor.aenterprise.packageclass.VideoPlayerActivity;
import com.fenvedor.aenterprise.utils.SystemUtils;
import com.fenvedor.aenterprise.utils.TimeUtils;
import com.fenvedor.aenterprise.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public class AnVideoHandler extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * Promise from the latest startVideo call, completed in onActivityResult for VIDEO_CODE.
     */
    private Promise videoCallBack;

    /**
     * Callbacks from the latest startRecording call: success gets the path and the URI, error gets
     * a message.
     */
    private Callback recordingCallBack;
    private Callback recordingErrorCallBack;

    public AnVideoHandler(@Nonnull ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        // Without this registration, onActivityResult would never receive the results of the
        // activities started here.
        reactApplicationContext.addActivityEventListener(this);
    }

    @ReactMethod
    public void createSaveFile(Callback successCallback, Callback errorCallback){
            // Works on the proofFiles folder under the external storage root. A missing folder is
            // created and success is reported unless createNewFile throws IOException. An existing
            // folder is reported as already present.
            File root=Environment.getExternalStorageDirectory();
            File dirs = new File(root, "proofFiles");
            if(!dirs.exists()){
                dirs.mkdirs();
                try {
                    dirs.createNewFile();
                    successCallback.invoke("创建文件成功");

                } catch (IOException e) {
                    errorCallback.invoke("创建文件失败,请检查权限");
                    e.printStackTrace();
                }
            }else {
                successCallback.invoke("文件夹已存在");
            }

    }

    /**
     * 打开视频拍摄工具
     */
    @ReactMethod
    public void startVideo(Promise videoCallBack){
        Intent intent=new Intent(getCurrentActivity(),CHVideoActivity.class);
        intent.putExtra("name","12323");
        getCurrentActivity().startActivityForResult(intent, Config.VIDEO_CODE);
        // The result comes back later through onActivityResult, which reads this field.
        this.videoCallBack = videoCallBack;
    }


    /**
     *  打开录音工具
     */
    @ReactMethod
    public void startRecording(Callback successCallback, Callback errorCallback){
        Intent intent=new Intent(getCurrentActivity(), CHRecordingActivity.class);
        getCurrentActivity().startActivityForResult(intent, Config.RECORDING_CODE);
        // The success and error callbacks are kept until onActivityResult answers RECORDING_CODE.
        this.recordingCallBack = successCallback;
        this.recordingErrorCallBack = errorCallback;
    }
    /**
     *  打开播放录音
     */
    @ReactMethod
    public void startPlayRecording(String filePath){
        Intent intent=new Intent(getCurrentActivity(), CHPlayRecordingActivity.class);
        intent.putExtra("filePath",filePath);
        // Started without a request code, so nothing is reported back to JavaScript.
        getCurrentActivity().startActivity(intent);
    }

    /**
     *  播放视频
     *  @param filePath 视频地址
     */
    @ReactMethod
    public void playerVideo(String filePath){
        Intent intent=new Intent(getCurrentActivity(), VideoPlayerActivity.class);
        intent.putExtra("filePath",filePath);
        getCurrentActivity().startActivity(intent);
    }


    /**
     *  获取视频第一帧
     *  @param filePath 视频地址
     */
    @ReactMethod
    public void getVideoFirstFrame(String filePath,Callback successCallback, Callback errorCallback){
        //获得视频第一帧
        new Thread() {
            @Override
            public void run() {
                // The thumbnail is sized to the screen width and height from SystemUtils. It runs
                // on its own thread, so the callbacks are also invoked from that thread.
                Bitmap bitmap = Utils.getVideoThumbnail(filePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND, SystemUtils.getWidth(getCurrentActivity()),
                        SystemUtils.getHeight(getCurrentActivity()));
                // No bitmap when the video can't be read, and bitmap2File returns null if the
                // write fails: both go to errorCallback.
                String framePath = bitmap == null ? null : bitmap2File(bitmap);
                if(framePath == null){
                    errorCallback.invoke("获取视频第一帧失败");
                    return;
                }
                successCallback.invoke(framePath);
            }
        }.start();

    }


    // 将bitmap转成文件
    public String bitmap2File(Bitmap bitmap) {
        // The file goes into proofFiles, which createSaveFile creates. If the folder is missing,
        // FileOutputStream throws FileNotFoundException, an IOException, and null is returned.
        File root=Environment.getExternalStorageDirectory();
        File dirs = new File(root, "proofFiles");
        // The name is the device UDID followed by the timestamp, so UDID "abc" and timestamp "123"
        // give proofFiles/abc123.jpg. A file already at that path is deleted first.
        File file = new File(dirs + "/" + SystemUtils.getUDID(getCurrentActivity().getBaseContext()) + TimeUtils.getTimeStamp() + ".jpg" );
        if (file.exists()) file.delete();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Saved as a JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled capture or recording is answered as an error.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == Config.VIDEO_CODE){
                System.out.println("进来了-----------------------------------------");
                // The video activity returns its path under "filePath", and both null and empty
                // paths reject the promise.
                String filePath = data.getStringExtra("filePath");
                if(filePath == null || filePath.equals("")){
                    videoCallBack.reject("没有获取视频路径");
                }else {
                    // The promise resolves with a map holding both the plain path and the content
                    // URI.
                    String fileUri = getFileContentUri(getCurrentActivity(),filePath).toString();
                    WritableMap result = Arguments.createMap();
                    result.putString("filePath",filePath);
                    result.putString("fileUri",fileUri);
                    videoCallBack.resolve(result);
                }

            }else if(requestCode == Config.RECORDING_CODE){
                // The recording activity uses the key "recoridFilePath", and only null counts as
                // missing here.
                String filePath = data.getStringExtra("recoridFilePath");

                if(filePath != null){
                    String fileUri = getFileContentUri(getCurrentActivity(),filePath).toString();
                    recordingCallBack.invoke(filePath,fileUri);
                }else {
                    recordingErrorCallBack.invoke("没有获取音频路径");
                }
            }
        }else if(requestCode == Config.VIDEO_CODE){
            videoCallBack.reject("取消拍摄视频");
        }else if(requestCode == Config.RECORDING_CODE){
            recordingErrorCallBack.invoke("取消录音");
        }
    }
    @Override
    public void onNewIntent(Intent intent) {
        // Incoming intents are only logged.
        Log.d("tag","ddd");
    }

    /**
     * Used for both video and audio paths. It shares its authority string with AnFileManage.
     */
    public static Uri getFileContentUri(Context context, String filePath) {
        return FileProvider.getUriForFile(context,"com.fenvedor.aenterprise.provider",new File(filePath));
    }

    //RN获取java的模式名字。到时候通过RN来调用这个模块
    @Nonnull
    @Override
    public String getName() {
        return "AnVideoHandler";
    }
}
