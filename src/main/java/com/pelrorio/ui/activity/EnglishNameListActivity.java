/*
 * A list screen built from a string array resource. initViews fills a RecyclerView through
 * BaseRecyclerAdapter with one item layout, and each row's click listener sets the result, closes
 * the screen and logs the choice. initTitleBar hides the right icon and routes the left icon to
 * onClick, which only finishes. onPause and onResume report the screen to UmengUtils in pairs.
 */
package com.pelrorio.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.adapter.BaseRecyclerAdapter;
import com.pelrorio.ui.adapter.ItemViewHolder;
import com.pelrorio.util.UmengUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the English names of R.array.en_names. Tapping one returns it to the caller as the
 * "SELECT_EN_NAME" extra with RESULT_OK.
 */
public class EnglishNameListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_english_name_list;
    }

    @Override
    protected void initTitleBar() {
        TextView titleText = findViewById(R.id.tv_left_title);
        titleText.setText(R.string.title_select_english_name);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        setClickListeners(findViewById(R.id.iv_left));
    }

    @Override
    protected void initViews() {
        RecyclerView nameRecyclerView = findViewById(R.id.rcv_en_name);
        nameRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Arrays.asList gives a fixed-size list backed by the array, so nothing may add items to
        // it or remove them.
        List<String> names = Arrays.asList(getResources().getStringArray(R.array.en_names));
        nameRecyclerView.setAdapter(new BaseRecyclerAdapter<>(names, new BaseRecyclerAdapter.ItemRenderer<String>() {
            @Override
            public int getItemLayoutId(int type) {
                return R.layout.item_english_name;
            }

            @Override
            public void bindItem(String name, ItemViewHolder holder, int position, int viewType) {
                holder.setText(R.id.tv_en_name, name);
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The caller must read the extra with exactly this key; a different key
                        // reads null.
                        intent.putExtra("SELECT_EN_NAME", name);
                        // setResult has to come before finish so that RESULT_OK and the name reach
                        // the caller. finish only schedules the close, so the logging below still
                        // runs.
                        setResult(RESULT_OK, intent);
                        finish();
                        Map<String, String> params = new HashMap<>();
                        params.put("name", name);
                        UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.ClickSelectEnNameItem, params);
                    }
                });
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Closing without setResult returns RESULT_CANCELED and no extra to the caller.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.recordPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.recordResume(this);
    }
}
