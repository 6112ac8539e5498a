/*
 * Stand-in for the Sophix (Aliyun) hot-fix SDK's SophixManager. There is no patch service here: the
 * settings are accepted, initialize and queryAndLoadNewPatch find no patch, nothing is loaded and
 * the status listener is never called.
 */
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application application) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        return this;
    }

    public void initialize() {
    }

    public void queryAndLoadNewPatch() {
    }
}
