/*
 * Computes the SHA-1 of a file on a new thread and returns it as lowercase hex through
 * successCallback. The file is streamed in 100 KB chunks, so it is never held in memory whole.
 * Open and read failures go to errorCallback as a message. The elapsed time and the result are
 * printed to the console.
 */
package com.fenvedor.aenterprise;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.annotation.Nonnull;

import org.bouncycastle.util.encoders.Hex;

public class CHHashAPI extends ReactContextBaseJavaModule {

    public CHHashAPI(@Nonnull ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @ReactMethod
    public void sha1withFileUrl(String filePath, Callback successCallback, Callback errorCallback){
        new Thread(){

            @Override
            public void run() {
                //开始的时间
                long start = System.currentTimeMillis();
                MessageDigest messagedigest = null;
                try {
                    // The "SHA1" algorithm name is resolved by the installed security providers.
                    messagedigest = MessageDigest.getInstance("SHA1");
                    } catch (NoSuchAlgorithmException e1) {
                    e1.printStackTrace();
                    errorCallback.invoke("失败");
                    }

                FileInputStream in = null;
                try {
                    in = new FileInputStream(new File(filePath));
                    } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    errorCallback.invoke("失败");
                    return;
                    }

                    //100kb
                     byte[] buffer =new byte[1024 *100] ;
                     int len = 0;
                    while(true){

                        try {
                            // read returns -1 at end of file. A 256000-byte file is usually read
                            // as 102400, 102400 and 51200 bytes. read may return fewer bytes, so
                            // only len bytes go into the digest.
                            if ((len = in.read(buffer)) == -1) break;
                        } catch (IOException e) {
                            // a failed read reports the error once and stops, like a file that can't be opened
                            e.printStackTrace();
                            errorCallback.invoke("失败");
                            return;
                        }
                        messagedigest.update(buffer,0,len);
                      }

                      // SHA-1 gives 20 bytes, which become 40 hex characters.
                      byte[] byteArray = messagedigest.digest();
                      String s = new String(Hex.encode(byteArray));
                      //计算结果
                long end = System.currentTimeMillis();
                    System.out.println((end - start)+"毫秒");
                    System.out.println("计算结果:"+ s);
                    successCallback.invoke(s);

                // The stream is closed after the hash has been sent back.
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    errorCallback.invoke("失败");
                }
            }
        }.start();


    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript reaches this module by this name.
        return "CHHashAPI";
    }
}
