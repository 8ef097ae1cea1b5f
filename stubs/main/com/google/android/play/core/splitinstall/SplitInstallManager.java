package com.google.android.play.core.splitinstall;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Set;

/**
 * Stand-in for Play Feature Delivery's SplitInstallManager (only the members the app calls).
 * Play's service that downloads feature modules is not here: see SplitInstallManagerFactory.
 */
public interface SplitInstallManager {

    Set<String> getInstalledModules();

    Set<String> getInstalledLanguages();

    Task<Integer> startInstall(SplitInstallRequest request);

    Task<Void> deferredInstall(List<String> moduleNames);
}
