/*
 * Shows the permissions this app requests as a scrolling list of titled explanations. launch opens
 * the screen. onCreate makes the status bar transparent, inflates the layout and wires the back
 * icon. It then builds the rows with getPermissionList and hands them to PermissionAdapter.
 * getPermissionList matches the manifest's requested permission names against a fixed catalogue
 * and merges entries that share a title into one row.
 */
package com.alvolor.cambodia.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.cambodia.R;

import model.PermissionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限管理
 */
public class PermissionsActivity extends AppCompatActivity {

    /**
     * Uses an explicit intent with no extra flags, so the caller's context must be able to start
     * an activity directly, as an Activity can.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, PermissionsActivity.class));
    }

    public void setupImmersiveWindow() {
        final Window window = getWindow();
        // The layout flags let content draw under the status bar, and the light-status-bar flag
        // asks for dark status icons over a light background.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // setStatusBarColor only takes effect while this flag is set, so the order of these two
        // calls matters.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    // Returns one entry per title for the permissions this app declares; null if the package info can't be read
    public final ArrayList<PermissionItem> getPermissionList() {
        // Several catalogue entries share a title, and each title becomes a single row. A
        // catalogue entry matches a requested permission only when its permission string equals
        // the requested name exactly.
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem("日历权限", Manifest.permission.WRITE_CALENDAR, "当你写入日程，但不可读取时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("日历权限", Manifest.permission.READ_CALENDAR, "当你允许程序读取日程信息时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("相机权限", Manifest.permission.CAMERA, "当你允许访问摄像头拍照、录像、扫描、上传图片时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("通讯录权限", "android.permission.CONTACTS", "当你允许应用访问联系人通讯录信息时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("通讯录权限", Manifest.permission.READ_CONTACTS, "当你允许应用读取联系人时需要设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("通讯录权限", Manifest.permission.WRITE_CONTACTS, "当你写入联系人，但不可读取时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("位置权限", Manifest.permission.ACCESS_FINE_LOCATION, "当你通过GPS芯片接收卫星的定位信息，定位精度达10米以内时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("位置权限", Manifest.permission.ACCESS_COARSE_LOCATION, "当你通过WiFi或移动基站的方式获取用户错略的经纬度信息，定位精度大概误差在30~1500米时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("麦克风权限", Manifest.permission.RECORD_AUDIO, "当你录制声音通过手机或耳机的麦克时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("电话权限", Manifest.permission.READ_PHONE_STATE, "当你访问电话状态时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("电话权限", Manifest.permission.CALL_PHONE, "当你允许程序从非系统拨号器里输入电话号码时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("通话记录", Manifest.permission.READ_CALL_LOG, "当你读取通话记录时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("通话记录", Manifest.permission.WRITE_CALL_LOG, "当你允许程序写入（但是不能读）用户的联系人数据时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("语音邮件", "android.permission.ADD_VOICEMAIL", "当你允许一个应用程序添加语音邮件系统时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("视频服务", Manifest.permission.USE_SIP, "当你允许程序使用SIP视频服务时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("电话权限", Manifest.permission.PROCESS_OUTGOING_CALLS, "当你允许程序监视，修改或放弃播出电话时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("传感器权限", Manifest.permission.BODY_SENSORS, "当你允许应用程序访问数据从传感器的用户使用 衡量他/她的体内正在发生什么,比如心率，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("短信权限", Manifest.permission.SEND_SMS, "当你发送短信时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("短信权限", Manifest.permission.RECEIVE_SMS, "当你接收短信时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("短信权限", Manifest.permission.READ_SMS, "当你读取短信内容时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("短信权限", Manifest.permission.RECEIVE_WAP_PUSH, "接收WAP PUSH信息时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("短信权限", Manifest.permission.RECEIVE_MMS, "当你接收彩信时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("存储权限", Manifest.permission.READ_EXTERNAL_STORAGE, "当你程序可以读取设备外部存储空间（内置SDcard和外置SDCard）的文件时需设置此权限，关闭后您将无法使用该功能"));
        permissionItems.add(new PermissionItem("存储权限", Manifest.permission.WRITE_EXTERNAL_STORAGE, "当你允许程序写入外部存储，如SD卡上写文件，需设置此权限，关闭后您将无法使用该功能"));
        Map<String, PermissionItem> map = new HashMap<>();
        PackageInfo packageInfo = null;
        try {
            // GET_PERMISSIONS is what makes requestedPermissions hold the manifest's
            // uses-permission names.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure packageInfo stays null, which leads to the null return below.
            e.printStackTrace();
        }
        if (packageInfo != null) {
            String[] permissions = packageInfo.requestedPermissions;
            // For each requested name, the inner loop takes the first catalogue entry with the
            // same permission string. The break stops the search there, so a name is merged at
            // most once.
            for (String permissionCode : permissions) {
                for (PermissionItem bean : permissionItems) {
                    if (TextUtils.isEmpty(permissionCode))
                        continue;
                    if (permissionCode.equals(bean.getPermission())) {
                        String title = bean.getTitle();
                        // Example: if the manifest requests WRITE_CALENDAR and then READ_CALENDAR,
                        // the first stores its entry under the shared calendar title. The second
                        // then finds that title and appends its description after a newline, so
                        // one row shows both texts. The stored object is the catalogue item itself
                        // and is changed in place. The catalogue is rebuilt on every call, so no
                        // change carries over between calls.
                        if (map.containsKey(title)) {
                            PermissionItem permissionBean = map.get(title);
                            if (permissionBean != null) {
                                permissionBean.setDescription(String.format("%s\n%s", permissionBean.getDescription(), bean.getDescription()));
                                map.put(title, permissionBean);
                            }
                        } else {
                            map.put(title, bean);
                        }
                        break;
                    }
                }
            }
            // Row order follows HashMap iteration, not catalogue or manifest order. Requested
            // permissions missing from the catalogue get no row, and titles with no requested
            // permission are absent.
            ArrayList<PermissionItem> permissionList = new ArrayList<>();
            for (String key : map.keySet()) {
                permissionList.add(map.get(key));
            }
            return permissionList;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are applied before the layout is inflated.
        setupImmersiveWindow();
        setContentView(R.layout.activity_permissions);
        // The back icon closes this screen and returns to whatever launched it.
        findViewById(R.id.mBackIv).setOnClickListener(this::onBackClicked);
        RecyclerView mRv = findViewById(R.id.mRv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The list is built on the main thread during onCreate, and the value passed in can be
        // null when the package info lookup fails.
        PermissionAdapter adapter = new PermissionAdapter(this, getPermissionList());
        mRv.setAdapter(adapter);
    }

    /**
     * Has the single-View signature of View.OnClickListener, so it can be passed as a method
     * reference above.
     */
    private void onBackClicked(View view) {
        finish();
    }
}
