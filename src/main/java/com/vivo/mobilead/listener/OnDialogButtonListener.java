/*
 * Two callbacks, one for each button of the continue dialog.
 */
package com.vivo.mobilead.listener;

/** The app's listener of the continue dialog's two buttons. */
public interface OnDialogButtonListener {
    void closeButton();

    void continueButton();
}
