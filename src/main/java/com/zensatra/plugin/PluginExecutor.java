/*
 * Only holds the callback interface that plugin event methods receive; the interface declares no
 * methods.
 */
package com.zensatra.plugin;

/**
 * 描述 : 插件方法的执行回调类型
 */
public class PluginExecutor {

    public interface executeCallback {
    }
}
