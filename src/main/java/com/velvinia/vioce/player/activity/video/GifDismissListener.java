/*
 * Dialog action listener that only dismisses its dialog. It is stateless, so the GIF error dialog
 * reuses one shared instance.
 */
package com.velvinia.vioce.player.activity.video;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class GifDismissListener implements QMUIDialogAction.ActionListener {
    public static final GifDismissListener INSTANCE = new GifDismissListener();

    GifDismissListener() {
    }

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

}
