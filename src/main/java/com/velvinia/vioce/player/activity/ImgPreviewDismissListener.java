/*
 * A single shared dialog action that only dismisses the dialog it belongs to; ImgPreviewActivity
 * uses it for the cancel button of its delete prompt.
 */
package com.velvinia.vioce.player.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class ImgPreviewDismissListener implements QMUIDialogAction.ActionListener {
    public static final ImgPreviewDismissListener INSTANCE = new ImgPreviewDismissListener();

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
