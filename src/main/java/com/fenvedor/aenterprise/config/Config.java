/*
 * Request codes that match a module's started screens to the results handed back.
 */
package com.fenvedor.aenterprise.config;

public class Config {
    //拍摄视频的请求码
    public static final int VIDEO_CODE = 1001;
    //录音的请求码
    public static final int RECORDING_CODE = 1002;
}
