/*
 * Shows a list of payment methods passed in as JSON and returns the position of the one the user
 * taps. getIntentData reads the starting index and parses the JSON list into payMethods. initViews
 * then binds that list to a RecyclerView whose renderer marks the row whose id matches the
 * starting index's id. A row tap sends the tapped position back with RESULT_OK, logs an event and
 * closes the screen; the back icon closes it with no result.
 */
package com.pelrorio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrorio.model.PayMethodBean;
import com.pelrorio.ui.adapter.BaseRecyclerAdapter;
import com.pelrorio.ui.adapter.ItemViewHolder;
import com.pelrorio.util.UmengUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicPayMethodListActivity extends BaseActivity {

    private RecyclerView methodRecyclerView;
    /**
     * Index into payMethods of the method chosen on entry, read from the intent and 0 if the extra
     * is absent.
     */
    private int payMethodIndex;
    private String payMethodListJson;
    /**
     * Starts empty and is replaced by the parsed list in getIntentData; the renderer reads this
     * field on every bind rather than the adapter's copy of the reference.
     */
    private List<PayMethodBean> payMethods = new ArrayList<>();

    @Override
    protected void initViews() {

    methodRecyclerView = findViewById(R.id.rcv_method_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        methodRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the list object payMethods holds at this moment, so it shows the
        // parsed methods only if getIntentData has already run.
        BaseRecyclerAdapter<PayMethodBean> adapter =
                new BaseRecyclerAdapter<>(payMethods, new BaseRecyclerAdapter.ItemRenderer<PayMethodBean>() {
                    @Override
                    public void bindItem(PayMethodBean bean, ItemViewHolder holder, final int position, int viewType) {
                        int methodId = bean.getId();
                        ImageView payMethod = (ImageView) holder.findView(R.id.img_pay_method);
                        TextView methodName = (TextView) holder.findView(R.id.tv_method_name);
                        ImageView checkAlipay = (ImageView) holder.findView(R.id.img_check_alipay);
                        methodName.setText(bean.getName());
                        String symbol = bean.getSymbol();
                        // Only "alipay" and "wx" set an icon; any other symbol leaves the image
                        // view as it is.
                        if ("alipay".equals(symbol)) {
                            payMethod.setImageResource(R.drawable.alipay_image_selector);
                        } else if ("wx".equals(symbol)) {
                            payMethod.setImageResource(R.drawable.wx_image_selector);
                        }
                        // Selection is decided by id, not position; e.g. with ids [3, 7] and
                        // payMethodIndex 1, only the row with id 7 shows both images selected.
                        if (payMethods.get(payMethodIndex).getId() == methodId) {
                            payMethod.setSelected(true);
                            checkAlipay.setSelected(true);
                        } else {
                            payMethod.setSelected(false);
                            checkAlipay.setSelected(false);
                        }
                        // The position is stored on the row view so the click handler can read it
                        // back from the clicked view.
                        holder.getItemView().setTag(position);
                        holder.getItemView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // The result extra carries the list position, not the method id,
                                // so the caller must map it back through its own list.
                                intent.putExtra("INTENT_PAY_METHOD", (int)v.getTag());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                                Map<String, String> params = new HashMap<>();
                                params.put("pay_method", "" + payMethods.get((int) v.getTag()).getId());
                                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickCustomPayMethodListItem);
                            }
                        });
                    }

                    @Override
                    public int getItemLayout(int viewType) {
                        return R.layout.item_paymethod;
                    }
                });
        methodRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initTitleBar() {
        View back = findViewById(R.id.iv_left);
        setClickListeners(back);
        TextView titleView = findViewById(R.id.tv_left_title);
        titleView.setText(R.string.title_pay_method);
        View menu = findViewById(R.id.iv_right);
        menu.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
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

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // With no index extra, the first method is treated as selected.
        payMethodIndex = intent.getIntExtra("INTENT_PAY_METHOD_INDEX", 0);
        payMethodListJson = intent.getStringExtra("INTENT_PAY_METHOD_LIST_JSON");
        Gson gson = new Gson();
        // Gson builds a List<PayMethodBean> from the JSON array using the TypeToken's generic
        // type.
        payMethods = gson.fromJson(payMethodListJson, new TypeToken<List<PayMethodBean>>() {}.getType());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paymethod_dynamic_list;
    }
}
