/*
 * Lists signature styles for one name, pairing each entry of R.array.sign_name with the entry at
 * the same index of R.array.typeface_path. Rows with a numeric path post the name and path to a
 * remote service and load the returned image into a SimpleDraweeView; other rows show a text view
 * instead. Each request stamps the image view with a random tag, and its callback drops the
 * response if the tag has changed. This keeps a recycled row from showing an image meant for
 * another row. The adapter is itself the click listener for every row's imitate and share buttons,
 * which carry their position in their tags and forward the name and path to OnItemClickListener.
 */
package com.braroro.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braroro.constant.NetConstant;
import com.braroro.fonttypefacedemo.R;
import com.braroro.util.LogUtils;
import com.braroro.util.NetUtils;
import com.braroro.util.SizeUtils;
import com.braroro.util.StringUtils;
import com.braroro.util.UmengUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description：免费签名主界面的RecyclerView.Adapter
 */
public class FreeSignAdapter extends RecyclerView.Adapter<FreeSignAdapter.SignViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Sent with each image request and passed to the listener. setName does not redraw rows; bound
     * rows keep their old images until they are bound again.
     */
    private String mName;
    private OnItemClickListener mListener;
    private List<Sign> mSignList;

    public FreeSignAdapter(Context mContext, String name, OnItemClickListener listener) {
        this.mContext = mContext;
        mName = name;
        mListener = listener;
        mSignList = new ArrayList<>();
        String[] names = mContext.getResources().getStringArray(R.array.sign_name);
        String[] typefacePaths = mContext.getResources().getStringArray(R.array.typeface_path);
        // Unpaired entries in the longer array are dropped; for example, 10 names and 8 paths give
        // 8 rows.
        int len = Math.min(names.length, typefacePaths.length);
        for (int i = 0; i < len; i++) {
            mSignList.add(new Sign(names[i], typefacePaths[i]));
        }
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public int getItemCount() {
        return mSignList == null ? 0 : mSignList.size();
    }

    @Override
    public SignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_sign_free, null);
        return new SignViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final SignViewHolder holder, int position) {
        Sign item = getItem(position);
        // A numeric typeface path marks a style that is rendered remotely as an image. A request
        // is posted on every bind of such a row; any other row shows its text.
        if (StringUtils.isNum(item.typefacePath)) {
            holder.signImage.setVisibility(View.VISIBLE);
            holder.signText.setVisibility(View.GONE);

            //网络请求获取签名链接
            String url = "http://v.zhenbi.com/e/re5.php";
            // Builds the request from the current name, the style's numeric path and a fixed grey
            // colour.
            HashMap<String, String> params = NetConstant.getNetSignParams(mContext, mName, item.typefacePath, "#808080");
            // Creating the callback stamps a fresh tag on the image view before the request is
            // posted.
            RequestCallBack<String> callBack = new NetSignCallBack(holder.signImage);
            NetUtils.postNet(mContext, url, params, callBack);
        } else {
            holder.signImage.setVisibility(View.GONE);
            holder.signText.setVisibility(View.VISIBLE);
            // A tag no request carries (theirs are 0 and above), so a response still due for this
            // view's last numeric row is dropped.
            holder.signImage.setTag(-1);
        }
        holder.typefaceName.setText(item.typefaceName);
        // The position tags let the shared onClick find which row's button was pressed.
        holder.imitateText.setTag(position);
        holder.shareText.setTag(position);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        Sign item = getItem(position);
        // With no listener set, a click does nothing and no analytics event is sent.
        if (mListener != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", item.typefaceName);
            switch (v.getId()) {
                case R.id.tv_imitate://模仿
                    mListener.onImitateClick(mName, item.typefacePath);
                    UmengUtils.onEvent(mContext, UmengUtils.EventEnum.ClickFreeImitate, map);
                    break;

                case R.id.tv_share://分享
                    mListener.onShareClick(mName, item.typefacePath);
                    UmengUtils.onEvent(mContext, UmengUtils.EventEnum.ClickFreeShare, map);
                    break;
            }
        }
    }

    public Sign getItem(int position) {
        // Returns null for a position past the end instead of throwing.
        return position < mSignList.size() ? mSignList.get(position) : null;
    }

    /**
     * 封装Sign信息（typefaceName typefacePath）
     */
    public class Sign {
        public String typefaceName;
        public String typefacePath;

        public Sign(String typefaceName, String typefacePath) {
            this.typefaceName = typefaceName;
            this.typefacePath = typefacePath;
        }
    }

    /**
     * 自定义ViewHolder
     */
    public class SignViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView signImage;
        private TextView signText;
        private TextView typefaceName;
        private com.rey.material.widget.TextView imitateText;
        private com.rey.material.widget.TextView shareText;

        public SignViewHolder(View view, View.OnClickListener listener) {
            super(view);
            signImage = (SimpleDraweeView) view.findViewById(R.id.iv_sign);
            // Gives every sign image a fixed 160 x 70 dp size.
            ViewGroup.LayoutParams layoutParams = signImage.getLayoutParams();
            layoutParams.width = (int) SizeUtils.dp2Px(mContext, 160);
            layoutParams.height = (int) SizeUtils.dp2Px(mContext, 70);
            signImage.setLayoutParams(layoutParams);

            signText = (TextView) view.findViewById(R.id.tv_sign);
            typefaceName = (TextView) view.findViewById(R.id.tv_sign_style_name);
            imitateText = (com.rey.material.widget.TextView) view.findViewById(R.id.tv_imitate);
            shareText = (com.rey.material.widget.TextView) view.findViewById(R.id.tv_share);

            // 设置监听事件
            imitateText.setOnClickListener(listener);
            shareText.setOnClickListener(listener);


        }
    }

    /**
     * 签名点击事件的监听接口
     */
    public interface OnItemClickListener {
        public void onImitateClick(String name, String typefacePath);

        public void onShareClick(String name, String typefacePath);
    }

    /**
     * 网络获取签名链接的回调方法
     */
    private class NetSignCallBack extends RequestCallBack<String> {
        private final String TAG = NetSignCallBack.class.getSimpleName();
        private SimpleDraweeView mImageView;
        private int tag;

        private NetSignCallBack(SimpleDraweeView imageView) {
            this.mImageView = imageView;
            // Random tag in the range 0 to 99,999,999; a later request on the same view replaces
            // it, which marks this one as stale.
            tag = (int) (Math.random() * 100000000);
            mImageView.setTag(tag);
        }

        /**
         * Drops the response if the view has been rebound since the request. Takes characters 14
         * to 26 of the result as the image path; a result shorter than 27 characters (an error
         * message, say) leaves the image view unchanged, as a failure does.
         */
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            //防止ViewHolder回收时，Fresco复用错ImageView
            if ((Integer) mImageView.getTag() == tag && responseInfo.result.length() >= 27) {
                //得到图片名
                String path = responseInfo.result.substring(14, 27);
                //为SimpleDraweeView添加URI
                mImageView.setImageURI(Uri.parse(StringUtils.getString("http://v.zhenbi.com/", path)));
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // On failure the error is only logged; the image view keeps whatever it showed before.
            LogUtils.e(mContext, TAG, error, msg);
        }
    }
}
