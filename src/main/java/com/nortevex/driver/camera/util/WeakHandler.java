/*
 * Wraps a Handler around a weak reference to a target, so queued work does not keep that target
 * reachable. Posted Runnables run only while the target is still alive and are dropped once it is
 * collected. Plain messages reach onTargetMessage together with the live target. The one-argument
 * constructor binds to the main looper.
 */
package com.nortevex.driver.camera.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    
    private WeakReference<T> targetRef;

    public WeakHandler(T target) {
        this(target, Looper.getMainLooper());
    }
    
    public WeakHandler(T target, Looper looper) {
        super(looper);
        targetRef = new WeakReference<T>(target);
    }
    
    @Override
    public void dispatchMessage(Message msg) {
        if (msg.getCallback() != null) {
            T target = targetRef.get();
            if (target != null) {
                msg.getCallback().run();
            }
        } else {
            super.dispatchMessage(msg);
        }
    }
    
    @Override
    public void handleMessage(Message msg) {
        T target = targetRef.get();
        if (target != null && msg != null) {
            onTargetMessage(target, msg);
        }
    }
    
    protected abstract void onTargetMessage(T target, Message msg);
}
