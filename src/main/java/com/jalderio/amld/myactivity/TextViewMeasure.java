package com.jalderio.amld.myactivity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextViewMeasure extends TextView {

	public TextViewMeasure(Context context) {
		super(context);
	}

	public TextViewMeasure(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewMeasure(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The height is only replaced once a text layout exists. It has the layout's lines, which wrap
		// at this view's width and at line breaks. Empty text gives 0 lines, so only the top and
		// bottom padding remain.
		if (getLayout() != null) {
			int height = (int) getMaxLineHeight(getText().toString())
					+ getCompoundPaddingTop()
					+ getCompoundPaddingBottom();
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	/**
	 * 任意TextView高度
	 */
	private float getMaxLineHeight(String text) {
		float wordLen = 0;
		// The context must be an Activity, or this cast throws. This estimate from the full display
		// width only tells whether there is any text at all.
		float screenWidthPX = ((Activity) getContext())
				.getWindowManager().getDefaultDisplay().getWidth();
		float paddingLeftPX = 0;
		float paddingRightPX = 0;

		if (getParent() instanceof RelativeLayout) {
			paddingLeftPX = ((RelativeLayout) getParent()).getPaddingLeft();
			paddingRightPX = ((RelativeLayout) getParent()).getPaddingRight();
		} else if (getParent() instanceof LinearLayout) {
			paddingLeftPX = ((LinearLayout) getParent()).getPaddingLeft();
			paddingRightPX = ((LinearLayout) getParent()).getPaddingRight();
		}
		float realWidth = screenWidthPX - paddingLeftPX - paddingRightPX
				- getCompoundPaddingLeft() - getCompoundPaddingRight();
		float wordsWidth = getPaint().measureText(text);
		wordLen = wordsWidth / realWidth;
		int wordLenInt = (int) Math.ceil(wordLen);
		int ableLines = wordLenInt == 0 ? 0 : getLayout().getLineCount();
		float fontHeight = (getPaint().getFontMetrics().descent
				- getPaint().getFontMetrics().ascent + 2) * ableLines;
		return fontHeight;
	}
}
