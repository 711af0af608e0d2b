/*
 * Turns fingerprint sensor codes into short toast messages. handleHelpCode maps FingerprintManager
 * acquisition help codes to localized string resources, and handleErrorCode shows one fixed
 * English text. Both methods are static and keep no state.
 */
package com.branelin.skylink.util.finger;

import android.hardware.fingerprint.FingerprintManager;

import com.blankj.utilcode.util.ToastUtils;
import com.branelin.skylink.R;

public class HandleFingerPrintCodeUtil {
    /**
     * Any code that no case matches, including values a newer platform may add, falls to default
     * and shows nothing.
     */
    public static void handleHelpCode(int helpCode){
        switch (helpCode) {
            // Even the GOOD acquisition code shows a toast, so a successful read still produces a
            // message.
            case FingerprintManager.FINGERPRINT_ACQUIRED_GOOD:
                ToastUtils.showShort(R.string.AcquiredGood_warning);
                break;
            case FingerprintManager.FINGERPRINT_ACQUIRED_PARTIAL:
                ToastUtils.showShort(R.string.AcquiredPartial_warning);
                break;
            case FingerprintManager.FINGERPRINT_ACQUIRED_INSUFFICIENT:
                ToastUtils.showShort(R.string.AcquiredInsufficient_warning);
                break;
            case FingerprintManager.FINGERPRINT_ACQUIRED_IMAGER_DIRTY:
                ToastUtils.showShort(R.string.AcquiredImageDirty_warning);
                break;
            case FingerprintManager.FINGERPRINT_ACQUIRED_TOO_SLOW:
                ToastUtils.showShort(R.string.AcquiredToSlow_warning);
                break;
            case FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST:
                ToastUtils.showShort(R.string.AcquiredTooFast_warning);
                break;
            default:
                break;
        }
    }
    public static void handleErrorCode(int errorCode){
        // This is a literal rather than a string resource, so it is not translated like the help
        // messages.
        ToastUtils.showShort("Fingerprint identification failure ");
    }
}
