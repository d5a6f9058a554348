/*
 * A plain View with only the Context constructor, so it is created in code rather than inflated
 * from XML.
 */
package com.pelrorio.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * Coloured strip that BaseActivity puts under the translucent KitKat status bar; its own type lets
 * BaseActivity find and reuse it.
 */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        super(context);
    }
}
