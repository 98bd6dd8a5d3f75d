// Stand-in for the doris media picker's application base class (com.doris.media.picker.base.BaseApplication): a plain Application.
package com.doris.media.picker.base;

import android.app.Application;

public class BaseApplication extends Application {
}
