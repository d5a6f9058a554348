/*
 * Routes a market charge to the screen its status calls for, and polls the server while a charge
 * is still waiting for payment. dealCharge enters dealChargeWithRetry, which switches on the
 * status. Model choice first fetches a model list through ModelsRequest. Naming, address and
 * design open their screens directly. Payment posts a ChargeCheckTask, whose ChargeQueryRequest
 * feeds the refreshed charge back into the same switch, and a retry count lowered on each pass
 * bounds that loop. Before navigating, the calling activity is finished unless it is
 * MarketChargeActivity.
 */
package com.pelrorio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.MarketChargeBaseEntity;
import com.pelrorio.model.MarketChargeDetailEntity;
import com.pelrorio.model.MarketChargeEntity;
import com.pelrorio.model.MarketGoodsModelsResponse;
import com.pelrorio.model.MarketProductChargeResponse;
import com.pelrorio.ui.activity.AddressActivity;
import com.pelrorio.ui.activity.MarketChargeActivity;
import com.pelrorio.ui.activity.MarketModelChooseActivity;
import com.pelrorio.ui.activity.SetNameDesignerActivity;

import java.net.SocketTimeoutException;
import java.util.Map;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.MarketApi;
import retrofit2.Call;

public class ChargeDispatcher {
    private static final String TAG = "ChargeDispatcher";

    /**
     * Starts the routing with a budget of 3; dealChargeWithRetry shows how this becomes at most
     * two payment polls.
     */
    public static void dealCharge(Activity activity, MarketChargeBaseEntity charge) {
        dealChargeWithRetry(activity, charge, 3);
    }

    /**
     * Lowers retryCount before anything else. Trace from dealCharge: 3 becomes 2 and a poll is
     * posted. Its result re-enters with 2, which becomes 1, and another poll is posted. That
     * result re-enters with 1, which becomes 0, and checkChargePaid gives up. A charge that stays
     * unpaid is therefore queried twice, about 3 s apart, before the order list opens.
     */
    private static void dealChargeWithRetry(Activity activity, MarketChargeBaseEntity charge, int retryCount) {
        retryCount--;

        LogUtils.info(null, TAG, "deal charge[", charge.getId(), "] with status:", charge.getStatusX());

        switch (charge.getStatusX()) {
            case ChargeStatus.TO_CHOICE_MODEL:
                // The two entity shapes carry goods and package differently. MarketChargeEntity
                // holds int ids, where a value above zero means present. MarketChargeDetailEntity
                // holds objects, where non-null means present. Goods win over package in both; if
                // neither is present, nothing opens.
                if (charge instanceof MarketChargeEntity) {
                    MarketChargeEntity chargeEntity = (MarketChargeEntity) charge;
                    if (chargeEntity.getGoods() > 0) {
                        openGoodsModels(activity, chargeEntity, chargeEntity.getGoods());
                    } else if (chargeEntity.getPackageX() > 0) {
                        openPackageModels(activity, chargeEntity);
                    }
                } else if (charge instanceof MarketChargeDetailEntity) {
                    MarketChargeDetailEntity chargeEntity = (MarketChargeDetailEntity) charge;
                    if (chargeEntity.getGoods() != null) {
                        openGoodsModels(activity, chargeEntity, chargeEntity.getGoods().getId());
                    } else if (chargeEntity.getPackageX() != null) {
                        openPackageModels(activity, chargeEntity);
                    }
                }
                break;
            case ChargeStatus.TO_COMMIT_NAME:
                Intent intent = new Intent(activity, SetNameDesignerActivity.class);
                intent.putExtra("IntentChargeId", charge.getId());
                // When the caller is MarketChargeActivity it stays beneath the new screen; any
                // other caller is closed first.
                if (!(activity instanceof MarketChargeActivity)) {
                    activity.finish();
                }
                ActivityUtils.startActivityWithAnim(activity, intent);
                break;
            case ChargeStatus.TO_ADDRESS:
                Intent addressIntent = new Intent(activity, AddressActivity.class);
                addressIntent.putExtra("IntentIsSelect", true);
                addressIntent.putExtra("IntentChargeId", charge.getId());
                if (!(activity instanceof MarketChargeActivity)) {
                    activity.finish();
                }
                ActivityUtils.startActivityToClass(activity, MarketChargeActivity.class);
                //必须要在startActivityToClass后，确保先把前面打开的MarketChargeActivity启动起来。
                ActivityUtils.startActivityWithAnim(activity, addressIntent);
                break;
            // retryCount was already lowered at the top, and checkChargePaid decides from that
            // value whether another poll is allowed.
            case ChargeStatus.TO_PAY:
                checkChargePaid(activity, charge.getId(), retryCount);
                break;
            case ChargeStatus.TO_DESIGN:
                if (!(activity instanceof MarketChargeActivity)) {
                    activity.finish();
                }
                ActivityUtils.startActivityToClass(activity, MarketChargeActivity.class);
                break;
            // Reached by the deliver, receive, comment, complete and cancel statuses, and by any
            // status string not listed in ChargeStatus.
            default:
                //默认都打开我的订单
                if (!(activity instanceof MarketChargeActivity)) {
                    activity.finish();
                }
                ActivityUtils.startActivityToClass(activity, MarketChargeActivity.class);
                break;
        }
    }

    /**
     * Calling onFinish on the new callback is what sends the request; the chooser opens later from
     * ModelsRequest.onSuccess.
     */
    private static void openGoodsModels(Activity activity, MarketChargeBaseEntity charge, int goodsId) {
        Map<String, Object> params = RequestParams.baseParams(activity);
        params.put("goods_id", goodsId);
        new ModelsRequest(activity, params, charge, ModelsRequest.TYPE_GOODS).onFinish();
    }

    /**
     * Package charges are looked up by charge id, through the charge-models endpoint, instead of
     * by a goods id.
     */
    private static void openPackageModels(Activity activity, MarketChargeBaseEntity charge) {
        Map<String, Object> params = RequestParams.baseParams(activity);
        params.put("charge_id", charge.getId());
        new ModelsRequest(activity, params, charge, ModelsRequest.TYPE_PACKAGE).onFinish();
    }

    /**
     * Any string not listed comes back unchanged. status must not be null, because a switch on a
     * null String throws NullPointerException.
     */
    public static String getStatusText(String status) {
        switch (status) {
            case ChargeStatus.TO_CHOICE_MODEL:
                return "待选择型号";
            case ChargeStatus.TO_COMMIT_NAME:
                return "待填写签名";
            case ChargeStatus.TO_DESIGN:
                return "待设计";
            case ChargeStatus.TO_ADDRESS:
                return "待填写收货地址";
            case ChargeStatus.TO_PAY:
                return "待支付";
            case ChargeStatus.TO_DELIVER:
                return "待发货";
            case ChargeStatus.TO_COMMENT:
                return "待评论";
            case ChargeStatus.TO_RECEIVE:
                return "待收货";
            case ChargeStatus.COMPLETE:
                return "已完成";
            case ChargeStatus.CANCEL:
                return "已取消";
            default:
                return status;
        }
    }

    /**
     * With retries left, posts a ChargeCheckTask to run after 3000 ms. new Handler() binds to the
     * calling thread's Looper, so the caller must be on a looper thread such as the main thread.
     * At zero or below, polling stops, a toast is shown and the order list opens.
     */
    private static void checkChargePaid(Activity activity, int chargeId, int retryCount) {
        if (retryCount > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new ChargeCheckTask(activity, chargeId, retryCount), 3000);
        } else {
            DialogUtils.showLongToast(activity, R.string.check_charge_to_pay);
            if (!(activity instanceof MarketChargeActivity)) {
                activity.finish();
            }
            // 跳转至我的订单界面
            ActivityUtils.startActivityToClass(activity, MarketChargeActivity.class);
        }
    }

    public static class ChargeDefaults {
        static final int BASE_VALUE = 1;
    }

    public static class ChargeStatus {
        /**
         * 待选择型号
         */
        public static final String TO_CHOICE_MODEL = "to_choice_model";

        /**
         * 待填写签名
         */
        public static final String TO_COMMIT_NAME = "to_commit_name";

        /**
         * 待设计
         */
        public static final String TO_DESIGN = "to_design";

        /**
         * 待填写收货地址
         */
        public static final String TO_ADDRESS = "to_address";

        /**
         * 待支付
         */
        public static final String TO_PAY = "to_pay";

        /**
         * 待发货
         */
        public static final String TO_DELIVER = "to_deliver";

        /**
         * 待收货
         */
        public static final String TO_RECEIVE = "to_receive";

        /**
         * 待评论
         */
        public static final String TO_COMMENT = "to_comment";

        /**
         * 已完成
         */
        public static final String COMPLETE = "complete";

        /**
         * 已取消
         */
        public static final String CANCEL = "cancel";

    }

    /**
     * type chooses the endpoint in onFinish, and both endpoints are read as
     * MarketGoodsModelsResponse. params and retryCount are not declared here, so they come from
     * BaseResponseCallback.
     */
    static class ModelsRequest extends BaseResponseCallback<MarketGoodsModelsResponse> {

        private static final int TYPE_GOODS = 1;
        private static final int TYPE_PACKAGE = 2;
        private final Activity activity;
        private final MarketChargeBaseEntity charge;
        private int type;

        ModelsRequest(Activity activity, Map<String, Object> params, MarketChargeBaseEntity charge, int type) {
            super(activity, params);
            this.activity = activity;
            this.charge = charge;
            this.type = type;
        }

        /**
         * Each call sends the request again with the same params, which is how onFailure resends.
         * An unknown type sends nothing.
         */
        @Override
        protected void onFinish() {
            switch (type) {
                case TYPE_GOODS:
                    RetrofitFactory.createService(MarketApi.class).getGoodsModels(params).enqueue(this);
                    break;
                case TYPE_PACKAGE:
                    RetrofitFactory.createService(MarketApi.class).getChargeModels(params).enqueue(this);
                    break;
            }
        }

        /**
         * response.getResult() must be non-null. The chooser receives the model list and the
         * charge id and is started for result with request code 1.
         */
        @Override
        protected void onSuccess(Call<MarketGoodsModelsResponse> call, @NonNull MarketGoodsModelsResponse response) {
            // 选择型号
            Intent intent = new Intent(activity, MarketModelChooseActivity.class);
            intent.putParcelableArrayListExtra("IntentModelList", response.getResult().getModels());
            intent.putExtra("IntentChargeId", charge.getId());
            if (!(activity instanceof MarketChargeActivity)) {
                activity.finish();
            }
            ActivityUtils.startActivityForResultWithAnim(activity, intent, 1);
        }

        /**
         * A socket timeout is resent while the inherited retryCount is above zero, lowering it by
         * one each time. Every other failure, and a timeout once the count is spent, goes to the
         * base handling.
         */
        @Override
        public void onFailure(Call<MarketGoodsModelsResponse> call, Throwable t) {
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount = retryCount - 1;
                onFinish();
            } else
                super.onFailure(call, t);
        }
    }

    /**
     * One delayed payment check. It carries the polling chain's retry count so the result can
     * re-enter dealChargeWithRetry with it.
     */
    static class ChargeCheckTask implements Runnable {
        private Activity activity;
        private int chargeId;
        private int retryCount;

        ChargeCheckTask(Activity activity, int chargeId, int retryCount) {
            this.activity = activity;
            this.chargeId = chargeId;
            this.retryCount = retryCount;
        }

        @Override
        public void run() {
            Map<String, Object> params = RequestParams.baseParams(activity);
            params.put("charge_id", chargeId);
            new ChargeQueryRequest(activity, params).onFinish();
        }

        /**
         * Inner, non-static class, so it reads the task's activity and retryCount through
         * ChargeCheckTask.this.
         */
        class ChargeQueryRequest extends BaseResponseCallback<MarketProductChargeResponse> {

            ChargeQueryRequest(Context context, Map<String, Object> params) {
                super(context, params);
                // 关闭内部重试，轮询由ChargeCheckTask控制
                this.retryCount = -100;
            }

            @Override
            protected void onFinish() {
                RetrofitFactory.createService(MarketApi.class, RetrofitFactory.MAX_TIMEOUT).getCharge(params).enqueue(this);
            }

            /**
             * A charge that has moved past payment is routed to its new screen. One still waiting
             * for payment is polled again, or sent to the order list once the count runs out.
             */
            @Override
            protected void onSuccess(Call<MarketProductChargeResponse> call, @NonNull MarketProductChargeResponse response) {
                dealChargeWithRetry(ChargeCheckTask.this.activity, response.getResult().getMarket_charge(), ChargeCheckTask.this.retryCount);
            }

            /**
             * No further ChargeCheckTask is posted here, so a failed query ends the polling chain
             * without opening the order list.
             */
            @Override
            public void onFailure(Call<MarketProductChargeResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        }

    }
}
