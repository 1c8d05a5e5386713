/*
 * Hosts the game. On creation it publishes itself in the static app field, starts FileDownloader
 * and hands itself to JZCore. isActive tracks whether it is in the foreground, so an APK download
 * that finishes in the background can be installed on return. onResume clears needInstall before
 * installing. Once every permission of request 123 is granted, it resumes the pending share.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;

import com.liulishuo.filedownloader.FileDownloader;

import org.cocos2dx.androidCore.JZCore;
import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.List;

public class AppActivity extends Cocos2dxActivity {
    public static AppActivity app;
    public boolean isActive = false; //是否在前台
    public boolean needInstall = false; //下载完成时不在前台，回到前台再安装

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app is static and holds the latest created activity; a second onCreate replaces it.
        app = this;
        FileDownloader.setup(this);
        JZCore.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        if (needInstall) {
            // Cleared before installing, so a later resume does not start a second install.
            needInstall = false;
            JZCore.installApp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123: 分享所需的读写权限，授权后继续分享
        if (requestCode == 123 && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            JZCore.continueShareImage();
        }
    }

    //读取特定类型传感器列表
    public void init2() {
        // With no accelerometer the list is empty and the log shows 0.
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        Log.d("BuYuGame", "加速度传感器数量 --- " + sensors.size());
    }
}
