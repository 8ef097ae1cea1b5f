/*
 * A handler thread, started as soon as it is built, that keeps a reference to its scanner view.
 */
package me.dm7.barcodescanner.core;

import android.os.HandlerThread;

public class CameraHandlerThread extends HandlerThread {
    BarcodeScannerView scannerView;

    public CameraHandlerThread(BarcodeScannerView scannerView) {
        super("CameraHandlerThread");
        this.scannerView = scannerView;
        this.start();
    }
}
