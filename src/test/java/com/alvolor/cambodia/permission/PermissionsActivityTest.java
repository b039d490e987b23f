/*
 * Drives the permissions screen under Robolectric and checks its rows, the merging of permissions
 * that share a title, and the empty case when the app's package info is missing. open() starts the
 * screen as PermissionsActivity.launch does, by taking the intent launch fires from a plain host
 * activity and building the screen with it. Each test then reads either the RecyclerView's rows or
 * getPermissionList directly.
 */
package com.alvolor.cambodia.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.cambodia.R;

import model.PermissionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private PermissionsActivity open() {
        Activity launcher = Robolectric.setupActivity(Activity.class);
        PermissionsActivity.launch(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(PermissionsActivity.class, started).setup().get();
    }

    @Test
    public void showsDeclaredPermissionsAndBackCloses() {
        PermissionsActivity activity = open();
        RecyclerView rv = activity.findViewById(R.id.mRv);
        assertEquals(1, rv.getChildCount());
        assertEquals("麦克风权限", ((TextView) rv.getChildAt(0).findViewById(R.id.mTitleTv)).getText().toString());
        assertTrue(((TextView) rv.getChildAt(0).findViewById(R.id.mDescTv)).getText().toString().startsWith("当你录制声音"));

        activity.findViewById(R.id.mBackIv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneItemPerTitleWithDescriptionsInDeclarationOrder() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // SEND_SMS and READ_SMS share one title, while entries without a known title produce no
        // item; the expected description joins the two permissions' texts with a newline, in the
        // order declared here.
        info.requestedPermissions = new String[]{Manifest.permission.SEND_SMS, "", "android.permission.NOT_LISTED", Manifest.permission.READ_SMS};

        List<PermissionItem> items = open().getPermissionList();
        assertEquals(1, items.size());
        assertEquals("短信权限", items.get(0).getTitle());
        assertEquals("当你发送短信时需设置此权限，关闭后您将无法使用该功能\n当你读取短信内容时需设置此权限，关闭后您将无法使用该功能", items.get(0).getDescription());
    }

    @Test
    public void unreadablePackageInfoShowsNoRows() {
        ActivityController<PermissionsActivity> controller = Robolectric.buildActivity(PermissionsActivity.class);
        // The package is removed after the controller is built and before setup, so the screen's
        // creation finds no package info; the adapter then reports zero rows for the null list.
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        PermissionsActivity activity = controller.setup().get();
        assertNull(activity.getPermissionList());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.mRv)).getAdapter().getItemCount());
    }
}
