/*
 * Fills a GridView with sign previews: position 0 is drawn as a bitmap by singlePaintSign using
 * two asset fonts, and every other position shows its text in a per-item font from getFontPath.
 * When a font is not yet held, getView queues a load on a cached thread pool. The worker stores
 * the face and posts a Message to a Handler, which restyles the row on the Handler's thread, but
 * only if that row is still on screen. Those late updates reach the grid only after
 * setBindedListView has been called; until then, only later getView calls apply the fonts.
 */
package com.braroro.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroro.domain.SignListItem;
import com.braroro.fonttypefacedemo.R;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SignTemplateListAdapter extends BaseAdapter {

	Context mContext;
	List<SignListItem> mData;

	/**
	 * BaseAdapter needs view types in the range 0 to getViewTypeCount() - 1, so these two stay 0
	 * and 1.
	 */
	public static final int TYPE_ONE_PAIN_SIGN = 0;
	public static final int TYPE_NORMAL_SIGN = 1;

	/**
	 * Typefaces keyed by position. getView only starts a load for a position with no entry here,
	 * and applies the cached face otherwise. Pool threads write it while the UI thread reads it.
	 */
	ConcurrentHashMap<Integer, Typeface> mLocalTypeFaceMap = new ConcurrentHashMap<Integer, Typeface>();

	private GridView mGridView;

	/**
	 * Cached pool: each queued load runs on an idle thread or a new one, so several font loads can
	 * run at the same time.
	 */
	private ExecutorService mThreadPool;

	/**
	 * Both faces are used to draw row 0, and getView treats them as ready only when both are
	 * non-null; startLoadingOnpaintSign sets them on a pool thread.
	 */
	Typeface mOnePaintTypeFace1, mOnePaintTypeFace2;

	/**
	 * The list is kept by reference, so the positions used by queued loads index into the caller's
	 * list.
	 */
	public SignTemplateListAdapter(List<SignListItem> data, Context context) {
		mThreadPool = Executors.newCachedThreadPool();

		mData = data;
		mContext = context;
	}

	public void setBindedListView(GridView listView) {
		mGridView = listView;
	}

	/**
	 * Reads the item and builds its Typeface off the UI thread, caches it under the position, then
	 * posts a message whose what field carries the position so mHandler can restyle that row.
	 */
	private void onStartLoadingTypeFace(final int position) {
		mThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				final SignListItem data = mData.get(position);
				Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
						data.getFontPath());
				mLocalTypeFaceMap.put(position, tf);
				Message msg = new Message();
				msg.what = position;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that built the adapter; that
	 * thread needs a Looper, normally the UI thread, because updateListViewPartly touches views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int position = msg.what;
			Typeface tf = mLocalTypeFaceMap.get(position);
			updateListViewPartly(position, tf);
		}
	};

	/**
	 * Redraws row 0 from the two one-paint faces if it is visible: the text view is hidden and the
	 * image gets the bitmap, shifted by the one_paint gap dimensions. An off-screen row is skipped
	 * and is drawn when getView binds it again.
	 */
	public void onOnePaintTypeFaceLoadFinished(int position) {
		if (mGridView != null) {
			int visiblefirstPosition = mGridView.getFirstVisiblePosition();
			int visiblelastPosition = mGridView.getLastVisiblePosition();
			if (position >= visiblefirstPosition
					&& position <= visiblelastPosition) {
				// Child indices count from the first visible row, so position 5 with position 3
				// first on screen is child 2.
				View view = mGridView.getChildAt(position - visiblefirstPosition);
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				if (getItemViewType(position) == TYPE_ONE_PAIN_SIGN) {
					viewHolder.contentTv.setVisibility(View.GONE);
					int x = mContext.getResources().getDimensionPixelSize(
							R.dimen.one_paint_x_gap);
					int y = mContext.getResources().getDimensionPixelSize(
							R.dimen.one_paint_y_gap);
					SignListItem singData = mData.get(position);
					singlePaintSign(viewHolder.img,
							singData.getSignContent(), x, y,
							mOnePaintTypeFace1, mOnePaintTypeFace2);
				}
			}
		}
	}

	/**
	 * Receives what = 1 from startLoadingOnpaintSign, with the position boxed in obj; other what
	 * values are ignored.
	 */
	Handler mOnePaintSignUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int position = (Integer) msg.obj;
				onOnePaintTypeFaceLoadFinished(position);
			}
		}
	};

	/**
	 * Applies tf to a visible row only; rows off screen pick up the cached face from the map when
	 * getView binds them.
	 */
	public void updateListViewPartly(int position, Typeface tf) {
		if (mGridView != null) {
			int visiblefirstPosition = mGridView.getFirstVisiblePosition();
			int visiblelastPosition = mGridView.getLastVisiblePosition();
			if (position >= visiblefirstPosition
					&& position <= visiblelastPosition) {
				View view = mGridView.getChildAt(position
						- visiblefirstPosition);
				if (view.getTag() instanceof ViewHolder) {
					ViewHolder holder = (ViewHolder) view.getTag();
					if (mLocalTypeFaceMap.get(position) != null) {
						holder.contentTv.setTypeface(tf);
					}
				}
			}
		}
	}

	/**
	 * Only position 0 is the one-paint sign; every other position uses a per-item font.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0)
			return TYPE_ONE_PAIN_SIGN;
		else
			return TYPE_NORMAL_SIGN;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a row only when none is offered for reuse and keeps its ViewHolder in the tag.
	 * Normal rows get their text at once, so they show the default face until the cached or loaded
	 * face replaces it.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_sign_free, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.styleNameTv = (TextView) convertView.findViewById(R.id.tv_sign_style_name);
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.tv_sign);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.iv_sign);
			convertView.setTag(viewHolder);
		}

		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		SignListItem singData = mData.get(position);

		viewHolder.styleNameTv.setText(singData.getSignStyleName());
		if (getItemViewType(position) == TYPE_NORMAL_SIGN) {
			viewHolder.contentTv.setText(singData.getSignContent());
			// No cached face yet, so a load is queued and the row is restyled later through
			// mHandler.
			if (mLocalTypeFaceMap.get(position) == null) {
				onStartLoadingTypeFace(position);
			} else {
				viewHolder.contentTv.setTypeface(mLocalTypeFaceMap
						.get(position));
			}

		} else if (getItemViewType(position) == TYPE_ONE_PAIN_SIGN) {
			// With both faces ready, the bitmap is drawn now; otherwise the plain text shows
			// meanwhile and both faces load, after which the handler calls
			// onOnePaintTypeFaceLoadFinished.
			if (mOnePaintTypeFace1 != null && mOnePaintTypeFace2 != null) {
				onOnePaintTypeFaceLoadFinished(position);
			} else {
				viewHolder.contentTv.setText(singData.getSignContent());
				viewHolder.contentTv.setVisibility(View.VISIBLE);
				startLoadingOnpaintSign(position);
			}
		}
		return convertView;
	}

	/**
	 * Loads both asset faces on a pool thread, then sends what = 1 with the position in obj to
	 * mOnePaintSignUIHandler.
	 */
	private void startLoadingOnpaintSign(final int position) {
		mThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				mOnePaintTypeFace1 = Typeface.createFromAsset(
						mContext.getAssets(), "one.ttf");
				mOnePaintTypeFace2 = Typeface.createFromAsset(
						mContext.getAssets(), "two.ttf");
				Message msg = new Message();
				msg.what = 1;
				msg.obj = position;
				mOnePaintSignUIHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 简易签名显示
	 */
	private void singlePaintSign(ImageView img, String name, int offsetX,
			int offsetY, Typeface tf, Typeface tf2) {
		// On a phone with a one_paint_text_size of 40 px, the second glyph sits at 36 px, later
		// glyphs at i * 34 px, and the bitmap is 180 px wide and 50 + offsetY tall; a pad uses the
		// fixed values below.
		int textSize;
		int singleTextWidth;
		int requstHeight;

		int requstWidth;
		int offsetZhang;
		if (!isPad(mContext)) {
			textSize = mContext.getResources().getDimensionPixelSize(
					R.dimen.one_paint_text_size);
			singleTextWidth = (int) (textSize * 0.9f);
			offsetZhang = (int) (textSize * 0.85f);
			requstHeight = 50;
			requstWidth = (int) (textSize * 4.5f);
		} else {
			textSize = 120;
			singleTextWidth = 110;
			offsetZhang = 100;
			requstHeight = 100 + 40;
			requstWidth = 400;
		}
		// The bitmap height is requstHeight + offsetY, which is also the baseline used for every
		// glyph, so text sits on the bottom edge.
		Bitmap bitmap = Bitmap.createBitmap(requstWidth, requstHeight
				+ offsetY, Bitmap.Config.ARGB_8888);
		// name must hold at least one character, since the first one is taken here.
		String firstText = name.substring(0, 1);
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.parseColor("#cc000000"));
		// A leading 张 is drawn with tf2 and pulls the second glyph in from singleTextWidth to
		// offsetZhang.
		if ("张".equals(firstText)) {
			textPaint.setTypeface(tf2);
			singleTextWidth = offsetZhang;
		} else {
			textPaint.setTypeface(tf);
		}

		Canvas mCanvas = new Canvas(bitmap);
		mCanvas.drawText(String.valueOf(firstText), offsetX, requstHeight
				+ offsetY, textPaint);
		// Every character after the first is drawn with tf2.
		textPaint.setTypeface(tf2);
		// For a three-character name with textSize 40, the x positions are offsetX, 36 + offsetX
		// and 68 + offsetX.
		for (int i = 1; i < name.length(); i++) {
			String text = name.substring(i, i + 1);
			int offset;
			if (i == 1) {
				offset = singleTextWidth;// 第二个字的偏移
			} else {
				offset = i * offsetZhang;// 非第二个字的偏移
			}
			mCanvas.drawText(String.valueOf(text), offset + offsetX, requstHeight
					+ offsetY, textPaint);
		}
		img.setImageBitmap(bitmap);
	}

	/**
	 * 判断是否为平板设备
	 */
	public static final boolean isPad(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		// Diagonal in inches from pixels over dpi on each axis: 1080 x 1920 at 440 dpi gives about
		// 2.45 and 4.36 inches, a diagonal of about 5.0, so it is not a pad; 6.0 or more counts as
		// a pad.
		double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi,
				2);
		double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi,
				2);
		double screenInches = Math.sqrt(x + y);// 屏幕尺寸
		if (screenInches >= 6.0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stored in each row view's tag by getView, so the findViewById lookups run once per inflated
	 * view.
	 */
	private class ViewHolder {
		public TextView styleNameTv;
		public TextView contentTv;
		public ImageView img;
		public ImageView roundCornerImg;
	}
}
