package com.ixrelia.innercity.agency.entity;

import android.text.TextUtils;

import com.ixrelia.innercity.agency.base.BaseEntity;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.mivenia.module.net.NetHelper;

/**
 * An error answer of the server: {"error":{"code":401,"message":"...","detail":"..."}}.
 */
public class ErrorEntity extends BaseEntity {

    private Error error;

    public Error getError() {
        return error;
    }

    /**
     * The text to show for a failed request: the detail (else the message) of an error answer, or
     * the answer itself when it is no error answer ("请求失败" when it is empty). An error answer's
     * code goes to NetHelper.handleError first.
     */
    public static String getErrorMsg(String response) {
        ErrorEntity entity = ParseUtil.getError(response);
        if (null != entity && null != entity.error) {
            NetHelper.handleError(entity.error.code);
            if (!TextUtils.isEmpty(entity.error.detail)) {
                return entity.error.detail;
            }
            if (!TextUtils.isEmpty(entity.error.message)) {
                return entity.error.message;
            }
        }
        return TextUtils.isEmpty(response) ? "请求失败" : response;
    }

    public static class Error {
        private int code;
        private String message;
        private String detail;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getDetail() {
            return detail;
        }
    }
}
