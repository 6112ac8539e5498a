/*
 * Checks for a version update: updateCheck holds its callback weakly and reports either a boolean
 * result or an error message.
 */
package com.ixrelia.innercity.agency.ui.contact;

import java.lang.ref.WeakReference;

public interface UpdateContact {
    //版本更新
    interface IUpdateApi{
        void updateCheck(WeakReference<UpdateCallback> callback);
    }
    //版本更新回调
    interface UpdateCallback{
        void UpdateCallbackSuccess(boolean result);
        void UpdateCallbackFailed(String errorMsg);
    }
}
