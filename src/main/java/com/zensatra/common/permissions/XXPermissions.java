/*
 * Fluent runtime-permission request. It collects permission names and checks which are not
 * granted. If all are granted, or the device is older than Android M, it calls back at once.
 * Otherwise it adds a headless PermissionFragment that asks the system and interprets the result.
 * The fragment hands over its callback only once, so each request gets at most one answer, then
 * removes itself.
 */
package com.zensatra.common.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述 : 动态权限请求，结果由一个不显示界面的 Fragment 接收
 */
public class XXPermissions {
    private static final String FRAGMENT_TAG = "XXPermissions";

    private final Activity mActivity;
    /**
     * Permissions gathered through chained permission() calls. Duplicates are kept as given.
     */
    private final List<String> mPermissions = new ArrayList<>();
    private boolean mConstant;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /**
     * Appends to the list, so repeated calls add up. For example permission(A).permission(B)
     * requests both.
     */
    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * 被拒绝但仍可询问的权限会被再次请求
     */
    public XXPermissions constantRequest() {
        mConstant = true;
        return this;
    }

    public void request(OnPermission call) {
        List<String> failed = getFailPermissions(mActivity, mPermissions);
        // Before Android M, permissions are granted at install, so success is reported even though
        // the check found missing ones.
        if (failed.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            call.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // The fragment receives this builder's list itself, not a copy, so later changes to the
        // builder would be seen by the fragment.
        fragment.mPermissions = mPermissions;
        fragment.mConstant = mConstant;
        fragment.mCall = call;
        // commitAllowingStateLoss lets the request start even after the activity has saved its
        // state.
        mActivity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        return getFailPermissions(context, Arrays.asList(permissions)).isEmpty();
    }

    /**
     * Returns, in input order, the permissions not currently granted. An empty input gives an
     * empty list.
     */
    static List<String> getFailPermissions(Context context, List<String> permissions) {
        List<String> failed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                failed.add(permission);
            }
        }
        return failed;
    }

    /**
     * 向系统请求权限并接收结果
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Identifies this fragment's requests so that other results are ignored.
         */
        private static final int REQUEST_CODE = 0x3F1;

        List<String> mPermissions;
        boolean mConstant;
        OnPermission mCall;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCall == null) {
                // 重建后没有回调可交付
                detach();
                return;
            }
            // Asks only for permissions still missing when the fragment is created.
            requestPermissions(getFailPermissions(getActivity(), mPermissions).toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // A result after the callback has been answered is ignored, which keeps to one answer
            // per request.
            if (requestCode != REQUEST_CODE || mCall == null) {
                return;
            }
            // Grant state is checked again instead of reading grantResults, so the outcome covers
            // the whole requested list.
            List<String> denied = getFailPermissions(getActivity(), mPermissions);
            if (denied.isEmpty()) {
                answer().hasPermission(new ArrayList<>(mPermissions), true);
                return;
            }
            List<String> askable = new ArrayList<>();
            for (String permission : denied) {
                // A rationale flag of true means the user denied once but can still be asked.
                // False after a denial means the system will refuse without asking.
                if (shouldShowRequestPermissionRationale(permission)) {
                    askable.add(permission);
                }
            }
            // In constant mode, only the still-askable permissions are requested again. The loop
            // ends once none remain askable or all are granted.
            if (mConstant && !askable.isEmpty()) {
                requestPermissions(askable.toArray(new String[0]), REQUEST_CODE);
                return;
            }
            // 有权限不可再询问时，系统未经询问直接拒绝
            answer().noPermission(denied, askable.size() < denied.size());
        }

        /**
         * 交出回调并移除自身，保证每次请求只回调一次
         */
        private OnPermission answer() {
            // Clears the callback before removing the fragment, so a late result can no longer
            // reach it.
            OnPermission call = mCall;
            mCall = null;
            detach();
            return call;
        }

        private void detach() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
