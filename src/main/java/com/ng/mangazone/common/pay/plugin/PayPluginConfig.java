/*
 * Mutable static fields that stay empty or 0 until something sets them, so readers must cope with
 * those defaults.
 */
package com.ng.mangazone.common.pay.plugin;

/**
 * Where the Google pay plugin is found; the global config's pay config sets these.
 */
public class PayPluginConfig {

    public static int googlePluginFromStore = 0;
    public static String googlePluginIcon = "";
    public static String googlePluginPackageName = "";
    public static String googlePluginAction = "";
}
