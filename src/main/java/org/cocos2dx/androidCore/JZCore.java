/*
 * Bridges the game's script layer to Android services: saved-account recovery, device identifiers,
 * APK download and install, social image sharing, clipboard access, permission requests and
 * installed-app checks. init must run first, because every other method reads the static context
 * it stores; permissionInit then gathers the MAC and IMEI values that getNewDeviceID falls back
 * on. Results that arrive on other threads (download progress, share outcomes, install launch) are
 * passed back to script through Cocos2dxJavascriptJavaBridge.evalString inside runOnGLThread. All
 * state is static and shared, so the class assumes a single activity instance.
 */
package org.cocos2dx.androidCore;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cymezo.buyu.R;
import com.cymezo.buyu.wxapi.WXmanager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxWebView;

public class JZCore {
    /**
     * Set by init and read by every other method, either directly or through the helpers; any call
     * made before init dereferences null.
     */
    protected static AppActivity context;
    private static String tag = "BuYuGame";
    private static boolean hasSetTelephoneInfo = false;
    protected static String uuid;
    /**
     * Filled by setCTelephoneInfo from the wlan0 interface scan in getMacAddr; used as the third
     * fallback in getNewDeviceID.
     */
    private static String macAddress = "";//wifi本地mac地址
    /**
     * Filled by setCTelephoneInfo from WifiManager through getMacAddress; this is the last
     * fallback in getNewDeviceID.
     */
    private static String macAddress2 = "";//wifi本地mac地址
    private static String imeiSIM1 = ""; //IMEI1
    private static String imeiSIM2 = "";//IMEI2
    /**
     * Set only when a download completes; installApp refuses to run while it is still empty.
     */
    private static String apkDownLoadPath = ""; //下载完成的apk本地路径
    private static String imgDownLoadPath = ""; //分享图片的本地路径
    /**
     * Turned on by the first shareImage call and never turned off, so every later shareImageBackUp
     * call is routed to shareImage.
     */
    private static boolean isBackUp = false; //是否已经走过shareImage
    /**
     * A single permit that hands control between the caller of getClipBoardContents and the
     * UI-thread runnable that reads the clipboard.
     */
    public static Semaphore semaphore = new Semaphore(1);
    /**
     * Written by the UI-thread runnable and read by the waiting caller once the runnable has
     * released the semaphore.
     */
    public static String content;
    private static String accountInfo = "";//账号集合
    /**
     * Holds whatever getAccountParam last decrypted; it stays empty until getAccountParam
     * succeeds.
     */
    private static String accountInfoO = "";//从O起的参数，附带账号集合
    private static boolean hasGet = false;
    /**
     * Returns the string that init built, or an empty string when init found no saved ids or
     * decryption failed.
     */
    public static String getAccountInfo(){
        return accountInfo;
    }
    public static String getAccountFromO(){
        if (!hasGet) {
            if (accountInfoO.equals("")) {
                hasGet = true;
            }
        }
        return accountInfoO;
    }
    /**
     * Stores the activity, then rebuilds accountInfo from the encrypted login entries in the
     * preference file. The result has the form user,password,id&& for each stored id, followed by
     * the decrypted preUserIndex. For example, ids 7|9 whose entries decrypt to a/p and b/q give
     * a,p,7&&b,q,9&& and then the index.
     */
    public static void init(AppActivity appActivity) {
        context = appActivity;

        //计算出账号数据集合
        accountInfo = "";
        SharedPreferences sp = appActivity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);

        String userids = sp.getString("logon_user_id_string","");
        // With no saved id list there is nothing to decrypt, so accountInfo stays empty and the
        // method returns early.
        if(userids.equals("")){
            accountInfo = "";
            return ;
        }
        try{
            String userids_str = AesDecodeUtil.aesDecrypt(userids,"11111111222222223333333344444444");
            // The decrypted id list uses | as a separator; the pipe is escaped because split takes
            // a regular expression.
            String[] userids_array = userids_str.split("\\|");
            Log.d("hawang", userids_str);
            for(int i = 0; i < userids_array.length; i++){
                // Each id has its own password and user-name entries, keyed by the id. A missing
                // entry yields an empty string, which is then passed to aesDecrypt.
                String user_pwd = sp.getString("logon_user_pwd_" + userids_array[i],"");
                String user = sp.getString("logon_user_"+ userids_array[i],"");

                String user_pwd_str = AesDecodeUtil.aesDecrypt(user_pwd,"11111111222222223333333344444444");
                String user_str = AesDecodeUtil.aesDecrypt(user,"11111111222222223333333344444444");
                //拼串
                accountInfo += user_str + "," +
                        user_pwd_str + "," +
                        userids_array[i] + "&&";
            }
            //追加preUserIndex字段,需要进行解密
            String preUserIndex = sp.getString("logon_preUserIndex","");
            // The index is appended without a trailing separator, so it is always the last field
            // after the final &&.
            preUserIndex = AesDecodeUtil.aesDecrypt(preUserIndex,"11111111222222223333333344444444");
            accountInfo += preUserIndex;
        }
        catch (Exception e){
            accountInfo = "";//解密失败时不交出残缺的账号集合
            Log.d("hawang", e.getMessage());
        }
    }
    /**
     * Expects four dot-separated parts: two WeChat values followed by two QQ values. The limit of
     * 4 keeps any further dots in the last part, so a.b.c.d.e gives d.e as the fourth value. With
     * fewer than four parts, indexing the array throws ArrayIndexOutOfBoundsException.
     */
    public static void setUMParams(String params) {
        Log.d(tag, "init === "+params);
        String[] paramsArr = params.split("\\.",4);
        Log.d(tag , "setUMParams "+paramsArr[0]);
        // This is the same FileProvider authority that installApp uses, so the share SDK and the
        // installer resolve files through one provider.
        String provider = context.getPackageName() + ".provider";

        // 设置微信平台的appid和appsecret
        PlatformConfig.setWeixin(paramsArr[0],paramsArr[1]);
        PlatformConfig.setWXFileProvider(provider);
        // 设置QQ平台的appid和appkey
        PlatformConfig.setQQZone(paramsArr[2],paramsArr[3]);
        PlatformConfig.setQQFileProvider(provider);
    }

    /**
     * Runs its body once per process, guarded by hasSetTelephoneInfo. The order is: initialise the
     * share SDK, initialise WXmanager, collect the device identifiers, then run the activity's and
     * the helper's second-stage init.
     */
    public static void permissionInit(){
        if (!hasSetTelephoneInfo) {
            UMConfigure.init(AppActivity.app.getApplication(), "YOUR_UMENG_APPKEY", "umeng", 1, "");
            // 开启日志
            UMConfigure.setLogEnabled(true);
            WXmanager.init();

            // Runs before the second-stage init so that the identifier fields are filled by the
            // time anything else asks for them.
            setCTelephoneInfo();
            hasSetTelephoneInfo = true;
            Log.d(tag, "初始化 --- 读取特定类型传感器列表");
            AppActivity.app.init2();
            Cocos2dxHelper.init2(AppActivity.app);
        }
    }

    /**
     * Fills the four identifier fields. Every failure is swallowed, so a field that cannot be read
     * keeps its earlier value.
     */
    public static void setCTelephoneInfo() {
        Log.e("hawang","setCTelephoneInfo");
        TelephonyManager tm = (TelephonyManager) context.getSystemService
                (Context.TELEPHONY_SERVICE);

        macAddress = getMacAddr();
        macAddress2 = getMacAddress(context);
        try {
            // tm.getDeviceId is called only when READ_PHONE_STATE is granted; a refusal or a throw
            // leaves imeiSIM1 unchanged.
            if (checkPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
                imeiSIM1 = tm.getDeviceId(); //IMEI1
            }
        } catch (Exception e) {
        }
        // The slot-1 id is looked up by reflection: first through getDeviceIdGemini, then through
        // getDeviceId(int) if the first name is not found. If both fail, imeiSIM2 keeps its
        // earlier value.
        try {
            imeiSIM2 = getOperatorBySlot(context, "getDeviceIdGemini", 1);//IMEI2
        } catch (GeminiMethodNotFoundException e) {
            e.printStackTrace();
            try {
                imeiSIM2 = getOperatorBySlot(context, "getDeviceId", 1);//IMEI2
            } catch (GeminiMethodNotFoundException ex) {
                ex.printStackTrace();

            }
        }
    }
    /**
     * Only Error subclasses are caught here. The value returned is whatever WifiInfo reports,
     * which may be null.
     */
    public static String getMacAddress(Context context) {
        String macaddress = "";
        try {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macaddress = info.getMacAddress();
        } catch (Error e) {
            e.printStackTrace();
        }
        return macaddress;
    }
    /**
     * Scans the network interfaces for one named wlan0 (case ignored) and formats its hardware
     * address as uppercase hex pairs joined by colons.
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                // The interface exists but reports no address, so an empty string is returned
                // instead of the fixed fallback.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte is written as two hex digits plus a colon. For example, bytes 0x0A
                    // and 0x1B give 0A:1B:, and the step below removes the final colon to give
                    // 0A:1B.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception ex) {
        }
        // This fixed string is returned when no wlan0 interface is found or when enumeration
        // throws.
        return "02:00:00:00:00:00";
    }
    /**
     * Looks up a one-int-argument method by name on the runtime TelephonyManager class and calls
     * it with slotID. Returns the result's toString, or null when the call returns null.
     */
    private static String getOperatorBySlot(Context context,
                                            String predictedMethodName, int slotID)
            throws GeminiMethodNotFoundException {
        String inst = null;

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> telephonyClass;
        try {
            telephonyClass = Class.forName(telephonyManager.getClass()
                    .getName());

            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;
            Method getSimID = telephonyClass.getMethod(predictedMethodName,
                    parameter);

            Object[] obParameter = new Object[1];
            obParameter[0] = slotID;
            Object ob_phone = getSimID.invoke(telephonyManager, obParameter);

            if (ob_phone != null) {
                inst = ob_phone.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup, access or invocation failure becomes one checked exception carrying the
            // method name, which lets the caller try the next name.
            throw new GeminiMethodNotFoundException(predictedMethodName);
        }
        return inst;
    }
    private static class GeminiMethodNotFoundException extends Exception {

        private static final long serialVersionUID = -3241033488141442594L;

        public GeminiMethodNotFoundException(String info) {
            super(info);
        }
    }
    /**
     * Uses the same reflection pattern as getOperatorBySlot, but parses the result as an int and
     * reports true only when it equals SIM_STATE_READY.
     */
    private static boolean getSIMStateBySlot(Context context,
                                             String predictedMethodName, int slotID)
            throws GeminiMethodNotFoundException {

        boolean isReady = false;

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> telephonyClass;
        try {
            telephonyClass = Class.forName(telephonyManager.getClass()
                    .getName());

            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;
            Method getSimStateGemini = telephonyClass.getMethod(
                    predictedMethodName, parameter);

            Object[] obParameter = new Object[1];
            obParameter[0] = slotID;
            Object ob_phone = getSimStateGemini.invoke(telephonyManager,
                    obParameter);

            if (ob_phone != null) {
                int simState = Integer.parseInt(ob_phone.toString());
                if (simState == TelephonyManager.SIM_STATE_READY) {
                    isReady = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new GeminiMethodNotFoundException(predictedMethodName);
        }
        return isReady;
    }
    /**
     * Prefers the live IMEI from TelephonyManager when READ_PHONE_STATE is granted. Otherwise, or
     * when that IMEI is null or empty, it falls back to the cached values.
     */
    public static String getDeviceID() {
        String mdeviceID = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService
                (Context.TELEPHONY_SERVICE);
        if (checkPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
            mdeviceID = tm.getDeviceId(); //IMEI
            if (mdeviceID == null || mdeviceID.equals("")) {
                return getNewDeviceID();
            }
        } else {
            return getNewDeviceID();
        }
        return mdeviceID;
    }

    /**
     * The fallback order is IMEI1, then IMEI2, then the wlan0 MAC, then the WifiManager MAC. If
     * setCTelephoneInfo has not run, all four are empty and an empty string comes back.
     */
    public static String getNewDeviceID() {
        if (imeiSIM1 != null && !imeiSIM1.equals("")) {
            return imeiSIM1;
        } else if (imeiSIM2 != null && !imeiSIM2.equals("")) {
            return imeiSIM2;
        } else if (!macAddress.equals("")) {
            return macAddress;
        }
        return macAddress2;
    }

    public static String getDeviceName() {
        return android.os.Build.MODEL;
    }


    /**
     * From API 23 on, Context.checkSelfPermission is called by reflection, and any reflection
     * failure counts as not granted. On older releases the PackageManager check for this package's
     * own permissions is used.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }
    /**
     * The file name is the text after the last slash of the URL, so a URL ending in /dl/game.apk
     * gives game.apk. Anything after that slash, including a query string, becomes part of the
     * name.
     */
    public static String getCachePath(Context context, final String downUrl) {
        String apkName = downUrl.split("/")[downUrl.split("/").length - 1];
        Log.d(tag, "apk的名字   " + apkName);
        String cachePath;
        // Uses the external cache directory when external storage is mounted or not removable;
        // otherwise it uses the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath + "/" + apkName;
    }
    /**
     * Starts an asynchronous FileDownloader task into the cache path. Its listener reports
     * progress and errors to script and either installs on completion or leaves the install
     * pending.
     */
    public static void downLoadApk(final String downUrl) {
        Log.d(tag, "下载地址" + downUrl);
        FileDownloader.getImpl().create(downUrl)
                .setPath(getCachePath(context, downUrl))
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d(tag, "准备下载");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // 在此计算下载完成的百分比
                        // 值的范围0 ---- 100
                        int percent = (int) ((double) soFarBytes / totalBytes * 100);
                        Log.d(tag, "正在下载");
                        Log.d(tag, "已经下载 --- " + percent + "%");
                        // The percent is truncated, so 512 of 2048 bytes gives 25. The script call
                        // is posted with runOnGLThread so that it runs on the engine's GL thread
                        // rather than on the downloader's callback thread.
                        context.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("PackageManager.downloadProgress("+percent+")");
                            }
                        });
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.d(tag, "下载完成");
                        Log.d(tag, "本地下载地址 --- " + getCachePath(context, downUrl));
                        // The path is recomputed from the same URL, so it matches the path passed
                        // to setPath.
                        apkDownLoadPath = getCachePath(context, downUrl);
                        // 前台时直接安装，否则等回到前台再安装
                        if (context.isActive){
                            installApp();
                        } else {
                            context.needInstall = true;
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d(tag, "暂停下载");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.d(tag, "下载错误" + e);
                        // Script is told of a failure through a separate entry point, which
                        // carries no details of the error.
                        context.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("PackageManager.downloadError()");
                            }
                        });
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.d(tag, "下载警告");
                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                        Log.d(tag, "重新开始下载 --- ");
                    }
                }).start();
    }

    // 安装app
    public static void installApp() {
        // Returns without notice when no download has completed or when the file has since been
        // removed.
        if (apkDownLoadPath.equals("")) {
            Log.d(tag, "apk不存在");
            return;
        }
        Log.d(tag, "安装地址 --- "+apkDownLoadPath);
        File file = new File(apkDownLoadPath);
        if (!file.exists()) {
            return ;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 on, a file URI cannot be handed to another app, so a content URI from
        // FileProvider is used together with read and write grant flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces the NEW_TASK flag set just above; NEW_TASK is added back before
            // startActivity.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The installer is started only if some activity resolves the intent. Otherwise nothing
        // happens and script gets no callback.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resInfoList.size() > 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            JZCore.context.startActivity(intent);
            context.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(tag, "通知调起安装 --- ");
                    // This reports that the installer was launched, not that installation
                    // finished.
                    Cocos2dxJavascriptJavaBridge.evalString("PackageManager.callInstallSuccess()");
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            }
        }
    }
    public static String getCutoutInfo(){
        return CutoutInfo.getCutoutInfo();
    }

    /**
     * Stores the path passed in from script, replacing any earlier one.
     */
    public static void setShareImg(String imgDownLoadPath){
        Log.d(tag, "图片下载完成 --- " + imgDownLoadPath);
        JZCore.imgDownLoadPath = imgDownLoadPath;
    }

    /**
     * These hold a share request while the storage permission dialog (request code 123) is open,
     * so continueShareImage can replay it afterwards.
     */
    private static int _tempType = -1;
    private static String _tempImagePath = "";
    private static String _tempContent = "";
    /**
     * Shares one of the bundled drawables instead of a file. The path only picks which one:
     * inActive selects share_active, and any other value selects share_image. Once shareImage has
     * run, every call goes to shareImage.
     */
    public static void shareImageBackUp(final int type, final String imagePath, final String sText){
        if (isBackUp) shareImage(type, imagePath, sText);
        else {
            // Without storage permission the request is saved and the dialog is shown, and nothing
            // is shared on this call.
            if (!checkSharePermission()) {
                 _tempType = type;
                 _tempImagePath = imagePath;
                 _tempContent = sText;
                String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(context, mPermissionList, 123);
            } else {
                UMImage image;
                if (imagePath.equals("inActive")) {
                    image = new UMImage(context, R.drawable.share_active);//资源文件
                } else {
                    image = new UMImage(context, R.drawable.share_image);//资源文件
                }
                image.setThumb(image);
                shareImageFinal(image, type, sText);
            }
        }
    }
    //分享图片
    public static void shareImage(final int type, final String imagePath, final String sText){
        // Sets isBackUp before the permission check, so even a call that only opens the permission
        // dialog routes later backup calls here.
        isBackUp = true;
        if (!checkSharePermission()) {
            _tempType = type;
            _tempImagePath = imagePath;
            _tempContent = sText;
            String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(context, mPermissionList, 123);
        } else {
            UMImage image;
            // NO_CODE selects the bundled image without a thumbnail; any other value is treated as
            // a file path.
            if (imagePath.equals("NO_CODE")) {
                image = new UMImage(context, R.drawable.share_image);//资源文件
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                // A file that cannot be decoded ends the share silently, and no callback reaches
                // script.
                if (bitmap == null) {
                    Log.d("hawang", "bitmap=null");
                    return;
                }
                // Shares a full-size copy of the decoded bitmap, which also serves as the
                // thumbnail.
                Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                image = new UMImage(context, bitmap2);
                image.setThumb(image);
            }
            shareImageFinal(image, type, sText);
        }
    }
    /**
     * Replays the saved request through shareImageBackUp. The fields keep their last values, so
     * calling this without a pending request repeats the previous share.
     */
    public static void continueShareImage(){
        shareImageBackUp(_tempType, _tempImagePath, _tempContent);//走过shareImage时由它转给shareImage
    }
    /**
     * Turns the script's numeric type into a share platform, starts the share, and reports the
     * outcome to script as a code and a type through JZCore.shareCallBack.
     */
    private static void shareImageFinal(UMImage image, final int type, final String sText){
        SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;//分享类型
        // Type 1 maps to WEIXIN, 2 to WEIXIN_CIRCLE and 4 to QZONE. Any other value, such as 3,
        // keeps the WEIXIN default.
        switch (type) {
            case 1:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 4:
                shareMedia = SHARE_MEDIA.QZONE;
                break;
        }

        new ShareAction(context).withText(sText).withMedia(image).setPlatform(shareMedia).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // A success and a cancel both report code 200, so script cannot tell them apart.
                callBackJS(200, platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                String mess = t.getMessage();
                // Errors default to 40001. When the message contains 2008 after its first
                // character, the code becomes 40003 on the WeChat platforms or 40002 on QQ and
                // QZONE.
                int code = 40001;
                if(SHARE_MEDIA.WEIXIN == platform || SHARE_MEDIA.WEIXIN_CIRCLE == platform){
                    if (mess.indexOf("2008") > 0) {
                        code = 40003;
                    }
                } else if(SHARE_MEDIA.QZONE == platform || SHARE_MEDIA.QQ == platform){
                    if (mess.indexOf("2008") > 0) {
                        code = 40002;
                    }
                }
                callBackJS(code, platform);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                callBackJS(200, platform);
            }

            // Maps the platform back to the numbers shareImageFinal accepts. QQ, or any unlisted
            // platform, reports type 1.
            private void callBackJS(final int code, final SHARE_MEDIA platform){
                int type = 1;
                if(SHARE_MEDIA.WEIXIN == platform){
                    type = 1;
                } else if(SHARE_MEDIA.WEIXIN_CIRCLE == platform){
                    type = 2;
                } else if(SHARE_MEDIA.QZONE == platform){
                    type = 4;
                }
                final int shareType = type;
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("JZCore.shareCallBack("+code+","+shareType+")");
                    }
                });
            }
        }).share();
    }

    /**
     * Below API 23 the permissions are granted at install time, so this always returns true there.
     */
    private static boolean checkSharePermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//高于23,检查读写权限
            if(ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    /**
     * Blocks the calling thread until the UI thread has read the clipboard. It must not be called
     * on the UI thread, because the second acquire would wait for a runnable queued behind the
     * caller.
     */
    public static String getClipBoardContents() {
        Log.d(tag , "hawang  getClipBoardContents");
        try {
            // The first acquire takes the only permit, so the second acquire further down can
            // succeed only after the runnable releases it.
            semaphore.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 在UI线程读取剪切板，读取完成后释放信号量
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager clipboard = (ClipboardManager)
                            context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // An empty clipboard, a missing text item or an exception all leave content as
                    // an empty string; only the first item's text is read.
                    if (clipboard != null && clipboard.hasPrimaryClip()) {
                        content = "";//先清空
                        ClipData clip = clipboard.getPrimaryClip();
                        if (clip != null) {
                            if (clip.getItemCount() > 0) {
                                ClipData.Item item = clip.getItemAt(0);
                                //判断数据是否为空
                                if (item != null && item.getText() != null) {
                                    content = item.getText().toString();
                                }
                            }
                        }
                    }else{
                        content = "";
                    }
                } catch (Exception e) {
                    content = "";
                } finally {
                    // The release sits in finally so the waiting caller is always woken, even when
                    // reading the clipboard throws.
                    try {
                        semaphore.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        try {
            semaphore.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The permit is given back so that the next call can start with the same handoff.
            semaphore.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
    /**
     * Replaces the primary clip with plain text under the label simple text.
     */
    public static void copyContentToClipboard (String s) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("simple text", s);
        clipboard.setPrimaryClip(clipData);
    }

    public static void requestPermission(){
        if(ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Request code 200 keeps this request apart from the share flow's code 123.
            ActivityCompat.requestPermissions(context, permissions, 200);
        }
    }
    //退出app
    public static void killAppProcess() {
        // Kills every listed process of this app except the current one, then the current process,
        // then calls System.exit.
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo rapi : mList) {
            if (rapi.pid != android.os.Process.myPid())
                android.os.Process.killProcess(rapi.pid);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * The context argument is ignored; the check resolves the scheme against JZCore.context.
     */
    public static boolean isAliPayInstalled(Context context){
        return isInstalledByScheme("alipays://platformapi/startApp");
    }

    /**
     * The context argument is ignored; this checks for a fixed package name in the
     * installed-package list.
     */
    public static boolean isWeixinAvilible(Context context) {
        return isInstalledByPackage("com.tencent.mm");
    }

    public static String getPayAppInfo() {
        boolean bAli = isAliPayInstalled(context);
        boolean bWeChat = isWeixinAvilible(context);
        // Builds a query-style string such as wechat=1&alipay=0, where 1 means installed.
        return "wechat=" + (bWeChat?"1":"0") + "&alipay=" + (bAli?"1":"0");
    }

    //判断某个app是否安装
    public static int isFlgMhby(String packageName,int ver){
        // Returns 1 when the package is installed and its versionCode is at least ver, and 0 when
        // it is missing or older. For example, with ver 5, versionCode 3 gives 0. If
        // getPackageInfo throws, the result is still 1.
        PackageManager packageManager=context.getPackageManager();
        List<PackageInfo> packageInfos;
        packageInfos=packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for(int i=0;i<packageInfos.size();i++)
            {
                String packName=packageInfos.get(i).packageName;
                if(packName.equals(packageName))
                {
                    try {
                        PackageInfo info = packageManager.getPackageInfo(packageName, 0);
                        if(info.versionCode < ver){
                            return 0;
                        }
                    }
                    catch (Exception e){

                    }
                    return 1;
                }
            }
        }
        return 0;
    }
    //密码加密函数
    public static String encrypt(String seed,String clearText){
        // The seed goes first, which is the reverse of the parameter order of this method.
        return AesDecodeUtil.encrypt(seed, clearText);
    }
    /**
     * Decrypts the given text with the fixed key into accountInfoO. On failure only a log line is
     * written, and the previous value stays.
     */
    public static void getAccountParam(String param) {
        try{
            String default_key = "11111111222222223333333344444444";
            accountInfoO = AesDecodeUtil.aesDecrypt(param,default_key);
        }
        catch (Exception e){
            Log.d("hawang", e.getMessage());
        }
    }

    public static void getAccountClip(){
        try {
            // Must run off the UI thread, because getClipBoardContents blocks until the UI thread
            // has read the clipboard.
            getAccountParam(getClipBoardContents());
        } catch (Exception e) {
            Log.d("hawang", e.getMessage());
        }
    }

    //跳转到设置页面
    public static boolean goAndroidSetting(){
        // Opens this app's system details page as a new activity; the method always returns true.
        Intent mIntent= new Intent();
        mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        mIntent.setData(Uri.parse("package:"+context.getPackageName()));
        context.startActivity(mIntent);
        return true;
    }

    public static void trustAllHosts() {
        try {
            // Use the platform's default trust managers to validate certificate chains
            SSLContext sc = SSLContext.getInstance("TLS");
            // Passing null for the key and trust managers makes the context use the platform
            // defaults.
            sc.init(null, null, new SecureRandom());
            // This replaces the default factory for the whole process, so it affects every
            // HttpsURLConnection opened afterwards.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory()); // 使用系统默认的服务器校验
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 微信支付 浏览器设置之前  判断一下支付宝和微信和特殊app的安装情况，并传入json数据
    private static String prePayWebViewSet(String jsonData){
        // Starts from the wechat and alipay flags and appends one &pN=0|1 entry for each listed
        // package or scheme.
        String appInfo = JZCore.getPayAppInfo();
        try {
            // The JSON must hold the host and package keys. If one is missing, getString throws,
            // the exception is caught, and only the entries built so far are returned.
            org.json.JSONObject object = new org.json.JSONObject(jsonData);
            Cocos2dxWebView.setWeChatPayReferer(object.getString("host"));
            String pkgs = object.getString("package");
            if(pkgs.length() > 0){
                String[] pkgs_array = pkgs.split(",");
                for(int i =0;i < pkgs_array.length;i++){
                    String pkg = pkgs_array[i];
                    boolean bPkg = false;
                    if(pkg.indexOf("://")>0){
                        bPkg = isInstalledByScheme(pkg);
                    }
                    else{
                        bPkg = isInstalledByPackage(pkg);
                    }
                    appInfo += "&p" + i + "=" + (bPkg?"1":"0");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    // 设置白名单
    private static void setSchemeWhiteList(String jsonData){
        // The web view's scheme list is cleared first, so this replaces it rather than adding to
        // it. An empty input still adds one empty entry, because splitting an empty string yields
        // one element.
        String[] whiteSchemeArr = jsonData.split(",");
        Cocos2dxWebView.resetScheme();
        for(int index = 0;index < whiteSchemeArr.length;index++){
            Cocos2dxWebView.addScheme(whiteSchemeArr[index]);
        }
    }

    //判断app是否安装(通过scheme)
    private static boolean isInstalledByScheme(String scheme) {
        Uri uri = Uri.parse(scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Counts the app as installed when any activity can handle ACTION_VIEW for the URI.
        if (intent.resolveActivity(JZCore.context.getPackageManager()) != null) {
            return true;
        }
        return false;
    }

    //判断app是否安装(通过packagename)
    private static boolean isInstalledByPackage(String packageName) {
        // Scans the full installed-package list for an exact name match.
        PackageManager packageManager = JZCore.context.getPackageManager();
        List<PackageInfo> packageInfos;
        packageInfos=packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for(int i=0;i<packageInfos.size();i++)
            {
                String packName=packageInfos.get(i).packageName;
                if(packName.equals(packageName))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The body is empty, so calls have no effect.
     */
    public static void setNetGreatWall(int nStatus){

    }
    /**
     * Always returns an empty string, whatever the arguments.
     */
    public static String getGreatWallUrl(String furl,int iType){
        return "";
    }
}
