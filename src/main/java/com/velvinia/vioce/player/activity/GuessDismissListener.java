/*
 * A stateless dialog action that only dismisses its dialog; GuessActivity uses the single INSTANCE
 * for its cancel button.
 */
package com.velvinia.vioce.player.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class GuessDismissListener implements QMUIDialogAction.ActionListener {
    public static final GuessDismissListener INSTANCE = new GuessDismissListener();

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
