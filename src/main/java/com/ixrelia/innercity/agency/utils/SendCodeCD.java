package com.ixrelia.innercity.agency.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the "get code" button after an SMS code was sent: the button is disabled and shows
 * the seconds left, then shows the text strRes (e.g. 重新发送) and can be pressed again.
 */
public class SendCodeCD extends CountDownTimer {
    private static final long DEFAULT_TOTAL = 60 * 1000;
    private static final long DEFAULT_INTERVAL = 1000;

    private TextView mTextView;
    private int mStrRes;

    public SendCodeCD(long millisInFuture, long countDownInterval, TextView tv, int strRes) {
        super(millisInFuture, countDownInterval);
        mTextView = tv;
        mStrRes = strRes;
    }

    /**
     * 60 seconds, counted in seconds.
     */
    public SendCodeCD(TextView tv, int strRes) {
        this(DEFAULT_TOTAL, DEFAULT_INTERVAL, tv, strRes);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        mTextView.setText((millisUntilFinished + 999) / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        mTextView.setEnabled(true);
        mTextView.setText(mStrRes);
    }

    /**
     * Stops the countdown and gives the button back at once.
     */
    public void forceStop() {
        cancel();
        onFinish();
    }
}
