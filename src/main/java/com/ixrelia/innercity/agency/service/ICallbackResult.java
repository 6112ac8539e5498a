package com.ixrelia.innercity.agency.service;

/**
 * Result of a service job handed back to the screen that started it; DownloadWcsApkService sends
 * "finish" once the apk is downloaded, "fail" when the download fails.
 */
public interface ICallbackResult {
    void OnBackResult(Object result);
}
