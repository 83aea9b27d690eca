/*
 * Gathers device and app details into an AppInfo obtained through get(), then turns its public
 * fields into JSON and URL-encodes the result for use as an HTTP header value. The private
 * constructor runs init once to fill screen size, CPU lines, version name and package name.
 * update(context) refreshes memory and network and returns the same object, so a caller can write
 * get().update(ctx).toHttpHeaderJson(). Until update has run, memory and network serialize as
 * empty strings.
 */
package com.kw13.lib.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Formatter;

import com.zenlenix.app.BaseApp;
import com.zenlenix.network.utils.NetWorkUtils;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.SingletonUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * 描述：App info；通用的App状态信息，由http header等其他接口方式上传
 */
public class AppInfo {

    /**
     * Factory handed to SingletonUtils; its newInstance is the only caller of the private
     * constructor, and get() reaches it through getInstance.
     */
    private static SingletonUtils<AppInfo> singletonUtils = new SingletonUtils<AppInfo>() {
        @Override
        protected AppInfo newInstance() {
            return new AppInfo();
        }
    };

    public String client = "Android";
    public String model = Build.MODEL;
    public String versionName = "";
    public String packageName = "";
    public String release = Build.VERSION.RELEASE;
    public String sdk = String.valueOf(Build.VERSION.SDK_INT);
    public String brand = Build.BRAND;
    public String rom = Build.DISPLAY;
    public String manufacturer = Build.MANUFACTURER;
    public String size = "";
    public String cpu = "";
    public String cpuMHz = "";
    public String memory = "";
    public String network = "";
    public String userType = "Doctor";

    private AppInfo() {
        init();
    }

    public static AppInfo get() {
        return singletonUtils.getInstance();
    }

    /**
     * 初始化获取需要时间成本的信息
     */
    public void init(){
        // Width then height, e.g. 1080 and 1920 give "1080x1920".
        size = DisplayUtils.getScreenWidth() + "x" + DisplayUtils.getScreenHeight();
        // getCpuInfo always returns a two-element array, so indexes 0 and 1 exist even when
        // reading /proc/cpuinfo fails.
        String[] cpuInfo = getCpuInfo();
        cpu = cpuInfo[0];
        cpuMHz = cpuInfo[1];
        // May set versionName to null rather than "" if the package lookup fails.
        versionName = getVersionName(BaseApp.getInstance());
        // Taken from the Java package of the application class, which can differ from the Android
        // package name used in getVersionName.
        packageName = getPackageName();
    }

    /**
     * 更新App状态信息，需要实时更新的信息
     */
    public AppInfo update(Context context){
        String[] memoryInfos = getMemoryInfos(context);
        // E.g. "total:3.8 GB  avail:1.2 GB"; below API 16 the total part is empty.
        memory = "total:"+memoryInfos[0]+"  avail:"+memoryInfos[1];
        network = NetWorkUtils.getNetworkTypeName(context);
        // Returning this lets update chain straight into toHttpHeaderJson.
        return this;
    }


    public String toHttpHeaderJson() {
        // The one-argument encode uses the platform default charset and turns spaces into + and
        // braces and quotes into %XX escapes, so the JSON fits in a single header value.
        return URLEncoder.encode(GsonUtils.get().toJson(this));
    }

    /**
     * 获取版本名称
     */
    private String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 获取包名
     */
    private String getPackageName() {
        return BaseApp.getInstance().getClass().getPackage().getName();
    }

    /**
     * 获取CPU信息，不同的设备获取到的cpu info 可能不准
     */
    private String[] getCpuInfo() {
        FileReader fr;
        BufferedReader br = null;
        String[] cpuInfo = new String[]{"", ""};
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr, 8192);
            // 注意readLine()调用顺序
            br.readLine();
            br.readLine();
            br.readLine();
            br.readLine();
            // After four skipped lines, the fifth and sixth lines of the file are read as the
            // vendor and frequency entries; nothing checks their keys.
            String stringCompany = br.readLine();
            String stringFrequency = br.readLine();
            // Keeps the text after the first colon, including its leading space; a missing line or
            // one with no colon leaves the values empty, as a failed read does.
            cpuInfo[0] = stringCompany.split(":")[1];
            cpuInfo[1] = stringFrequency.split(":")[1];
        } catch (IOException | NullPointerException | ArrayIndexOutOfBoundsException e) {
            // 读取失败时返回空值
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                // 忽略关闭异常
            }
        }
        return cpuInfo;
    }

    private String[] getMemoryInfos(Context context) {
        String[] memory = {"", ""};
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memoryInfo);
        // MemoryInfo.totalMem only exists from API 16, so older devices keep an empty total.
        if (Build.VERSION.SDK_INT >= 16) {
            memory[0] = Formatter.formatFileSize(context, memoryInfo.totalMem);
        }
        memory[1] = Formatter.formatFileSize(context, memoryInfo.availMem);

        return memory;
    }

}
