/*
 * Fans each callback it implements out to a matching listener list and drives a platform view
 * controller through attach, pause, resume and destroy. Permission, activity result and new intent
 * dispatch stop at the first listener that returns true and report whether any did. User-leave
 * dispatch and a reach every listener. The lists start empty, so with no entries each boolean
 * dispatch returns false.
 */
package app.flutter.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.platform.p_2;
import io.flutter.view.FlutterView;
import io.flutter.view.e_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import p7.k_2;
import p7.l_2;
import p7.m_2;
import p7.n_2;
import p7.o;

@Deprecated
public class PluginRegistry implements m_2, k_2, l_2, n_2, o {
    /**
     * All five lists start with capacity 0 and keep insertion order, which is the order of
     * dispatch.
     */
    private final List<m_2> permissionListeners = new ArrayList(0);
    private final List<k_2> activityResultListeners = new ArrayList(0);
    private final List<l_2> newIntentListeners = new ArrayList(0);
    private final List<n_2> userLeaveListeners = new ArrayList(0);
    private final List<o> viewListeners = new ArrayList(0);

    private final p_2 platformViews;

    public PluginRegistry(
            e_2 flutterEngine, Context appContext) {

        new LinkedHashMap<>(0);
        this.platformViews = new p_2();

    }

    @Override
    public boolean a(e_2 flutterNativeView) {
        boolean anyResultHandled = false;

        o holder;
        // The |= update runs after each body, so every listener is called even after one returns
        // true, and the result is true if any listener returned true.
        for(Iterator iterator = this.viewListeners.iterator(); iterator.hasNext(); anyResultHandled |= holder.a(flutterNativeView)) {
            holder = (o)iterator.next();
        }

        return anyResultHandled;
    }

    @Override
    public boolean b(int requestCode, int resultCode, Intent data) {
        Iterator iterator = this.activityResultListeners.iterator();

        k_2 holder;
        // Loops until a listener returns true, after which later listeners are not called; an
        // exhausted iterator returns false.
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            holder = (k_2)iterator.next();
        } while(!holder.b(requestCode, resultCode, data));

        return true;
    }

    public void attach(FlutterView flutterView, Activity activity) {
        this.platformViews.v(activity, flutterView, flutterView.r());
    }

    @Override
    public void d() {
        Iterator iterator = this.userLeaveListeners.iterator();

        // Every listener is notified; there is no result to stop on.
        while(iterator.hasNext()) {
            n_2 holder = (n_2)iterator.next();
            holder.d();
        }

    }

    @Override
    public boolean e(Intent intent) {
        Iterator iterator = this.newIntentListeners.iterator();

        l_2 holder;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            holder = (l_2)iterator.next();
        } while(!holder.e(intent));

        return true;
    }

    public void pause() {
        this.platformViews.N();

    }

    /**
     * Runs D before the same N call that pause makes.
     */
    public void destroy() {
        this.platformViews.D();
        this.platformViews.N();

    }

    public p_2 getPlatformViews() {
        return this.platformViews;
    }

    public void resume() {
        this.platformViews.R();

    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Iterator iterator = this.permissionListeners.iterator();

        m_2 holder;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            holder = (m_2)iterator.next();
        } while(!holder.onRequestPermissionsResult(requestCode, permissions, grantResults));

        return true;
    }

}
