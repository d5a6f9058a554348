/*
 * Shows one market package's detail as a single RecyclerView list and collects the order choices
 * the host screen needs to buy it. requestData starts a DetailRequestCallback. On success it
 * stores the package and available models and calls MarketPackageDetailAdapter.setData, which
 * flattens the response into an item list of row codes, title strings and detail images. The
 * options row reads and writes fragment fields (selected model, pay method index, name, extra
 * text) so the choices outlive row recycling, and it pushes changes to the host through
 * MarketPackageListener. Chooser screens return through onActivityResult, which updates those
 * fields and rebinds the options row; validateOrder checks them in a fixed order before the host
 * buys.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.MarketApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.pelrorio.model.GroupsSimpleEntity;
import com.pelrorio.model.ImageEntity;
import com.pelrorio.model.MailEntity;
import com.pelrorio.model.MarketPackageDetailResponse;
import com.pelrorio.model.ModelEntity;
import com.pelrorio.model.PackageEntity;
import com.pelrorio.model.PayMethodBean;
import com.pelrorio.model.SalesEntity;
import com.pelrorio.ui.activity.AddressActivity;
import com.pelrorio.ui.activity.DynamicPayMethodListActivity;
import com.pelrorio.ui.activity.MarketGoodsActivity;
import com.pelrorio.ui.activity.MarketModelChooseActivity;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.SessionUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Uses emptyRecyclerView, context, the request and loading hooks and the launch helpers from
 * EmptyRecyclerFragment. This class supplies only the adapter, the request and the order state.
 */
public class MarketPackageFragment extends EmptyRecyclerFragment {
    private static final String KEY_PACKAGE_ID = "IntentPackageId";
    private static final String KEY_USER_SIGN_ID = "IntentUserSignId";
    /**
     * Request codes for the chooser screens. Codes 3 and 30 open the same address screen, and 4
     * and 40 the same model screen. The 30 and 40 codes come only from validateOrder, so
     * onActivityResult can tell them apart and call onBuy to resume the purchase once the gap is
     * filled.
     */
    private static final int REQUEST_PAY_METHOD = 2, REQUEST_ADDRESS = 3, REQUEST_SELECT_ADDRESS = 30, REQUEST_MODEL = 4, REQUEST_CHOOSE_MODEL = 40;
    private static final String TAG = "MarketPackageFragment";
    private MarketPackageListener listener;
    /**
     * Read from the arguments in onBeforeInit; it is 0 when absent.
     */
    private int packageId;
    /**
     * When above 0, the model, name and extra inputs and the gift rows are hidden, and
     * validateOrder skips the model and name checks. Missing arguments leave it at 0, which shows
     * the full form.
     */
    private int userSignId;
    /**
     * Replaced by each successful detail response and null until then; validateOrder checks for
     * null before reading its mail.
     */
    private PackageEntity packageEntity;

    /**
     * Models offered by the response. The same list goes to the adapter for the model row and to
     * the chooser that validateOrder launches.
     */
    private ArrayList<ModelEntity> availableModels;

    /**
     * Packs both ids into the arguments bundle so they survive fragment recreation; onBeforeInit
     * reads them back.
     */
    public static MarketPackageFragment newInstance(int packageId, int userSignId) {
        MarketPackageFragment fragment = new MarketPackageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_PACKAGE_ID, packageId);
        args.putInt(KEY_USER_SIGN_ID, userSignId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void requestData() {
        // Base request params plus the package id. The callback keeps this map, so every retry in
        // onFailure re-sends the same values.
        Map<String, Object> params = RequestParams.create(context);
        params.put("package_id", packageId);
        // Here onFinish is what enqueues the call, not a completion hook. The response arrives
        // asynchronously, so super.requestData runs before any data is set.
        new DetailRequestCallback(context, params).onFinish();
        super.requestData();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Created once and filled later by setData; every lookup elsewhere casts
        // emptyRecyclerView's adapter back to this type.
        return new MarketPackageDetailAdapter();
    }

    /**
     * Turns one PackageEntity into a mixed list. items holds Integer row codes for the fixed rows,
     * String titles and ImageEntity detail images, and getItemViewType maps each kind to a holder.
     */
    class MarketPackageDetailAdapter extends RecyclerView.Adapter {
        static final int VIEW_TYPE_MAIN_IMAGE = 0;
        static final int VIEW_TYPE_NAME = 1;
        static final int VIEW_TYPE_SALE = 2;
        static final int VIEW_TYPE_OPTIONS = 3;
        static final int VIEW_TYPE_GROUP = 4;
        static final int VIEW_TYPE_GIFT = 5;
        /**
         * The title and image codes lie outside the row codes 0 to 5 that setData stores, so they
         * never clash with a stored Integer.
         */
        static final int VIEW_TYPE_TITLE = 8;
        static final int VIEW_TYPE_DETAIL_IMAGE = 9;
        private PackageEntity packageEntity;
        private List<PayMethodBean> payMethods;
        private ArrayList<ModelEntity> models;
        /**
         * Rebuilt from scratch by every setData call; optionsPosition searches it for the options
         * code.
         */
        private List<Object> items = new LinkedList<>();

        /**
         * The order of the adds is the display order. Example: image and name present, no sale,
         * one group, gifts with userSignId 0, two group images and one gift image give [0, 1, 3,
         * 4, 5, title, image, image, title, image]. That is ten rows, with the options row at
         * index 2.
         */
        void setData(PackageEntity packageEntity, List<ImageEntity> groupImages, List<ImageEntity> giftImages,
                List<PayMethodBean> payMethods, ArrayList<ModelEntity> models) {
            this.packageEntity = packageEntity;
            this.payMethods = payMethods;
            this.models = models;
            items.clear();
            // Each optional fixed row is added only when its data exists, so onBindViewHolder
            // reads those fields from packageEntity without its own null check.
            if (this.packageEntity.getImage() != null) {
                items.add(VIEW_TYPE_MAIN_IMAGE);
            }
            if (!StringUtils.isEmpty(this.packageEntity.getName())) {
                items.add(VIEW_TYPE_NAME);
            }
            if (this.packageEntity.getSales() != null) {
                items.add(VIEW_TYPE_SALE);
            }
            // The options row is always present. It sits at index 3 only when the main image, name
            // and sale rows all exist; validateOrder and onActivityResult look it up
            // (optionsPosition).
            items.add(VIEW_TYPE_OPTIONS);
            // getGroups and getGifts are read without a null check, so the entity must return
            // lists here; an empty list simply omits the row.
            if (this.packageEntity.getGroups().size() > 0) {
                items.add(VIEW_TYPE_GROUP);
            }
            // Gift rows and gift images are shown only when userSignId is 0 or below.
            if (this.packageEntity.getGifts().size() > 0 && userSignId <= 0) {
                items.add(VIEW_TYPE_GIFT);
            }
            // detail images, each list preceded by a title
            if (groupImages != null && groupImages.size() > 0) {
                items.add("套餐详情:");
                items.addAll(groupImages);
            }
            if (giftImages != null && giftImages.size() > 0 && userSignId <= 0) {
                items.add("赠品详情:");
                items.addAll(giftImages);
            }
            // A full refresh, because the row count and order can change completely between
            // responses.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            if (item instanceof Integer) {
                return (Integer) item;
            } else if (item instanceof String) {
                return VIEW_TYPE_TITLE;
            } else {
                return VIEW_TYPE_DETAIL_IMAGE;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Group and gift rows share one layout and holder class and differ only in the heading
            // passed at creation. Holders are recycled per view type, so that heading stays
            // correct.
            switch (viewType) {
                case VIEW_TYPE_MAIN_IMAGE:
                    View view = LayoutInflater.from(context).inflate(R.layout.item_view_pager, parent, false);
                    return new MainImageHolder(view);
                case VIEW_TYPE_NAME:
                    view = LayoutInflater.from(context).inflate(R.layout.item_product_name, parent, false);
                    return new NameHolder(view);
                case VIEW_TYPE_OPTIONS:
                    view = LayoutInflater.from(context).inflate(R.layout.item_product_options, parent, false);
                    return new OptionsHolder(view);
                case VIEW_TYPE_SALE:
                    view = LayoutInflater.from(context).inflate(R.layout.item_market_sale, parent, false);
                    return new SaleHolder(view);
                case VIEW_TYPE_GROUP:
                    view = LayoutInflater.from(context).inflate(R.layout.item_market_include, parent, false);
                    return new GroupHolder(view, "套餐包含：");
                case VIEW_TYPE_GIFT:
                    view = LayoutInflater.from(context).inflate(R.layout.item_market_include, parent, false);
                    return new GroupHolder(view, "赠品：");
                case VIEW_TYPE_TITLE:
                    view = LayoutInflater.from(context).inflate(R.layout.item_title, parent, false);
                    return new TitleHolder(view);
                case VIEW_TYPE_DETAIL_IMAGE:
                    view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
                    return new DetailImageHolder(view);
                // getItemViewType never returns another code for the items setData adds. This
                // branch gives an empty holder that onBindViewHolder leaves alone.
                default:
                    view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
                    return new FallbackHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MainImageHolder) {
                ((MainImageHolder) holder).bindMainImage(packageEntity.getImage());
            } else if (holder instanceof NameHolder) {
                ((NameHolder) holder).bindName(packageEntity.getName());
            } else if (holder instanceof SaleHolder) {
                ((SaleHolder) holder).bindSale(packageEntity.getSales());
            } else if (holder instanceof OptionsHolder) {
                ((OptionsHolder) holder).bindOptions(packageEntity.getMail(), payMethods);
            } else if ((holder instanceof GroupHolder) && getItemViewType(position) == VIEW_TYPE_GROUP) {
                ((GroupHolder) holder).bindGroups(packageEntity.getGroups());
            } else if ((holder instanceof GroupHolder) && getItemViewType(position) == VIEW_TYPE_GIFT) {
                ((GroupHolder) holder).bindGroups(packageEntity.getGifts());
            } else if (holder instanceof TitleHolder && getItemViewType(position) == VIEW_TYPE_TITLE) {
                ((TitleHolder) holder).bindTitle((String) items.get(position));
            } else if (holder instanceof DetailImageHolder && getItemViewType(position) == VIEW_TYPE_DETAIL_IMAGE) {
                ((DetailImageHolder) holder).bindImage((ImageEntity) items.get(position));
            }
        }

        /**
         * Hosts a ViewPager whose page adapter is created once per holder; binding only swaps its
         * image list.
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
             * Wraps the single package image in a one-element list, so the pager shows exactly one
             * page.
             */
            void bindMainImage(ImageEntity image) {
                if (viewPager.getAdapter() != null) {
                    ArrayList<ImageEntity> images = new ArrayList<>();
                    images.add(image);
                    ((MainImageAdapter) viewPager.getAdapter()).setImages(images);
                }
            }

            /**
             * getCount is 0 until setImages runs, so a pager that has not been bound shows
             * nothing.
             */
            class MainImageAdapter extends PagerAdapter {
                private ArrayList<ImageEntity> images;
                @BindView(R.id.sdv_image)
                SimpleDraweeView imageView;

                void setImages(ArrayList<ImageEntity> images) {
                    this.images = images;
                    notifyDataSetChanged();
                }

                @Override
                public int getCount() {
                    return images == null ? 0 : images.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    // Pages are identified by the inflated view itself, which instantiateItem
                    // returns as its key.
                    return view == object;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    // Each page inflates the image layout and rebinds imageView to it, then adds
                    // the view to the container before returning it, as PagerAdapter's contract
                    // requires.
                    View view = LayoutInflater.from(context).inflate(R.layout.item_image, container, false);
                    ButterKnife.bind(this, view);
                    imageView.setImageURI(images.get(position).getImage());
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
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

        class SaleHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_name)
            TextView nameView;
            @BindView(R.id.tv_description)
            TextView descriptionView;
            @BindView(R.id.tv_price)
            TextView priceView;

            SaleHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * The price goes through StringUtils.formatPrice; the name and description are shown
             * as given.
             */
            void bindSale(SalesEntity sale) {
                nameView.setText(sale.getName());
                descriptionView.setText(sale.getDescription());
                priceView.setText(StringUtils.formatPrice(sale.getPrice()));
            }
        }

        /**
         * The order form row. Its inputs write into fragment fields rather than holder fields, so
         * rebinding after a recycle or notifyItemChanged restores the user's choices.
         */
        class OptionsHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.vg_model)
            View modelContainerView;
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
            @BindView(R.id.vg_count)
            View countContainerView;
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
             * Kept so onPayMethod can hand the current list to the chooser as JSON.
             */
            private List<PayMethodBean> payMethods;

            OptionsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Rebuilds the whole row from fragment state and ends by reporting the package price
             * and the selected pay method to the host, so the host's price is refreshed on every
             * rebind.
             */
            void bindOptions(MailEntity mail, List<PayMethodBean> payMethods) {
                this.payMethods = payMethods;
                if (selectedModel == null) {
                    modelView.setText(R.string.choose_sign_model);
                } else {
                    modelView.setText(selectedModel.getName());
                }
                // Users with a sign id never choose a model; validateOrder skips that check for
                // them as well.
                if (userSignId > 0) {
                    modelContainerView.setVisibility(View.GONE);
                }
                if (mail == null) {
                    addressContainerView.setVisibility(View.GONE);
                    mailContainerView.setVisibility(View.GONE);
                } else {
                    addressContainerView.setVisibility(View.VISIBLE);
                    mailContainerView.setVisibility(View.VISIBLE);
                    // The address comes from the session, not from mail, so after AddressActivity
                    // returns, a rebind shows the new one. An empty address shows placeholder text
                    // instead.
                    String address = SessionUtils.getReceiptAddress(context);
                    addressView.setText(address.length() > 0 ? address : "稍后填写");
                    String mailName = mail.getName();
                    // A free mail option shows only its name; a paid one gets its formatted price
                    // appended in parentheses after a yen sign.
                    if (mail.getPrice() > 0) {
                        mailName = StringUtils.concat(mailName, "(", "￥", StringUtils.formatPrice(mail.getPrice()), ")");
                    }
                    mailView.setText(mailName);
                }
                if (payMethods == null || payMethods.size() == 0) {
                    payContainerView.setVisibility(View.GONE);
                } else {
                    // With one method there is nothing to choose, so it is selected silently and
                    // the row is hidden. With two or more, the row shows the method at
                    // payMethodIndex. A null or empty list hides the row and leaves
                    // selectedPayMethod as it was.
                    if (payMethods.size() < 2) {
                        selectedPayMethod = payMethods.get(payMethodIndex);
                        payContainerView.setVisibility(View.GONE);
                    } else {
                        selectedPayMethod = payMethods.get(payMethodIndex);
                        payContainerView.setVisibility(View.VISIBLE);
                        payView.setText(selectedPayMethod.getName());
                    }
                }
                // The count input is hidden on every bind, so this row never collects a quantity.
                countContainerView.setVisibility(View.GONE);
                nameContainerView.setVisibility(View.VISIBLE);
                if (userSignId > 0) {
                    nameContainerView.setVisibility(View.GONE);
                }
                // Restoring the saved text fires the attached TextWatchers, which call onName and
                // onExtra and report the values to the host again.
                nameView.setText(customerName);
                extraView.setText(extraText);
                if (userSignId > 0) {
                    extraContainerView.setVisibility(View.GONE);
                }
                listener.onPriceChanged(packageEntity.getPrice(), selectedPayMethod);
            }

            /**
             * Opens the model chooser with this row's model list. The result returns as
             * REQUEST_MODEL, which updates selectedModel without continuing to buy.
             */
            @OnClick(R.id.vg_model)
            void onModel() {
                Intent intent = new Intent(context, MarketModelChooseActivity.class);
                intent.putParcelableArrayListExtra("IntentModelList", models);
                launchActivityForResult(intent, REQUEST_MODEL);
                UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Model);
            }

            /**
             * Opens the address screen in selection mode. On return the row is rebound to show the
             * session's address.
             */
            @OnClick(R.id.vg_address)
            void onAddress() {
                Intent intent = new Intent(context, AddressActivity.class);
                intent.putExtra("IntentIsSelect", true);
                launchActivityForResult(intent, REQUEST_ADDRESS);
                UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Address);
            }

            /**
             * Passes the current index and the list as JSON; the chooser returns the new index
             * under INTENT_PAY_METHOD.
             */
            @OnClick(R.id.vg_pay)
            void onPayMethod() {
                Intent intent = new Intent(context, DynamicPayMethodListActivity.class);
                intent.putExtra("INTENT_PAY_METHOD_INDEX", payMethodIndex);
                intent.putExtra("INTENT_PAY_METHOD_LIST_JSON", new Gson().toJson(payMethods));
                launchActivityForResult(intent, REQUEST_PAY_METHOD);
                UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.PayMethod);
            }

            @OnTextChanged(value = R.id.et_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
            void onName(CharSequence text) {
                // Keeps the latest text in the fragment for validateOrder and mirrors it to the
                // host.
                customerName = text.toString();
                listener.setName(customerName);
            }

            @OnTextChanged(value = R.id.et_extra, callback = OnTextChanged.Callback.TEXT_CHANGED)
            void onExtra(CharSequence text) {
                extraText = text.toString();
                listener.onExtraChanged(extraText);
            }
        }

        /**
         * A heading plus a nested list. The nested adapter is created once, and bindGroups only
         * swaps its data.
         */
        class GroupHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_name)
            TextView nameView;
            @BindView(R.id.rv_container)
            RecyclerView containerView;

            GroupHolder(View itemView, String name) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                nameView.setText(name);
                containerView.setAdapter(new GroupAdapter());
            }

            void bindGroups(List<GroupsSimpleEntity> groups) {
                if (containerView.getAdapter() != null) {
                    ((GroupAdapter) containerView.getAdapter()).setGroups(groups);
                }
            }

            class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupItemHolder> {

                private List<GroupsSimpleEntity> groups;

                void setGroups(List<GroupsSimpleEntity> groups) {
                    this.groups = groups;
                    notifyDataSetChanged();
                }

                @NonNull
                @Override
                public GroupItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_market_group, parent, false);
                    return new GroupItemHolder(view);
                }

                @Override
                public void onBindViewHolder(@NonNull GroupItemHolder holder, int position) {
                    holder.bindGroup(groups.get(position));
                }

                @Override
                public int getItemCount() {
                    // Reads groups without a null check, so setGroups must run before the nested
                    // list asks for its count.
                    return groups.size();
                }

                class GroupItemHolder extends RecyclerView.ViewHolder {
                    @BindView(R.id.sdv_image)
                    SimpleDraweeView imageView;
                    @BindView(R.id.tv_name)
                    TextView nameView;
                    @BindView(R.id.tv_model)
                    TextView modelView;
                    @BindView(R.id.tv_count)
                    TextView countView;
                    @BindView(R.id.tv_price)
                    TextView priceView;
                    private GroupsSimpleEntity group;

                    GroupItemHolder(View itemView) {
                        super(itemView);
                        ButterKnife.bind(this, itemView);
                    }

                    /**
                     * Keeps the group for onClick. The image is set only when the model has one,
                     * and the count text is formatted through the count_symbol string resource.
                     */
                    void bindGroup(GroupsSimpleEntity group) {
                        this.group = group;
                        if (group.getModel().getImage() != null) {
                            imageView.setImageURI(Uri.parse(group.getModel().getImage().getImage()));
                        }
                        nameView.setText(group.getName());
                        modelView.setText(group.getModel().getName());
                        countView.setText(getString(R.string.count_symbol, group.getCount()));
                        priceView.setText(StringUtils.formatPrice(group.getPrice()));
                    }

                    @OnClick(R.id.vg_root)
                    void onClick() {
                        Intent intentGoods = new Intent(context, MarketGoodsActivity.class);
                        intentGoods.putExtra("IntentGroupId", group.getId());
                        intentGoods.putExtra("IntentUserSignId", userSignId);
                        launchActivity(intentGoods);

                        HashMap<String, Object> params = new HashMap<>();
                        params.put("goods_group_id", group.getId());
                        params.put("goods_group_name", group.getName());
                        UmengUtils.logClickWithObjectMap(context, TAG, UmengUtils.EventEnum.MarketGroup, params);
                    }

                }
            }
        }

        class TitleHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_title)
            TextView titleView;

            TitleHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
            void bindTitle(String title) {
                titleView.setText(title);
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

            /**
             * Clones the row's current constraints, changes only the image's aspect ratio to
             * width:height and applies them back, so the row height follows the image. Example:
             * width 750 and height 1500 give the ratio "750:1500", which makes the image twice as
             * tall as it is wide.
             */
            void bindImage(ImageEntity image) {
                ConstraintSet set = new ConstraintSet();
                set.clone(containerView);
                set.setDimensionRatio(imageView.getId(), StringUtils.concat(image.getWidth(), ":", image.getHeight()));
                set.applyTo(containerView);
                imageView.setImageURI(Uri.parse(image.getImage()));
            }
        }

        /**
         * An empty holder used only by the default branch of onCreateViewHolder; onBindViewHolder
         * never touches it.
         */
        class FallbackHolder extends RecyclerView.ViewHolder {
            FallbackHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Order state lives in the fragment, outside the adapter, so it survives options-row recycling
     * and new setData calls; bindOptions writes it back into the views.
     */
    private String customerName;
    private String extraText;
    private PayMethodBean selectedPayMethod;
    /**
     * Index into the pay method list. It stays 0 until the chooser returns another, and
     * bindOptions reads it.
     */
    private int payMethodIndex;
    private ModelEntity selectedModel;

    /**
     * Checks in a fixed order and returns false at the first failure: model (opens the chooser),
     * contact details when the package has mail (opens address selection), empty name, name
     * format, then pay method. Only the first two launch screens, and their request codes make
     * onActivityResult call onBuy so the purchase resumes.
     */
    public boolean validateOrder() {
        if (selectedModel == null && userSignId <= 0) {
            Intent intentModel = new Intent(context, MarketModelChooseActivity.class);
            intentModel.putParcelableArrayListExtra("IntentModelList", availableModels);
            launchActivityForResult(intentModel, REQUEST_CHOOSE_MODEL);
            DialogUtils.showLongToast(context, R.string.choose_sign_model);
            return false;
        }
        // Contact, phone and address all come from the session; if any one is empty, the user is
        // sent to pick an address.
        if (packageEntity != null && packageEntity.getMail() != null && StringUtils.isAnyEmpty(
                SessionUtils.getReceiptContact(context),
                SessionUtils.getReceiptPhone(context),
                SessionUtils.getReceiptAddress(context))) {
            Intent intentAddress = new Intent(context, AddressActivity.class);
            intentAddress.putExtra("IntentIsSelect", true);
            launchActivityForResult(intentAddress, REQUEST_SELECT_ADDRESS);
            DialogUtils.showLongToast(context, R.string.check_charge_to_address);
            return false;
        }
        if (userSignId <= 0 && StringUtils.isEmpty(customerName)) {
            DialogUtils.showLongToast(context, R.string.please_input_name);
            emptyRecyclerView.scrollToPosition(optionsPosition());
            return false;
        }
        // Rejects only a name that fails both matchesNameLimit and matchesNameFormat; passing
        // either check is enough.
        if (userSignId <= 0 && (!StringUtils.matchesNameLimit(customerName) && !StringUtils.matchesNameFormat(customerName))) {
            DialogUtils.showLongToast(context, R.string.not_support_long_name);
            emptyRecyclerView.scrollToPosition(optionsPosition());
            return false;
        }
        // selectedPayMethod is set only in bindOptions. It stays null if the options row was never
        // bound or the response had no pay methods.
        if (selectedPayMethod == null) {
            DialogUtils.showLongToast(context, R.string.select_at_least_one_pay_method);
            emptyRecyclerView.scrollToPosition(optionsPosition());
            return false;
        }
        return true;
    }

    /**
     * The options row's position in the list: 3 only when the main image, name and sale rows all
     * exist.
     */
    private int optionsPosition() {
        // A boxed 3 equals only an Integer 3. The options code is added after at most the codes 0
        // to 2, so the first match is the options row. Before any response the list is empty and
        // this returns -1.
        return ((MarketPackageDetailAdapter) emptyRecyclerView.getAdapter()).items.indexOf(MarketPackageDetailAdapter.VIEW_TYPE_OPTIONS);
    }

    /**
     * Performs the detail request itself. onFinish enqueues the call with this object as the
     * callback, so a retry re-sends the same params.
     */
    class DetailRequestCallback extends BaseResponseCallback<MarketPackageDetailResponse> {
        DetailRequestCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(MarketApi.class).getPackageDetail(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<MarketPackageDetailResponse> call, @NonNull MarketPackageDetailResponse response) {
            // packageEntity and availableModels are stored on the fragment for validateOrder
            // before the adapter receives them.
            packageEntity = response.getResult().getPackageX();
            List<PayMethodBean> payMethods = response.getResult().getPayMethodList();
            availableModels = response.getResult().getAvailable_models();
            List<ImageEntity> groupImages = response.getResult().getGroup_images();
            List<ImageEntity> giftImages = response.getResult().getGift_images();
            // Without an adapter the data is kept but nothing is shown; finishLoading still runs
            // either way.
            if (emptyRecyclerView.getAdapter() != null) {
                ((MarketPackageDetailAdapter) emptyRecyclerView.getAdapter()).setData(packageEntity, groupImages, giftImages, payMethods, availableModels);
            }
            finishLoading();
        }

        @Override
        public void onFailure(Call<MarketPackageDetailResponse> call, Throwable t) {
            // Only timeouts are retried, and each one consumes one of the inherited retryCount.
            // Other errors, or a timeout when the count is used up, go to the base handling and
            // then onLoadError.
            if (t instanceof SocketTimeoutException) {
                if (retryCount > 0) {
                    retryCount--;
                    onFinish();
                    return;
                }
            }
            super.onFailure(call, t);
            MarketPackageFragment.this.onLoadError(t.getLocalizedMessage());
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The detail has no further pages, so the load-more gesture is closed at once and only
        // logged.
        finishLoadMore();
        UmengUtils.logPull(context, TAG, UmengUtils.EventEnum.LoadMore);
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        // The arguments are read before the views are set up; if they are absent, both ids stay 0.
        Bundle args = getArguments();
        if (args != null) {
            packageId = args.getInt(KEY_PACKAGE_ID, 0);
            userSignId = args.getInt(KEY_USER_SIGN_ID, 0);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Sets zero margins on every side, applied only when the layout params support margins.
        int margin = 0;
        ViewGroup.LayoutParams params = emptyRecyclerView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            (((ViewGroup.MarginLayoutParams) params)).setMargins(
                    margin, // left.
                    margin, // top.
                    margin, // right.
                    margin); // bottom.
            emptyRecyclerView.setLayoutParams(params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled here; a cancelled result goes to the base class.
        if (resultCode == Activity.RESULT_OK) {
            RecyclerView.Adapter adapter = emptyRecyclerView.getAdapter();
            switch (requestCode) {
                case REQUEST_PAY_METHOD:
                    if (data == null || adapter == null) {
                        return;
                    }
                    // Stores only the index; the rebind below picks the PayMethodBean at that
                    // index inside bindOptions.
                    payMethodIndex = data.getIntExtra("INTENT_PAY_METHOD", 0);

                    // notifyItemChanged makes bindOptions run again with the new state, and the
                    // list then scrolls back to that row.
                    adapter.notifyItemChanged(optionsPosition());
                    emptyRecyclerView.scrollToPosition(optionsPosition());
                    break;
                case REQUEST_ADDRESS:
                    if (adapter == null) {
                        return;
                    }
                    // There is nothing to read from data: the new address is already in the
                    // session, so a rebind shows it.
                    adapter.notifyItemChanged(optionsPosition());
                    emptyRecyclerView.scrollToPosition(optionsPosition());
                    break;
                case REQUEST_SELECT_ADDRESS:
                    if (adapter == null) {
                        return;
                    }
                    adapter.notifyItemChanged(optionsPosition());
                    emptyRecyclerView.scrollToPosition(optionsPosition());
                    // This request came from validateOrder, so the purchase it interrupted is
                    // resumed now that an address is chosen.
                    listener.onBuy();
                    break;
                case REQUEST_MODEL:
                    if (data == null || adapter == null) {
                        return;
                    }
                    // The chosen model arrives as a Parcelable under IntentModel, and the host is
                    // told about it below.
                    selectedModel = data.getParcelableExtra("IntentModel");

                    adapter.notifyItemChanged(optionsPosition());
                    emptyRecyclerView.scrollToPosition(optionsPosition());
                    listener.onModelChanged(selectedModel);
                    break;
                case REQUEST_CHOOSE_MODEL:
                    if (data == null || adapter == null) {
                        return;
                    }
                    selectedModel = data.getParcelableExtra("IntentModel");

                    adapter.notifyItemChanged(optionsPosition());
                    emptyRecyclerView.scrollToPosition(optionsPosition());
                    listener.onModelChanged(selectedModel);
                    // Same handling as REQUEST_MODEL, then resumes the purchase that validateOrder
                    // stopped.
                    listener.onBuy();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MarketPackageListener; attaching to any other context
        // fails immediately.
        if (context instanceof MarketPackageListener) {
            this.listener = (MarketPackageListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement MarketPackageFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached host.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends page tracking under the class's simple name; it pairs with startPageName in
        // onResume.
        UmengUtils.endPageName(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.startPageName(getClass().getSimpleName());
    }

    /**
     * Callbacks to the host: the name and extra text as typed, the price with the current pay
     * method on each options rebind, the model choice, and onBuy after a chooser launched by
     * validateOrder returns.
     */
    public interface MarketPackageListener {
        void setName(String name);
        void onExtraChanged(String extra);
        void onPriceChanged(int price, PayMethodBean payMethod);
        void onModelChanged(ModelEntity model);
        void onBuy();
    }
}
