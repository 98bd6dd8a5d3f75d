/* Stand-in for QMUI's arch module (not served): the base of activities that host QMUI fragments. */
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public abstract class QMUIFragmentActivity extends AppCompatActivity {
}
