/*
 * Callback for EditCodeView, given the whole text after every change.
 */
package com.branelin.skylink.views.editcodeview;

public interface EditCodeWatcher {
    void onCodeChanged(String code);
}
