/*
 * Shows recommended expert signatures in a two-column grid, loaded from the sign service, and lets
 * each card open an image preview, a purchase screen, a video player or a share panel. requestPage
 * sends the request through RecommendSignCallback, whose onSuccess replaces signList and hands it
 * to the adapter. The share panel is built once in initViews, opened by onShareClicked, and its
 * three platform rows route through the activity's onClick into shareToPlatform. Each user action
 * is also logged as an analytics event with the sign id attached.
 */
package com.pelrorio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.SignApi;

import com.braroro.fonttypefacedemo.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelrorio.model.RecommendSignListResponse;
import com.pelrorio.ui.adapter.BaseRecyclerAdapter;
import com.pelrorio.ui.adapter.ItemViewHolder;
import com.pelrorio.util.DimenUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ExpertSignShowActivity extends BasePageLoadActivity {

  private List<RecommendSignListResponse.ResultBean> signList = new ArrayList<>();

  /**
   * The adapter is created with the initial empty signList; later loads swap data in through
   * setData rather than building a new adapter.
   */
  private BaseRecyclerAdapter<RecommendSignListResponse.ResultBean> adapter =
      new BaseRecyclerAdapter<>(signList, new BaseRecyclerAdapter.ItemRenderer<RecommendSignListResponse.ResultBean>() {
        @Override
        public int getItemLayout(int viewType) {
          return R.layout.item_recommend_sign;
        }

        @Override
        public void bindItem(RecommendSignListResponse.ResultBean signItem, ItemViewHolder holder, int position,
            int viewType) {
          holder.setText(R.id.tv_sign_user_name_style, signItem.getSign_user_name() + "--" + signItem.getExpert_sign__sign_name());
          holder.loadImage(R.id.iv_sign, signItem.getImage_url(), 1.6F);

          // The clicked item is read back from the view tag, which is reset on every bind, so a
          // recycled view always acts on the item it currently shows.
          holder.getView(R.id.iv_sign).setTag(signItem);
          holder.getView(R.id.iv_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              RecommendSignListResponse.ResultBean item = (RecommendSignListResponse.ResultBean) v.getTag();
              String imageUrl = item.getImage_url();
              Intent intent = new Intent(context, SignProductPreviewActivity.class);

              intent.putExtra("INTENT_ONLINE_IMAGE_URL", imageUrl);
              // The sign id is sent both as an extra for the preview screen and, below, as the
              // analytics value for this click.
              int signId = item.getExpert_sign();
              intent.putExtra("INTENT_ONLY_CHECK", true);
              intent.putExtra("INTENT_EXPERT_SIGN_ID", signId);
              context.startActivity(intent);
              Map<String, String> eventExtra = new HashMap<>();
              eventExtra.put("signtype", String.valueOf(item.getExpert_sign()));
              UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.Click_Recommend_Sign_Item_Img, eventExtra);
            }
          });
          holder.getView(R.id.tv_design).setTag(signItem);
          holder.getView(R.id.tv_design).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              RecommendSignListResponse.ResultBean item = (RecommendSignListResponse.ResultBean) v.getTag();
              int signId =  item.getExpert_sign();
              Intent intent = new Intent(context, SignPayActivity.class);
              intent.putExtra("INTENT_EXPERT_SIGN_ID", signId);
              // An empty name is passed explicitly so the purchase screen receives a blank string
              // rather than no extra.
              intent.putExtra("intent_name", "");
              startActivityWithAnim(intent);
              Map<String, String> eventExtra = new HashMap<>();
              eventExtra.put("signtype", String.valueOf(item.getExpert_sign()));
              UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.Click_Recommend_Sign_Item_Design, eventExtra);
            }
          });
          holder.getView(R.id.iv_share).setOnClickListener(v -> onShareClicked(signItem.getExpert_sign()));
          String videoUrl = signItem.getVideo_url();
          View playVideoView = holder.getView(R.id.iv_stamp);
          // Only items with a video URL show the play icon; an empty or null URL hides it.
          if(!TextUtils.isEmpty(videoUrl)) {
            playVideoView.setVisibility(View.VISIBLE);
            playVideoView.setTag(signItem);
            playVideoView.setOnClickListener(v -> playVideo(v));
          } else {
            playVideoView.setVisibility(View.GONE);
            // The listener is cleared as well as hidden, so a recycled view that last showed a
            // video item keeps no stale play action.
            playVideoView.setOnClickListener(null);
          }
        }

        private void playVideo(View v) {
          RecommendSignListResponse.ResultBean signItem = (RecommendSignListResponse.ResultBean) v.getTag();
          // Guards against a missing tag or an item without a video, in which case nothing opens
          // and nothing is logged.
          if(signItem == null || StringUtils.isEmpty(signItem.getVideo_url())) {
            return;
          }
            Intent intent = new Intent(context, VideoActivityV2.class);
            intent.putExtra("INTENT_VIDEO_URL", signItem.getVideo_url());
            intent.putExtra("INTENT_VIDEO_NAME", signItem.getExpert_sign__sign_name());
            intent.putExtra("INTENT_CAN_DOWNLOAD_VIDEO", true);
            context.startActivity(intent);

            Map<String, String> extra = new HashMap<>();
            extra.put("signtype", String.valueOf(signItem.getExpert_sign()));
            UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.Click_Recommend_Sign_Item_Play_Video, extra);
        }
      });

  private PopupWindow shareBoard;
  private UMWeb shareMedia;
  private UMShareListener shareListener = new UMShareListener() {
    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
      DialogUtils.showShortToastMessage(context, "分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
      DialogUtils.showShortToastMessage(context, "分享失败" + throwable.getLocalizedMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }
  };

  /**
   * Starts the share with the prepared web link, logs the chosen platform, then closes the panel.
   */
  private void shareToPlatform(SHARE_MEDIA platform) {
    new ShareAction(this)
        .setPlatform(platform)
        .withMedia(shareMedia)
        .setCallback(shareListener)
        .share();
    HashMap<String, String> item = new HashMap<>();
    item.put("platform", platform.toString());
    UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.Click_Recommend_Sign_Detail_Share_Item, item);
    // A dismiss that throws IllegalArgumentException is reported to analytics instead of crashing
    // the activity.
    try {
      shareBoard.dismiss();
    } catch (IllegalArgumentException e) {
      UmengUtils.reportThrowable(context, e);
    }
  }

  /**
   * Must run before any share click, because showShareBoard and shareToPlatform both use
   * shareBoard and shareMedia without null checks.
   */
  private void initShareBoard() {
    String shareUrl = "http://sj.qq.com/myapp/detail.htm?apkName=com.braroro.fonttypefacedemo";
    shareUrl = StringUtils.appendParams(shareUrl, "&download=true");
    shareMedia = new UMWeb(shareUrl);
    shareBoard = new PopupWindow(context);
    shareBoard.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    // The panel fills the screen so the mask view can catch taps outside the share rows.
    shareBoard.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    View contentView = LayoutInflater.from(context).inflate(R.layout.layout_detail_share_board, null, false);
    shareBoard.setContentView(contentView);
    shareBoard.setFocusable(true);
    // A fully transparent background keeps the panel's own layout, mask included, as the only
    // visible content.
    shareBoard.setBackgroundDrawable(new ColorDrawable(0));
    contentView.findViewById(R.id.v_mask).setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        try {
          shareBoard.dismiss();
        } catch (IllegalArgumentException e) {
          UmengUtils.reportThrowable(context, e);
        }
        // Returning true consumes the touch so it does not reach the list underneath while the
        // panel closes.
        return true;
      }
    });
    // The activity itself is the listener; these three row ids are matched in onClick and mapped
    // to a share platform.
    contentView.findViewById(R.id.ll_share_wechat).setOnClickListener(ExpertSignShowActivity.this);
    contentView.findViewById(R.id.ll_share_moments).setOnClickListener(ExpertSignShowActivity.this);
    contentView.findViewById(R.id.ll_share_qq).setOnClickListener(ExpertSignShowActivity.this);
  }

  private void showShareBoard() {
    shareBoard.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Swipe refresh works only from the top edge, so pulling down reloads the list.
    refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
    // Five dp of padding on every side; dpToPx returns a float, which is truncated to whole
    // pixels.
    int padding = (int) DimenUtils.dpToPx(context, 5);
    recyclerView.setPadding(padding, padding, padding, padding);
    recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    initShareBoard();

  }

  @Override
  protected void initTitleBar() {
    TextView tv_title = this.findViewById(R.id.tv_left_title);
    tv_title.setText(R.string.check_more_signs);
    this.findViewById(R.id.iv_left).setOnClickListener(this);
  }

  @Override
  protected BaseRecyclerAdapter createAdapter() {
    return adapter;
  }

  @Override
  protected void requestPage(int pageIndex) {
    // The full loading view appears only while the list is empty, as on first load; later
    // refreshes rely on the swipe indicator.
    if(signList != null && signList.size() == 0) {
      showLoading(true);
    }
    Map<String, Object> params = RequestParams.getCommonParams(context);
    // Calling onFinish on a fresh callback is what sends the request; the callback then receives
    // its own result.
    new RecommendSignCallback(context, params).onFinish();
  }

  private class RecommendSignCallback extends BaseResponseCallback<RecommendSignListResponse> {

    RecommendSignCallback(Context context, Map<String, Object> params) {
      super(context, params);
    }

    @Override
    protected void onFinish() {
      SignApi service = RetrofitFactory.createService(SignApi.class);
      // The callback enqueues itself, so the response or error comes back to onSuccess or
      // onFailure below.
      service.getRecommendSign(params).enqueue(this);
    }

    @Override
    protected void onSuccess(Call<RecommendSignListResponse> call,
        @NonNull RecommendSignListResponse response) {

      // The list reference is replaced by the server result rather than appended to, so each load
      // shows only the latest response.
      ExpertSignShowActivity.this.signList = response.getResult();
      adapter.setData(signList);
      refreshLayout.setRefreshing(false);
      // An empty result shows the no-recommendation message instead of an empty grid.
      if(signList.size() == 0) {
        showNoData(getString(R.string.tip_no_recommend_sign));
      } else {
        showContent();
      }
    }

    @Override
    public void onFailure(Call<RecommendSignListResponse> call, Throwable t) {
      // on timeout, resend the request while retries remain
      if(t instanceof SocketTimeoutException) {
        // retryCount comes from the base callback; starting at 2, two timeouts resend the same
        // params and a third timeout falls through to normal failure handling.
        if (retryCount > 0) {
          retryCount--;
          this.onFinish();
          return;
        }
      }
      super.onFailure(call, t);
      // Hides the loading view shown for an empty list and stops the refresh spinner so neither
      // stays on after an error.
      loadingProgressBar.setVisibility(View.GONE);
      refreshLayout.setRefreshing(false);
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

  /**
   * Called from each card's share icon with that card's sign id; the panel shares the same link
   * for every card, and only the logged value differs.
   */
  public void onShareClicked(int signtype) {
    showShareBoard();
    Map<String, String> item = new HashMap<>();
    item.put("sightype", String.valueOf(signtype));
    UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.Click_Recommend_Sign_Share_Btn, item);
  }

  @Override public void onClick(View v) {
    switch(v.getId()) {
      // The retry button reloads from page zero.
      case R.id.btn_retry:
        requestPage(0);
        break;
      case R.id.iv_left:
        finish();
        break;
      case R.id.ll_share_wechat:
        shareToPlatform(SHARE_MEDIA.WEIXIN);
        break;
      case R.id.ll_share_moments:
        shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        break;
      case R.id.ll_share_qq:
        shareToPlatform(SHARE_MEDIA.QQ);
        break;
    }
  }
}
