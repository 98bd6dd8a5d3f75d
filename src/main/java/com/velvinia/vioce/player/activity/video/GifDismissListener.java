package com.velvinia.vioce.player.activity.video;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.b_2;

/**
 * Stateless, so one shared instance serves every dialog.
 */
final class GifDismissListener implements b_2.b_3 {
    public static final GifDismissListener INSTANCE = new GifDismissListener();

    GifDismissListener() {
    }

    @Override
    public final void a(QMUIDialog dialog, int index) {
        // The only button just closes the dialog.
        dialog.dismiss();
    }

}
