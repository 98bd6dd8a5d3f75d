/*
 * Dialog action listener that only dismisses its dialog. Because it holds no state, one shared
 * instance serves the compression error dialog.
 */
package com.velvinia.vioce.player.activity.video;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class CompressDismissListener implements QMUIDialogAction.ActionListener {
    public static final CompressDismissListener INSTANCE = new CompressDismissListener();

    CompressDismissListener() {

    }

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
