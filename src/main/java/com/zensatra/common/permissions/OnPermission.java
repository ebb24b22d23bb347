package com.zensatra.common.permissions;

import java.util.List;

/**
 * 描述 : 权限请求结果回调，每次请求只回调一次
 */
public interface OnPermission {

    /**
     * 全部权限已授予
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * 有权限被拒绝，quick 为 true 表示系统未经询问直接拒绝
     */
    void noPermission(List<String> denied, boolean quick);
}
