/* Stand-in for QMUI's arch module (not served): the activity base with a translucent status bar, back through
   doOnBackPressed and the content wrapped in a SwipeBackLayout. */
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class QMUIActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(SwipeBackLayout.wrap(this, layoutResID));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(SwipeBackLayout.wrap(view));
    }

    /** Final: screens override doOnBackPressed instead. */
    @Override
    public final void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
