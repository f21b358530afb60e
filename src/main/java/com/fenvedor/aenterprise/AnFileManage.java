/*
 * Exposes two React Native methods for local files. One loads a whole file into memory through
 * getBytes and returns its SM3 digest as hex through a callback. The other turns a file path into
 * a content URI under the FileProvider authority and answers through a promise. Failures reach
 * JavaScript as Chinese message strings rather than exceptions.
 */
package com.fenvedor.aenterprise;

import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.imagepicker.FileProvider;
import com.fenvedor.aenterprise.mlq.sm.SM3Digest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.annotation.Nonnull;

import org.bouncycastle.util.encoders.Hex;

public class AnFileManage extends ReactContextBaseJavaModule {

    public AnFileManage(@Nonnull ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    /**
     * Hashes the file at path and never reads fileName. A null from getBytes, for a missing or
     * unreadable file, ends in errorCallback.
     */
    @ReactMethod
    public void homeDirectoryPathWithFileName(String path,String fileName,Callback successCallback,Callback errorCallback){
        byte[] sourceData = getBytes(path);
        if(sourceData == null){
            errorCallback.invoke("读取文件失败");
            return;
        }
        // SM3 gives a 256-bit digest, so doFinal fills all 32 bytes from offset 0 and Hex turns
        // them into 64 characters.
        byte[] md = new byte[32];
        SM3Digest digest = new SM3Digest();
        digest.update(sourceData, 0, sourceData.length);
        digest.doFinal(md, 0);
        String s = new String(Hex.encode(md));
        System.out.println(s.toUpperCase());//摘要结果

        // The callback gets the lowercase hex from Hex.encode; only the console line above is
        // uppercased.
        successCallback.invoke(s);
    }

    @ReactMethod
    public void getAudioContentUri(String filePath,Promise promise){
        Uri uri= FileProvider.getUriForFile(getCurrentActivity(),"com.fenvedor.aenterprise.provider",new File(filePath));
        // Rejects only when the URI string is empty.
        if(uri.toString().length() == 0){
            promise.reject("没有找到文件");
            return;
        }
        promise.resolve(uri.toString());
    }


    /**
     * Reads in chunks of up to 1000 bytes until read returns -1, so a 2500-byte file ends up whole
     * in the array. Any open or read failure returns null.
     */
    private byte[] getBytes(String fileName){
        File file=new File(fileName);
        FileInputStream in= null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out=new ByteArrayOutputStream(1000);
            byte[] b=new byte[1000];
            int len=0;
            while((len=in.read(b))!=-1){
                out.write(b,0,len);
            }
            in.close();
            out.close();
            return out.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    //RN获取java的模式名字。到时候通过RN来调用这个模块
    @Nonnull
    @Override
    public String getName() {
        return "AnFileManage";
    }
}
