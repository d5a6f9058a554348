package com.braroro.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void showsTheVersionAndDownloadsOrIgnoresIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateResponse response = new UpdateResponse();
        response.version = "2.1.0";
        response.updateLog = "新增签名样式";
        UmengUpdateAgent.REQUESTS.clear();

        UpdateDialog dialog = new UpdateDialog(activity, response);
        dialog.show();
        assertEquals("发现新版本：2.1.0", ((TextView) dialog.findViewById(R.id.umeng_update_title)).getText().toString());
        assertEquals("新增签名样式", ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString());
        dialog.findViewById(R.id.umeng_update_id_ok).performClick();
        assertFalse(dialog.isShowing());

        dialog = new UpdateDialog(activity, response);
        dialog.show();
        dialog.findViewById(R.id.umeng_update_id_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, UmengUpdateAgent.REQUESTS.size());
        assertArrayEquals(new String[]{"download", "2.1.0"}, UmengUpdateAgent.REQUESTS.get(0));
        assertArrayEquals(new String[]{"ignore", "2.1.0"}, UmengUpdateAgent.REQUESTS.get(1));
    }
}
