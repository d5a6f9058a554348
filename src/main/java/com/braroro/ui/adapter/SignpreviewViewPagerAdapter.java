/*
 * Supplies a ViewPager with one page that previews a name on a background resource. With the
 * one-paint flag, the name is drawn into a bitmap one character at a time using asset fonts;
 * without it, the name is shown in a TextView with the passed Typeface. With the flag and an empty
 * name, both views stay hidden. getItemPosition returns POSITION_NONE, so the pager rebuilds the
 * page on each notifyDataSetChanged, and the page view itself is the key the pager tracks.
 */
package com.braroro.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.util.DimenUtils;

public class SignpreviewViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private int mBackGroundId;
	private String mName;

	private boolean mIsOnePaitSign;
	private Typeface mTypeFace;

	public SignpreviewViewPagerAdapter(Context context, int backGroundId,
			String name, boolean isOnePaitSign, Typeface tf) {
		mContext = context;
		mBackGroundId = backGroundId;
		mName = name;
		mIsOnePaitSign = isOnePaitSign;
		mTypeFace = tf;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view as its key, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent; it is added to the container just before each return.
		View view = View.inflate(mContext, R.layout.template_item_layout, null);
		view.setBackgroundResource(mBackGroundId);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 0;
		lp.topMargin = 0;
		TextView nametv = view
				.findViewById(R.id.username_textview);
		ImageView nameimg = view
				.findViewById(R.id.username_imageview);
		if (mIsOnePaitSign) {
			if (TextUtils.isEmpty(mName)) {// 无字模板不需要显示文字
				nameimg.setVisibility(View.GONE);
				nametv.setVisibility(View.GONE);
				container.addView(view);
				return view;
			}
			int textSize;
			int singleTextWidth;
			int requstHeight;

			int requstWidth;
			int offsetZhang;
			// On a pad the glyphs are 50 px in a 200 x 50 bitmap; otherwise they are 120 px in a
			// 400 x 140 bitmap.
			if (isPad(mContext)) {
				textSize = 50;
				singleTextWidth = 50;
				offsetZhang = 45;
				requstHeight = 50;
				requstWidth = 200;
			} else {
				textSize = 120;
				singleTextWidth = 110;
				offsetZhang = 100;
				requstHeight = 100 + 40;
				requstWidth = 400;
			}
			// A long name widens the bitmap to hold its last character, drawn at (length - 1) *
			// offsetZhang.
			requstWidth = Math.max(requstWidth, (mName.length() - 1) * offsetZhang + textSize);
			// The baseline is at requstHeight, the bottom edge, and the first character starts at
			// x = 0.
			Bitmap bitmap = Bitmap.createBitmap(requstWidth, requstHeight,
					Bitmap.Config.ARGB_8888);
			String firstText = mName.substring(0, 1);
			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setTextSize(textSize);
			textPaint.setColor(Color.BLACK);
			// A leading 张 is drawn with two.ttf and sets the second character at offsetZhang
			// instead of singleTextWidth; each font is read from assets again on every call.
			if ("张".equals(firstText)) {
				textPaint.setTypeface(Typeface.createFromAsset(
						mContext.getAssets(), "two.ttf"));
				singleTextWidth = offsetZhang;
			} else {
				textPaint.setTypeface(Typeface.createFromAsset(
						mContext.getAssets(), "one.ttf"));
			}

			Canvas mCanvas = new Canvas(bitmap);
			mCanvas.drawText(String.valueOf(firstText), 0, requstHeight,
					textPaint);
			// All characters after the first use two.ttf.
			textPaint.setTypeface(Typeface.createFromAsset(
					mContext.getAssets(), "two.ttf"));
			// On a phone, a four-character name lands at x = 0, 110, 200 and 300, and the width
			// becomes max(400, 3 * 100 + 120) = 420.
			for (int i = 1; i < mName.length(); i++) {
				String text = mName.substring(i, i + 1);
				int offset;
				if (i == 1) {
					offset = singleTextWidth;// 第二个字的偏移
				} else {
					offset = i * offsetZhang;// 非第二个字的偏移
				}
				mCanvas.drawText(String.valueOf(text), offset,
						requstHeight, textPaint);
			}
			// Sized by WRAP_CONTENT parameters with zero margins; the text view is hidden so only
			// the bitmap shows.
			nameimg.setImageBitmap(bitmap);
			nameimg.setLayoutParams(lp);
			nameimg.setVisibility(View.VISIBLE);
			nametv.setVisibility(View.GONE);
		} else {
			nametv.setLayoutParams(lp);
			// 50 sp on phones and 40 sp on pads, converted by DimenUtils.spToPx and applied in
			// pixel units, so setTextSize does not scale the value again.
			float textSize = 50f;
			if (isPad(mContext)) {
				textSize = 40f;
			}
			nametv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.spToPx(mContext, textSize));
			nametv.setTextColor(Color.BLACK);
			nametv.setTypeface(mTypeFace);
			nametv.setText(mName);
			nameimg.setVisibility(View.GONE);
			nametv.setVisibility(View.VISIBLE);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem added, which is also the key object.
		container.removeView((View) object);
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
		// Same diagonal test as in the grid adapter: 1600 x 2560 at 320 dpi gives 5 and 8 inches,
		// a diagonal of about 9.4, so it counts as a pad.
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
}
