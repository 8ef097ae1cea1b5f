/*
 * Groups two p7 callback interfaces and ComponentCallbacks2 under one type without adding members.
 */
package app.flutter.plugin;

import android.content.ComponentCallbacks2;

import p7.k_2;
import p7.m_2;

public interface PluginHooks extends k_2, m_2, ComponentCallbacks2 {
}
