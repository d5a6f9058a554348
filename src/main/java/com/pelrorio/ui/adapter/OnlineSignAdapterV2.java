/*
 * Drives the online design screen's list: a name-entry row, an optional preview of the chosen sign
 * over pageable backgrounds, a row per available sign style and a half-width cell per user-shared
 * sign. setData, setUserSigns and appendUserSigns replace or extend the adapter's lists and
 * refresh the whole list. getItemCount, getItemViewType and onBindViewHolder each derive row kinds
 * from getHeaderCount and the list sizes, so they must agree on the same order. Holder actions are
 * logged through UmengUtils and either reported to the OnlineSignListener given at construction or
 * used to open the preview and imitate activities.
 */
package com.pelrorio.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnPageChange;
import butterknife.OnTextChanged;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrorio.model.OnlineSignResponse;
import com.pelrorio.model.UserSignShowEntity;
import com.pelrorio.ui.activity.ArtSignPreviewActivity;
import com.pelrorio.ui.activity.ImitateActivity;
import com.pelrorio.ui.holder.UserShowHolder;
import com.pelrorio.util.AppUtils;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.BitmapUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.SpUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 在线设计页面
 */

public class OnlineSignAdapterV2 extends RecyclerView.Adapter {
    /**
     * Rows are ordered as: the name entry row at position 0, the sign preview at position 1 when
     * there is one (see getHeaderCount), one row per signList entry, then one row per
     * userSignList entry. The TYPE values below only choose the holder and are not positions.
     */
    private static final String TAG = "OnlineSignAdapterV2";

    /**
     * onCreateViewHolder switches on these values, and any other value falls through to the online
     * sign layout.
     */
    private static final int TYPE_COMMIT_NAME = 0;
    private static final int TYPE_SIGN_SHOW = 1;
    private static final int TYPE_ONLINE_SIGN = 2;
    private static final int TYPE_USER_SHOW = 3;

    private Context context;

    /**
     * sign and image together decide whether the preview row exists; both must be non-null for
     * getHeaderCount to return 2.
     */
    private OnlineSignResponse.ResultEntity.SignEntity sign;
    private String image;
    /**
     * Any of these lists may be null, which getItemCount and onBindViewHolder treat as empty.
     */
    private List<OnlineSignResponse.ResultEntity.SignEntity> signList;
    private List<OnlineSignResponse.ResultEntity.BackgroundEntity> backgroundList;
    private List<UserSignShowEntity> userSignList;

    private OnlineSignListener listener;

    /**
     * The context inflates every row and starts the activities; the listener receives the holders'
     * callbacks.
     */
    public OnlineSignAdapterV2(@NonNull Context context, @NonNull OnlineSignListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With sign and image set, three signs and four user signs, the count is 2 + 3 + 4 = 9;
        // with no data at all it is still 1 for the name row.
        int result = getHeaderCount();
        if (signList != null) {
            result += signList.size();
        }

        if (userSignList != null) {
            result += userSignList.size();
        }

        return result;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_COMMIT_NAME;
        } else if (position == 1 && getHeaderCount() == 2) {
            return TYPE_SIGN_SHOW;
        }

        int signCount = 0;
        if (signList != null) {
            signCount = signList.size();
        }

        // With two header rows and three signs, positions 2 to 4 give indexes 0 to 2 and are sign
        // rows, and user rows start at position 5.
        int signListPosition = position - getHeaderCount();
        if (signListPosition < signCount) {
            return TYPE_ONLINE_SIGN;
        }

        // Positions past the sign rows exist only when userSignList adds them to getItemCount.
        return TYPE_USER_SHOW;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // CommitNameHolder has no branch because the name row takes no data from the adapter.
        if (holder instanceof SignShowHolder) {
            ((SignShowHolder) holder).bind(sign, image);
        } else if (holder instanceof OnlineSignHolder) {
            int signListPosition = position - getHeaderCount();
            // The size check skips the bind instead of throwing when the list is null or shorter
            // than the position implies.
            if (signList != null && signList.size() > signListPosition) {
                ((OnlineSignHolder) holder).bind(signList.get(signListPosition));
            }
        } else if (holder instanceof UserShowHolder) {
            // User rows come after the header and every sign row, so both are subtracted; a null
            // signList counts as no rows, as in getItemCount. For example, with two header rows
            // and three signs, position 6 maps to userSignList index 1.
            int userSignPosition = position - getHeaderCount() - (signList == null ? 0 : signList.size());
            if (userSignList != null && userSignList.size() > userSignPosition) {
                ((UserShowHolder) holder).bind(userSignList.get(userSignPosition));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_COMMIT_NAME: {
                // Passing parent with attachToRoot false gives the row the RecyclerView's layout
                // params while leaving attachment to the RecyclerView.
                View view = LayoutInflater.from(context).inflate(R.layout.item_commit_name, parent, false);
                return new CommitNameHolder(view);
            }
            case TYPE_SIGN_SHOW: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_online_sign_show, parent, false);
                // Each bind hands the holder the adapter's current background list.
                return new SignShowHolder(view, backgroundList);
            }
            case TYPE_USER_SHOW: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_user_sign_show, parent, false);
                return new UserShowHolder(context, view);
            }
            // Unknown view types also get the online sign layout.
            case TYPE_ONLINE_SIGN:
            default: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_online_sign, parent, false);
                return new OnlineSignHolder(view);
            }
        }
    }

    /**
     * Name, preview and sign rows take 12 spans and user cells take 6, so two user cells fit in
     * the span one other row takes.
     */
    public int getSpanSize(int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_COMMIT_NAME || itemViewType == TYPE_SIGN_SHOW || itemViewType == TYPE_ONLINE_SIGN) {
            return 12;
        } else {
            return 6;
        }
    }

    /**
     * New sign data drops any user signs, so they must be loaded again with setUserSigns or
     * appendUserSigns after this call.
     */
    public void setData(OnlineSignResponse.ResultEntity.SignEntity sign, String image,
                        List<OnlineSignResponse.ResultEntity.SignEntity> signList,
                        List<OnlineSignResponse.ResultEntity.BackgroundEntity> backgroundList) {
        this.sign = sign;
        this.image = image;
        this.signList = signList;
        this.backgroundList = backgroundList;
        this.userSignList = null;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself; passing null removes all user rows.
     */
    public void setUserSigns(List<UserSignShowEntity> userSignList) {
        this.userSignList = userSignList;
        notifyDataSetChanged();
    }

    /**
     * When a list is already held, the new entries are added into that same list object, so the
     * list first passed in grows too.
     */
    public void appendUserSigns(List<UserSignShowEntity> userSignList) {
        if (this.userSignList == null) {
            this.userSignList = userSignList;
        } else {
            this.userSignList.addAll(userSignList);
        }

        // The whole data set is refreshed rather than only the appended range.
        notifyDataSetChanged();
    }

    /**
     * Returns 2 when the preview row is shown, otherwise 1 for the name row alone.
     */
    private int getHeaderCount() {
        if (sign != null && image != null) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Preview row: the sign name in brackets and the sign image drawn over a pager of backgrounds,
     * with buttons to save, share, imitate and step pages.
     */
    class SignShowHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.v_sign_background)
        View signBackgroundView;
        @BindView(R.id.iv_sign)
        SimpleDraweeView signView;

        @BindView(R.id.vp_background)
        ViewPager backgroundPager;
        List<OnlineSignResponse.ResultEntity.BackgroundEntity> backgrounds;

        /**
         * Last non-empty image passed to bind, sent as font_path to the preview and imitate
         * screens; it stays null until such a bind.
         */
        private String fontPath;

        SignShowHolder(View itemView, List<OnlineSignResponse.ResultEntity.BackgroundEntity> backgrounds) {
            super(itemView);

            this.backgrounds = backgrounds;

            ButterKnife.bind(this, itemView);

            // The pager gets its adapter once, at creation; bind later swaps that adapter's list
            // instead of creating a new adapter.
            backgroundPager.setAdapter(new BackgroundAdapter(backgrounds));
        }

        void bind(OnlineSignResponse.ResultEntity.SignEntity sign, String image) {
            // A null sign or empty name leaves the earlier text in place; a name abc is shown as
            // 【abc】.
            if (sign != null && !StringUtils.isEmpty(sign.getName())) {
                this.nameView.setText(StringUtils.concat("【", sign.getName(), "】"));
            }

            if (!StringUtils.isEmpty(image)) {
                this.fontPath = image;
                signView.setImageURI(Uri.parse(image));
            }

			// 数据更新时刷新背景页
			backgrounds = backgroundList;
			// The holder's list must match the pager adapter's, because onPageSelected indexes it
			// with the pager position.
			if (backgroundPager.getAdapter() != null) {
				((BackgroundAdapter) backgroundPager.getAdapter()).backgrounds = backgroundList;
				backgroundPager.getAdapter().notifyDataSetChanged();
			}
        }

        @OnClick(R.id.iv_save)
        void onSave() {
            // Captures signBackgroundView as drawn at the moment of the tap and hands the bitmap
            // to the listener.
            Bitmap bitmap = BitmapUtils.captureView(signBackgroundView);
            listener.onSaveBitmap(bitmap);
        }

        @OnClick({R.id.iv_qzone, R.id.iv_moments})
        void onShareQzone() {
            UmengUtils.logPageSelect(context, TAG, UmengUtils.EventEnum.Share);

            Intent intent = new Intent(context, ArtSignPreviewActivity.class);
            intent.putExtra("font_path", fontPath);
            ActivityUtils.startActivityWithAnim(context, intent);
        }

        @OnClick(R.id.iv_imitate)
        void onImitate() {
            UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Imitate);

            Intent intent = new Intent(context, ImitateActivity.class);
            intent.putExtra("font_path", fontPath);
            ActivityUtils.startActivityWithAnim(context, intent);
        }

        @OnPageChange(R.id.vp_background)
        void onPageSelected(int position) {
            HashMap<String, Object> map = new HashMap<>();
            // position comes from the pager, whose page count is this same list's size once bind
            // has set both.
            map.put("background_id", backgrounds.get(position).getId());
            UmengUtils.logPageSelectWithObjectMap(context, TAG, UmengUtils.EventEnum.Background, map);
        }

        @OnClick(R.id.iv_right)
        void onPageAdd() {
            UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Add);

            // With four pages and the current item at 3, current + 1 equals max, so the pager
            // stays on the last page.
            int current = backgroundPager.getCurrentItem();
            if (backgroundPager.getAdapter() == null) {
                return;
            }
            int max = backgroundPager.getAdapter().getCount();
            if (current + 1 < max) {
                backgroundPager.setCurrentItem(current + 1, true);
            }
        }

        @OnClick(R.id.iv_left)
        void onPageMinus() {
            UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Minus);

            int current = backgroundPager.getCurrentItem();
            // At page 0 the tap is still logged, but the pager does not move.
            if (current > 0) {
                backgroundPager.setCurrentItem(current - 1, true);
            }
        }

        /**
         * Pages one background image each; its list is set from the holder's constructor and
         * replaced in bind.
         */
        class BackgroundAdapter extends PagerAdapter {
            @BindView(R.id.iv_background)
            SimpleDraweeView backgroundView;
            List<OnlineSignResponse.ResultEntity.BackgroundEntity> backgrounds;

            BackgroundAdapter(List<OnlineSignResponse.ResultEntity.BackgroundEntity> backgrounds) {
                this.backgrounds = backgrounds;
            }

            @Override
            public int getCount() {
                // A null list yields zero pages, so the pager asks for no items.
                return this.backgrounds == null ? 0 : backgrounds.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so pages are matched by
                // identity.
                return view == object;
            }

            /**
             * POSITION_NONE makes notifyDataSetChanged rebuild every page, so pages already made
             * show the current list.
             */
            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_online_sign_background,
                        container, false);
                // The page is added to the container here, and destroyItem later removes this same
                // view.
                container.addView(view);
                // Binding to this adapter points backgroundView at the newly inflated page each
                // time, so the field refers only to the latest page.
                ButterKnife.bind(this, view);

                backgroundView.setImageURI(backgrounds.get(position).getImage());

                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        }
    }

    /**
     * One row per available sign style, showing its symbol image and a name----desc text; tapping
     * the row reports the style's id.
     */
    class OnlineSignHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_sign)
        SimpleDraweeView iconView;
        @BindView(R.id.tv_sign)
        TextView descriptionView;

        private OnlineSignResponse.ResultEntity.SignEntity sign;

        OnlineSignHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        void bind(OnlineSignResponse.ResultEntity.SignEntity sign) {
            // Kept so a later click knows which style this row shows.
            this.sign = sign;

            iconView.setImageURI(Uri.parse(sign.getSymbol()));
            // A name X with description Y is shown as X----Y.
            descriptionView.setText(StringUtils.concat(sign.getName(), "----", sign.getDesc()));
        }

        @OnClick(R.id.v_root)
        void onSign() {
            // The listener is told first; the choice is then logged with the id turned into a
            // string.
            listener.onSignSelected(sign.getId());

            HashMap<String, Object> map = new HashMap<>();
            map.put("online_sign_id", StringUtils.concat(sign.getId()));
            map.put("online_sign_name", sign.getName());
            UmengUtils.logClickWithObjectMap(context, TAG, UmengUtils.EventEnum.Style, map);
        }
    }

    /**
     * Name-entry row that takes no adapter data and only turns user input into listener calls.
     */
    class CommitNameHolder extends RecyclerView.ViewHolder {
        CommitNameHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ib_go)
        void onSign() {
            UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Design);

            // listener.onSign runs at once if the commented flag is set, if AppUtils says to skip,
            // or if no store can open this package. Otherwise the rating dialog is shown, and this
            // tap does not reach listener.onSign.
            if (SpUtils.getBoolean(context, "commented") || AppUtils.shouldSkipComment(context) || !ActivityUtils.canOpenInMarket(context, context.getPackageName())) {
                listener.onSign();
            } else {
                CommentDialogListener dialogListener = new CommentDialogListener();
                DialogUtils.showConfirmWithCancelDialog(context, R.string.title_dialog_tip,
                        R.string.comment_tip, dialogListener, dialogListener);

                UmengUtils.logDialog(context, TAG, UmengUtils.EventEnum.Comment);
            }
        }

        @OnEditorAction(R.id.et_name)
        boolean onSign(KeyEvent event) {
            // Only an Enter key-down event counts; a null event or any other key returns false, so
            // the TextView handles the action itself.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                listener.onSign();
                return true;
            }
            return false;
        }

        @OnTextChanged(value = R.id.et_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
        void onName(CharSequence name) {
            // Called on each edit, with the text trimmed at both ends, so "  ab " arrives as "ab".
            listener.onNameChanged(name.toString().trim());
        }

        /**
         * Handles both dialog buttons; only the positive one opens the store and sets the flag
         * that lets later taps skip the dialog.
         */
        private class CommentDialogListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ActivityUtils.openPreferredMarket(context, context.getPackageName());
                    // Once this flag is stored, onSign calls the listener directly instead of
                    // showing the dialog.
                    SpUtils.put(context, "commented", true);

                    UmengUtils.logDialog(context, TAG, UmengUtils.EventEnum.Ok);
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    UmengUtils.logDialog(context, TAG, UmengUtils.EventEnum.Cancel);
                }
            }
        }
    }

    /**
     * Implemented by the hosting screen: onNameChanged on each edit of the name field, onSign from
     * the go button or Enter, onSignSelected with a tapped style's id, and onSaveBitmap with the
     * captured preview.
     */
    public interface OnlineSignListener {
        void onNameChanged(String name);

        void onSign();

        void onSignSelected(int id);

        void onSaveBitmap(Bitmap bitmap);
    }
}
