package com.branelin.skylink.util.finger;

import com.blankj.utilcode.util.ToastUtils;
import com.branelin.skylink.R;

public class HandleFingerPrintCodeUtil {
    /**
     * Shows a short toast for help codes 0 to 5; any other code falls to default and shows
     * nothing.
     */
    public static void handleHelpCode(int helpCode){
        switch (helpCode) {
            case 0://"Acquired Good"
                ToastUtils.showShort(R.string.AcquiredGood_warning);
                break;
            case 1://"Acquired Partial"
                ToastUtils.showShort(R.string.AcquiredPartial_warning);
                break;
            case 2://"Acquired Insufficient"
                ToastUtils.showShort(R.string.AcquiredInsufficient_warning);
                break;
            case 3://"Acquired Image Dirty"
                ToastUtils.showShort(R.string.AcquiredImageDirty_warning);
                break;
            case 4://"Acquired Too Slow"
                ToastUtils.showShort(R.string.AcquiredToSlow_warning);
                break;
            case 5://"Acquired Too Fast";
                ToastUtils.showShort(R.string.AcquiredTooFast_warning);
                break;
            default:
                break;
        }
    }
    /**
     * Shows the same fixed toast whatever error code is passed.
     */
    public static void handleErrorCode(int errorCode){
        ToastUtils.showShort("Fingerprint identification failure ");
    }
}
