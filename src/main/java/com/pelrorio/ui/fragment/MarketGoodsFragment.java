/*
 * Shows one market product as a list: a main image pager, the name, an options form and the detail
 * images, loaded either by goods id or by group id. requestData sends one of two Retrofit
 * requests. Their callbacks store the goods, and the group on that path, in fragment fields and
 * hand them to the adapter, which builds every row from them. The options row both reads and
 * writes shared fragment state (model, count, insured, name, extra, payment index). It opens
 * pickers whose results return through onActivityResult and refresh row 2, and it reports each
 * change to the host through MarketGoodsFragmentListener. validateInput checks that state before
 * an order and steers the user to whatever is missing.
 */
package com.pelrorio.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.login.LoginManager;
import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.MarketApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.pelrorio.model.GoodsEntity;
import com.pelrorio.model.ImageEntity;
import com.pelrorio.model.MarketGoodsDetailResponse;
import com.pelrorio.model.MarketGroupDetailResponse;
import com.pelrorio.model.ModelEntity;
import com.pelrorio.model.PayMethodBean;
import com.pelrorio.ui.activity.AddressActivity;
import com.pelrorio.ui.activity.DynamicPayMethodListActivity;
import com.pelrorio.ui.activity.MarketModelChooseActivity;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.SessionUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * The base class supplies emptyRecyclerView and the loading hooks (requestData, finishLoading,
 * onLoadError, finishLoadMore) that this class fills in or calls.
 */
public class MarketGoodsFragment extends EmptyRecyclerFragment {

    private static final String TAG = "MarketGoodsFragment";

    /**
     * Argument keys written by newInstance and read back in onBeforeInit.
     */
    private static final String ARG_GOODS_ID = "IntentGoodsId";
    private static final String ARG_GROUP_ID = "IntentGroupId";
    private static final String ARG_USER_SIGN_ID = "IntentUserSignId";

    /**
     * Request codes that onActivityResult uses to tell the three picker results apart.
     */
    private static final int REQUEST_PAY_METHOD = 2;
    private static final int REQUEST_ADDRESS = 3;
    private static final int REQUEST_MODEL = 4;

    /**
     * Ids taken from the arguments, where zero means not given. A positive userSignId hides the
     * model, name and extra rows and skips the model and name checks in validateInput.
     */
    private int goodsId;
    private int groupId;
    private int userSignId;
    /**
     * The host activity, set in onAttach and cleared in onDetach; order changes, the name and the
     * extra text are reported to it.
     */
    private MarketGoodsFragmentListener listener;
    private GoodsEntity goods;
    /**
     * Set only on the group path. A non-null group supplies the model list and count, locks the
     * quantity buttons and hides the address, mail and extra rows.
     */
    private MarketGroupDetailResponse.ResultEntity.GroupEntity group;
    /**
     * The chosen model. The first options bind fills it with a default if it is still null, and
     * the model picker result replaces it.
     */
    private ModelEntity model;
    private String name;
    private String extra;
    /**
     * Index into the adapter's payMethods, returned by the pay method picker. It starts at 0, the
     * first method.
     */
    private int payMethodIndex;
    private PayMethodBean payMethod;
    /**
     * Order quantity. It starts at 1 and is raised to the mail minimum, or replaced by the group
     * count, when the options row binds.
     */
    private int count = 1;
    /**
     * Insurance choice, checked by default and copied to the checkbox on every options bind.
     */
    private boolean insured = true;

    /**
     * The ids go into the argument bundle so they are kept when the fragment is recreated; callers
     * pass 0 for an id they do not use.
     */
    public static MarketGoodsFragment newInstance(int goodsId, int groupId, int userSignId) {
        MarketGoodsFragment fragment = new MarketGoodsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_GOODS_ID, goodsId);
        args.putInt(ARG_GROUP_ID, groupId);
        args.putInt(ARG_USER_SIGN_ID, userSignId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void requestData() {
        // Both requests share the base params. goodsId is checked first, so a positive goodsId
        // ignores groupId, and when neither is positive no request is sent.
        Map<String, Object> params = RequestParams.createParams(context);
        if (goodsId > 0) {
            params.put("goods_id", goodsId);
            // On these callbacks, onFinish is what enqueues the Retrofit call; the result arrives
            // later in onSuccess or onFailure.
            new GoodsDetailRequest(context, params).onFinish();
        } else if (groupId > 0) {
            params.put("group_id", groupId);
            new GroupDetailRequest(context, params).onFinish();
        }
        super.requestData();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new MarketGoodsGroupDetailAdapter();
    }

    /**
     * The checks run in a fixed order and stop at the first failure. Each one shows a toast and
     * either opens the matching picker or scrolls to the options row at position 2. For example, a
     * user with a mail model and no saved phone is sent to the address picker before the model or
     * name is looked at.
     */
    public boolean validateInput() {
        // Only models with mail need a receipt address, and any blank contact, phone or address
        // counts as missing; this check applies even with a user sign id.
        if (model != null && model.getMail() != null && StringUtils.isAnyBlank(SessionUtils.getReceiptContact(context), SessionUtils.getReceiptPhone(context), SessionUtils.getReceiptAddress(context))) {
            Intent intent = new Intent(context, AddressActivity.class);
            intent.putExtra("IntentIsSelect", true);
            launchActivityForResult(intent, REQUEST_ADDRESS);
            DialogUtils.showLongToast(context, R.string.check_charge_to_address);
            return false;
        }
        // Without a model, the chooser opens with the goods' full model list or with the group's
        // available models. If a group has none, only the toast is shown.
        if (model == null && userSignId <= 0) {
            if (group == null) {
                Intent intent = new Intent(context, MarketModelChooseActivity.class);
                intent.putParcelableArrayListExtra("IntentModelList", goods.getAll_models());
                launchActivityForResult(intent, REQUEST_MODEL);
            } else if (group.getAvailable_models() != null && group.getAvailable_models().size() > 0) {
                Intent intent = new Intent(context, MarketModelChooseActivity.class);
                intent.putParcelableArrayListExtra("IntentModelList", group.getAvailable_models());
                launchActivityForResult(intent, REQUEST_MODEL);
            }
            DialogUtils.showLongToast(context, R.string.choose_sign_model);
            return false;
        }
        // The name checks apply only when there is no user sign id. Position 2 is the options row
        // that holds the name field.
        if (userSignId <= 0 && StringUtils.isEmpty(name)) {
            DialogUtils.showLongToast(context, R.string.please_input_name);
            emptyRecyclerView.scrollToPosition(2);
            return false;
        }
        // A name fails only when both length checks reject it, so passing either one is enough.
        if (userSignId <= 0 && !StringUtils.isWithinLength(name) && !StringUtils.isAsciiLength(name)) {
            DialogUtils.showLongToast(context, R.string.not_support_long_name);
            emptyRecyclerView.scrollToPosition(2);
            return false;
        }
        return true;
    }

    /**
     * The detail is a single page, so a load-more request always ends through finishLoadMore.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        finishLoadMore();
        // Each load-more pull is still logged as an analytics event, even though nothing more is
        // loaded.
        UmengUtils.logPull(context, TAG, UmengUtils.EventEnum.LoadMore);
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        Bundle bundle = getArguments();
        // Without arguments all three ids stay 0, which makes requestData send nothing.
        if (bundle != null) {
            goodsId = bundle.getInt(ARG_GOODS_ID, 0);
            groupId = bundle.getInt(ARG_GROUP_ID, 0);
            userSignId = bundle.getInt(ARG_USER_SIGN_ID, 0);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The list fills the fragment edge to edge. Any margins on its layout params are zeroed,
        // and the params are set again so the change takes effect.
        ViewGroup.LayoutParams layoutParams = emptyRecyclerView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
            emptyRecyclerView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each picker result refreshes position 2, the options row, whose bind re-reads the
        // fragment state the result changed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PAY_METHOD:
                    if (intent != null) {
                        // Only the index is stored, defaulting to 0 if the extra is absent;
                        // payMethod itself is picked from the list on the next options bind.
                        payMethodIndex = intent.getIntExtra("INTENT_PAY_METHOD", 0);
                        if (emptyRecyclerView.getAdapter() != null) {
                            emptyRecyclerView.getAdapter().notifyItemChanged(2);
                        }
                    }
                    break;
                case REQUEST_ADDRESS:
                    // Nothing is stored for an address, because the options bind reads the receipt
                    // address from SessionUtils again.
                    if (emptyRecyclerView.getAdapter() != null) {
                        emptyRecyclerView.getAdapter().notifyItemChanged(2);
                    }
                    break;
                case REQUEST_MODEL:
                    // The picked model replaces the current one, so the next bind keeps it instead
                    // of falling back to the default.
                    model = intent.getParcelableExtra("IntentModel");
                    if (emptyRecyclerView.getAdapter() != null) {
                        emptyRecyclerView.getAdapter().notifyItemChanged(2);
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, intent);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MarketGoodsFragmentListener and attaching to anything else
        // throws, so listener is non-null while the fragment is attached.
        if (context instanceof MarketGoodsFragmentListener) {
            listener = (MarketGoodsFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement MarketGoodsFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing uses the class's simple name; it ends here and starts again in onResume.
        UmengUtils.endPageName(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.startPageName(getClass().getSimpleName());
    }

    /**
     * Loads a group detail. The goods shown come from the group, and no pay method list is loaded
     * on this path, so the options row hides the pay selector.
     */
    class GroupDetailRequest extends BaseResponseCallback<MarketGroupDetailResponse> {

        GroupDetailRequest(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            // Enqueues the call with the params given at construction. The retry in onFailure
            // calls this again with the same params.
            RetrofitFactory.createService(MarketApi.class).getGroupDetail(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<MarketGroupDetailResponse> call, @NonNull MarketGroupDetailResponse response) {
            // group is stored here and again in setGroup, which also takes goods from it. If the
            // adapter is missing, the group is still kept in the field.
            group = response.getResult().getGroup();
            if (emptyRecyclerView.getAdapter() != null) {
                ((MarketGoodsGroupDetailAdapter) emptyRecyclerView.getAdapter()).setGroup(group);
            }
            finishLoading();
        }

        @Override
        public void onFailure(Call<MarketGroupDetailResponse> call, Throwable t) {
            // Timeouts are retried while retries remain
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
            } else {
                super.onFailure(call, t);
                onLoadError(t.getLocalizedMessage());
            }
        }
    }

    /**
     * Loads a single goods together with the pay methods offered for it.
     */
    class GoodsDetailRequest extends BaseResponseCallback<MarketGoodsDetailResponse> {

        GoodsDetailRequest(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(MarketApi.class).getGoodsDetail(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<MarketGoodsDetailResponse> call, @NonNull MarketGoodsDetailResponse response) {
            // goods is set here and again by setGoodsAndPayMethods, while the pay method list is
            // kept only in the adapter.
            goods = response.getResult().getGoods();
            List<PayMethodBean> payMethods = response.getResult().getPayMethodList();
            if (emptyRecyclerView.getAdapter() != null) {
                ((MarketGoodsGroupDetailAdapter) emptyRecyclerView.getAdapter()).setGoodsAndPayMethods(goods, payMethods);
            }
            finishLoading();
        }

        @Override
        public void onFailure(Call<MarketGoodsDetailResponse> call, Throwable t) {
            // Timeouts are retried while retries remain
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                // This is the same timeout handling as GroupDetailRequest: decrement and
                // re-enqueue, or report the error once no retries remain.
                retryCount--;
                onFinish();
            } else {
                super.onFailure(call, t);
                onLoadError(t.getLocalizedMessage());
            }
        }
    }

    /**
     * Lays out a fixed sequence of rows from the fragment's goods: position 0 is the pager, 1 the
     * name, 2 the options and 3 onward the detail images. It reads and writes the fragment's
     * fields directly, so the fragment and the adapter share one copy of goods, group and the
     * order state.
     */
    class MarketGoodsGroupDetailAdapter extends RecyclerView.Adapter {

        private static final int TYPE_MAIN_IMAGE = 0;
        private static final int TYPE_NAME = 1;
        private static final int TYPE_OPTIONS = 2;
        private static final int TYPE_DETAIL_IMAGE = 3;
        /**
         * Set only through setGoodsAndPayMethods, so it stays null on the group path.
         */
        private List<PayMethodBean> payMethods;

        void setGoodsAndPayMethods(GoodsEntity goods, List<PayMethodBean> payMethods) {
            MarketGoodsFragment.this.goods = goods;
            this.payMethods = payMethods;
            notifyDataSetChanged();
        }

        /**
         * The group must be non-null, since goods is read from it right away. notifyDataSetChanged
         * then rebuilds every row, including the options row.
         */
        void setGroup(MarketGroupDetailResponse.ResultEntity.GroupEntity group) {
            MarketGoodsFragment.this.group = group;
            MarketGoodsFragment.this.goods = MarketGoodsFragment.this.group.getGoods();
            notifyDataSetChanged();
        }

        /**
         * The count stays 0 until goods is loaded, so no bind reads a null goods. For example,
         * with 4 detail images it returns 7.
         */
        @Override
        public int getItemCount() {
            // Main images, name and options rows come before the detail images
            return goods == null ? 0 : 3 + goods.getDetail_images().size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Holders are told apart by class. Detail image positions are shifted by the three
            // fixed rows, so position 3 shows detail image 0 and position 6 shows image 3.
            if (holder instanceof MainImageHolder) {
                ((MainImageHolder) holder).bindImages(goods.getMain_images());
            } else if (holder instanceof NameHolder) {
                ((NameHolder) holder).bindName(goods.getName());
            } else if (holder instanceof OptionsHolder) {
                ((OptionsHolder) holder).bind(goods, payMethods);
            } else if (holder instanceof DetailImageHolder) {
                ((DetailImageHolder) holder).bindImage(goods.getDetail_images().get(position - 3));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case TYPE_MAIN_IMAGE:
                    // Each row inflates its own layout into parent without attaching it, because
                    // RecyclerView attaches the view itself.
                    view = LayoutInflater.from(context).inflate(R.layout.item_view_pager, parent, false);
                    return new MainImageHolder(view);
                case TYPE_NAME:
                    view = LayoutInflater.from(context).inflate(R.layout.item_product_name, parent, false);
                    return new NameHolder(view);
                case TYPE_OPTIONS:
                    view = LayoutInflater.from(context).inflate(R.layout.item_product_options, parent, false);
                    return new OptionsHolder(view);
                case TYPE_DETAIL_IMAGE:
                // Any unknown view type also falls back to a detail image row.
                default:
                    view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
                    return new DetailImageHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends only on position, matching the row order that getItemCount and
            // onBindViewHolder assume.
            switch (position) {
                case 0:
                    return TYPE_MAIN_IMAGE;
                case 1:
                    return TYPE_NAME;
                case 2:
                    return TYPE_OPTIONS;
                default:
                    return TYPE_DETAIL_IMAGE;
            }
        }

        /**
         * Holds a ViewPager for the main images. One MainImageAdapter is created per holder and
         * reused across binds.
         */
        class MainImageHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.vp_photos)
            ViewPager viewPager;

            MainImageHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                viewPager.setAdapter(new MainImageAdapter());
            }

            /**
             * The constructor always sets an adapter, so binding just swaps the image list and
             * refreshes the pager.
             */
            void bindImages(List<ImageEntity> images) {
                if (viewPager.getAdapter() != null) {
                    ((MainImageAdapter) viewPager.getAdapter()).setImages(images);
                }
            }

            /**
             * Each page is its own inflated image view, which also serves as the page's key.
             */
            class MainImageAdapter extends PagerAdapter {

                /**
                 * Points at the image view of the page instantiated most recently; each
                 * instantiateItem rebinds it before use.
                 */
                @BindView(R.id.sdv_image)
                SimpleDraweeView imageView;

                private List<ImageEntity> images;

                void setImages(List<ImageEntity> images) {
                    this.images = images;
                    notifyDataSetChanged();
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getCount() {
                    // There are no pages until setImages is called, and a null list also gives 0.
                    return images == null ? 0 : images.size();
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    // The page is inflated without attaching and then added to container
                    // explicitly, as PagerAdapter expects of instantiateItem.
                    View view = LayoutInflater.from(context).inflate(R.layout.item_image, container, false);
                    ButterKnife.bind(this, view);
                    imageView.setImageURI(images.get(position).getImage());
                    container.addView(view);
                    return view;
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    // instantiateItem returns the page view itself as the key, so an identity
                    // comparison is enough; destroyItem removes that same view.
                    return view == object;
                }
            }
        }

        class NameHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_name)
            TextView nameView;

            NameHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            void bindName(@NonNull String name) {
                nameView.setText(name);
            }
        }

        /**
         * The form row for the order choices. bind pulls defaults into the fragment's shared
         * state, and the handlers wired by the ViewBinding update that state and report it to the
         * listener.
         */
        class OptionsHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.vg_model)
            ViewGroup modelContainerView;
            @BindView(R.id.tv_model)
            TextView modelView;
            @BindView(R.id.vg_address)
            View addressContainerView;
            @BindView(R.id.tv_address)
            TextView addressView;
            @BindView(R.id.vg_mail)
            View mailContainerView;
            @BindView(R.id.tv_mail)
            TextView mailView;
            @BindView(R.id.vg_pay)
            View payContainerView;
            @BindView(R.id.tv_pay)
            TextView payView;
            @BindView(R.id.et_count)
            EditText countView;
            @BindView(R.id.iv_minus)
            ImageView minusView;
            @BindView(R.id.iv_add)
            ImageView addView;
            @BindView(R.id.vg_name)
            View nameContainerView;
            @BindView(R.id.et_name)
            EditText nameView;
            @BindView(R.id.vg_extra)
            View extraContainerView;
            @BindView(R.id.et_extra)
            EditText extraView;

            /**
             * Kept from the last bind for the picker launches in onModel and onPayMethod.
             */
            private GoodsEntity goods;
            private List<PayMethodBean> payMethods;

            OptionsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            void bind(GoodsEntity goods, List<PayMethodBean> payMethods) {
                this.goods = goods;
                this.payMethods = payMethods;
                // A default model is taken only while none is chosen: the goods' default model, or
                // the group's model. Later binds keep a picked model.
                if (model == null) {
                    if (group == null) {
                        model = goods.getDefault_model();
                    } else {
                        model = group.getModel();
                    }
                }
                // This needs a model at this point, so the goods or group must supply one.
                modelView.setText(model.getName());
                if (userSignId > 0) {
                    modelContainerView.setVisibility(View.GONE);
                }
                // The address and mail rows are shown only for a model with mail and no group. An
                // empty stored address shows a fixed placeholder text instead.
                if (model.getMail() == null || group != null) {
                    addressContainerView.setVisibility(View.GONE);
                    mailContainerView.setVisibility(View.GONE);
                } else {
                    addressContainerView.setVisibility(View.VISIBLE);
                    mailContainerView.setVisibility(View.VISIBLE);
                    String receiptAddress = SessionUtils.getReceiptAddress(context);
                    addressView.setText(receiptAddress.length() > 0 ? receiptAddress : "稍后填写");
                    String mail = model.getMail().getName();
                    // A priced mail option gets a suffix: its name is followed by "(￥" plus the
                    // formatted price and ")".
                    if (model.getMail().getPrice() > 0) {
                        mail = StringUtils.join(mail, "(", "￥", StringUtils.formatPrice(model.getMail().getPrice()), ")");
                    }
                    mailView.setText(mail);
                    if (group == null) {
                        // The count is raised to the mail minimum but never lowered. For example,
                        // count 1 with a minimum of 3 becomes 3, while count 5 stays 5.
                        count = Math.max(count, model.getMail().getMin_count());
                    } else {
                        count = group.getCount();
                    }
                }
                // Any group count overrides the count, whether or not the model has mail.
                if (group != null) {
                    count = group.getCount();
                }
                // The pay row is hidden when there are no methods or the user is a guest, and
                // payMethod stays as it was. With exactly one method, that method is chosen
                // silently. Two or more show the row with the chosen name.
                if (payMethods == null || payMethods.size() == 0 || LoginManager.getInstance().isGuest(context)) {
                    payContainerView.setVisibility(View.GONE);
                } else if (payMethods.size() < 2) {
                    payMethod = payMethods.get(payMethodIndex);
                    payContainerView.setVisibility(View.GONE);
                } else {
                    payMethod = payMethods.get(payMethodIndex);
                    payContainerView.setVisibility(View.VISIBLE);
                    payView.setText(payMethod.getName());
                }
                countView.setText(StringUtils.join(count));
                ((CompoundButton) itemView.findViewById(R.id.cb_insure)).setChecked(insured);
                // The quantity buttons work only for models with no custom or expert sign outside
                // a group. For example, custom_sign 1 disables both.
                boolean enabled = model.getCustom_sign() <= 0 && model.getExpert_sign() <= 0 && group == null;
                minusView.setEnabled(enabled);
                addView.setEnabled(enabled);
                if (userSignId > 0) {
                    nameContainerView.setVisibility(View.GONE);
                }
                // setText runs the text watchers, so onName fires here and re-sends the current
                // name to the listener.
                nameView.setText(name);
                // The extra field appears only without a group, and a positive userSignId hides it
                // as well.
                if (group == null) {
                    extraContainerView.setVisibility(View.VISIBLE);
                    extraView.setText(extra);
                } else {
                    extraContainerView.setVisibility(View.GONE);
                }
                if (userSignId > 0) {
                    extraContainerView.setVisibility(View.GONE);
                }
                // Reports the order after every bind. payMethod can still be null when the pay row
                // was hidden for a guest or an empty list.
                listener.onOrderChanged(model, count, insured, payMethod);
            }

            /**
             * The chooser gets the goods' models, or the group's available models. If a group
             * offers none, nothing opens, but the click is still logged.
             */
            @OnClick(R.id.vg_model)
            void onModel() {
                if (group == null) {
                    Intent intent = new Intent(context, MarketModelChooseActivity.class);
                    intent.putParcelableArrayListExtra("IntentModelList", goods.getAll_models());
                    launchActivityForResult(intent, REQUEST_MODEL);
                } else if (group.getAvailable_models() != null && group.getAvailable_models().size() > 0) {
                    Intent intent = new Intent(context, MarketModelChooseActivity.class);
                    intent.putParcelableArrayListExtra("IntentModelList", group.getAvailable_models());
                    launchActivityForResult(intent, REQUEST_MODEL);
                }
                UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Model);
            }

            @OnClick(R.id.vg_address)
            void onAddress() {
                // The address picker opens in select mode, and its result is handled under
                // REQUEST_ADDRESS.
                Intent intent = new Intent(context, AddressActivity.class);
                intent.putExtra("IntentIsSelect", true);
                launchActivityForResult(intent, REQUEST_ADDRESS);
                UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Address);
            }

            @OnClick(R.id.vg_pay)
            void onPayMethod() {
                // The picker receives the current index and the whole method list serialized as
                // JSON with Gson. The new index comes back as INTENT_PAY_METHOD.
                Intent intent = new Intent(context, DynamicPayMethodListActivity.class);
                intent.putExtra("INTENT_PAY_METHOD_INDEX", payMethodIndex);
                intent.putExtra("INTENT_PAY_METHOD_LIST_JSON", new Gson().toJson(payMethods));
                launchActivityForResult(intent, REQUEST_PAY_METHOD);
                UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.PayMethod);
            }

            @OnClick(R.id.iv_minus)
            void onMinus() {
                // The floor is 1 without mail, otherwise the mail minimum. For example, count 3
                // with a minimum of 3 stays 3, and count 4 becomes 3.
                int min = model.getMail() == null ? 1 : model.getMail().getMin_count();
                count = Math.max(min, count - 1);
                countView.setText(StringUtils.join(count));
                listener.onOrderChanged(model, count, insured, payMethod);
                UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Minus);
            }

            @OnClick(R.id.iv_add)
            void onAdd() {
                // No upper bound is applied here; bind disables this button for signed models and
                // groups.
                count += 1;
                countView.setText(StringUtils.join(count));
                listener.onOrderChanged(model, count, insured, payMethod);
                UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Add);
            }

            @OnCheckedChanged(R.id.cb_insure)
            void onInsure(CompoundButton button, boolean checked) {
                // The new state is stored before reporting, so the listener and the analytics
                // event see the new value.
                insured = checked;
                listener.onOrderChanged(model, count, insured, payMethod);
                HashMap<String, Object> params = new HashMap<>();
                params.put("isChecked", insured);
                UmengUtils.logClickWithObjectMap(context, TAG, UmengUtils.EventEnum.Insure, params);
            }

            @OnTextChanged(R.id.et_name)
            void onName(CharSequence text) {
                // The name is kept in the fragment for validateInput and is also forwarded to the
                // host.
                name = text.toString();
                listener.setName(name);
            }

            @OnTextChanged(R.id.et_extra)
            void onExtra(CharSequence text) {
                // The extra text is kept for the next bind, which puts it back into the field.
                extra = text.toString();
                listener.setExtra(extra);
            }
        }

        class DetailImageHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.sdv_image)
            SimpleDraweeView imageView;
            @BindView(R.id.vg_root)
            ConstraintLayout containerView;

            DetailImageHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            void bindImage(ImageEntity image) {
                // The current constraints are cloned and the image's dimension ratio is set from
                // its width, ":" and height, so each row keeps the source aspect. For example, 750
                // and 1000 give 750:1000. The result is then applied back to the container.
                ConstraintSet set = new ConstraintSet();
                set.clone(containerView);
                set.setDimensionRatio(imageView.getId(), StringUtils.join(image.getWidth(), ":", image.getHeight()));
                set.applyTo(containerView);
                imageView.setImageURI(Uri.parse(image.getImage()));
            }
        }

    }

    /**
     * The host receives the current order as it changes, along with the texts for the name and
     * extra fields.
     */
    public interface MarketGoodsFragmentListener {

        /**
         * Called at the end of every options bind and after each count or insurance change.
         * payMethod can be null when none was chosen.
         */
        void onOrderChanged(ModelEntity model, int count, boolean insured, PayMethodBean payMethod);


        /**
         * Called with the full current text on every change of the name field, including the one
         * triggered when bind sets the text.
         */
        void setName(String name);

        /**
         * Called with the full current text on every change of the extra field.
         */
        void setExtra(String extra);
    }

}
