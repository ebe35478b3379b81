/*
 * Exposes methods to a WebView's JavaScript: opening an image URL in ShowImageActivity, and
 * recording voice notes. startRecord creates a timestamped .amr file under the package's folder on
 * external storage and starts a MediaRecorder writing to it. stopRecord ends recording and returns
 * the file's bytes as Base64, while cancelRecord ends it and deletes the file. Music volume is
 * saved and set to zero while recording and restored on stop or cancel. The recorder, current file
 * and saved volume are instance state shared across these calls.
 */
package com.xf.bridge.JavaScript;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class JavaScriptFunction {
    private  static  String LOG_TAG = "JavaScriptFunction";
    private MediaRecorder mediaRecorder;// 录音类
    private String fileName; // 录音文件
    private File recordFile; // 录音对象
    private int volume; // 系统音量

    public JavaScriptFunction(Context context) {
        mContext = context;
    }

    private Context mContext;
    @JavascriptInterface
    public void openImage(String imageurl) {
        Log.i(LOG_TAG,"图片地址："+imageurl);
        Intent intent = new Intent();
        intent.putExtra("imageurl",imageurl);
        intent.setClass(mContext,ShowImageActivity.class);
        mContext.startActivity(intent);
    }
    //开始录音
    @JavascriptInterface
    public void startRecord() {
        // Path pattern: external storage root / package name / vipRecord / current milliseconds
        // .amr, so each recording gets a new file.
        recordFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getPackageName() + "/vipRecord/" + System.currentTimeMillis()+".amr");
        //录音文件存放的路径
        if (!recordFile.getParentFile().exists()) {
            recordFile.getParentFile().mkdirs();
        }
        try {
            // A failed createNewFile is only printed; recording is still attempted with the same
            // path.
            recordFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 记录路径
        fileName = recordFile.getAbsolutePath();
        startRecordVoid();
    }
    //取消录音
    @JavascriptInterface
    public void cancelRecord() {
        cancelRecordVoid();
    }
    //结束录音
    @JavascriptInterface
    public String stopRecord() {
        stopRecordVoid();
        // If no recording was ever started, or it was cancelled, fileName is null or empty, the
        // file read fails, and "" is returned.
        return encodeBase64File(fileName);
    }
    //开始录音
    public boolean startRecordVoid() {
        if (mediaRecorder != null) {
            // A recorder still running is stopped first, which also restores the saved volume
            // before this recording mutes it again.
            stopRecordVoid();
        }
        mediaRecorder = new MediaRecorder();
        // 设置录音的声音来源
        try{

            // A failure to set the microphone source is only logged; the following setup calls
            // still run.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }catch (IllegalStateException e){
            Log.i(LOG_TAG,"设置录音源失败");
            e.printStackTrace();
        }

        // 设置录音的格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        // 设置录音文件的保存路径
        mediaRecorder.setOutputFile(fileName);
        // 设置录音的编码格式
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // 开始录音
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            Log.e(LOG_TAG,"准备失败");
            e.printStackTrace();
            // On prepare failure the recorder is released and nulled, so later stop or cancel
            // calls return early; startRecord does not check the false result.
            mediaRecorder.release();
            mediaRecorder = null;
            return false;
        }
        mediaRecorder.start();
        Log.i(LOG_TAG,"开始录音...");
        //开启录音时静音
        muteAudioFocus(true);
        return true;
    }
    public void stopRecordVoid() {
        if (mediaRecorder == null) {
            return;
        }
        // stop, reset, release then null: the object cannot be reused after release, and the null
        // check above depends on the field being cleared.
        mediaRecorder.stop();
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        Log.i(LOG_TAG,"停止录音");
        //停止录音时还原声音
        muteAudioFocus(false);
    }
    public void cancelRecordVoid() {
        if (mediaRecorder == null) {
            return;
        }
        mediaRecorder.stop();
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        Log.i(LOG_TAG,"停止录音");
        recordFile.delete();
        // Clearing fileName makes a later stopRecord read "" and return an empty string instead of
        // the deleted file.
        fileName = "";
        //取消录音时还原声音
        muteAudioFocus(false);
    }
    /**
     * 对目标文件进行Base64编码
     */
    public String encodeBase64File(String path) {
        try {
            File  file = new File(path);
            FileInputStream inputFile = new FileInputStream(file);
            // The buffer is sized to the whole file and filled by one read. Base64.DEFAULT inserts
            // line breaks into the output every 76 characters.
            byte[] buffer = new byte[(int)file.length()];
            inputFile.read(buffer);
            inputFile.close();
            return Base64.encodeToString(buffer,Base64.DEFAULT);
        } catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
    /**
     * 一键静音
     * @param ifmute
     */
    public void muteAudioFocus(boolean ifmute) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (ifmute) {
            //保存音量值
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            //设置静音
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_VIBRATE);
        } else {
            //取消设置静音
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_VIBRATE);
        }
    }
}
