/*
 * Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnOptionsSelectListener (not
 * served on Maven Central; obfuscated in EditAddressActivity as b.a.a.f.e_2). Called when the
 * user confirms the picked options.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
