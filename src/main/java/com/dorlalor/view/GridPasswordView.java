/*
 * EditText that accepts up to six digits and draws them as dots in a row of six bordered cells.
 * The length filter and numeric input type limit what can be typed. A text watcher reports each
 * change to the listener and also reports when the sixth digit is entered. onMeasure keeps cells
 * square when no exact height is given, and onDraw draws the grid and one dot per entered
 * character.
 */
package com.dorlalor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * 六格数字密码输入框：每输入一位在一格里画一个圆点。每次改变回调 onChanged，六格填满时再回调 onMaxLength。
 */
public class GridPasswordView extends EditText {
	private static final int PASSWORD_LENGTH = 6;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPasswordChangedListener listener;

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The filter caps the text at 6 characters, so the length can reach PASSWORD_LENGTH but
		// never pass it.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		setCursorVisible(false);
		setBackgroundColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		borderPaint.setColor(0xff999999);
		dotPaint.setColor(0xff222222);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Before a listener is set, changes are not reported and are not queued for later.
				if (listener == null) {
					return;
				}
				String psw = s.toString();
				listener.onChanged(psw);
				// onMaxLength fires every time the text comes back to 6 characters, for example
				// after deleting one digit and typing it again.
				if (psw.length() == PASSWORD_LENGTH) {
					listener.onMaxLength(psw);
				}
			}
		});
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 没给定高度时每格是正方形
		if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
			// A measured width of 600 px gives a height of 100 px, so each of the six cells is 100
			// x 100.
			setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() / PASSWORD_LENGTH);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getWidth() / (float) PASSWORD_LENGTH;
		// The 1 px inset keeps the 2 px stroke of the outer border inside the view.
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
		for (int i = 1; i < PASSWORD_LENGTH; i++) {
			canvas.drawLine(cell * i, 0, cell * i, getHeight(), borderPaint);
		}
		// For 100 x 100 cells the radius is 12.5 px.
		float radius = Math.min(cell, getHeight()) / 8;
		// super.onDraw is not called, so the typed digits are never drawn; only these dots are.
		for (int i = 0; i < length(); i++) {
			canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, dotPaint);
		}
	}

	public interface OnPasswordChangedListener {
		/** 密码每改变一次 */
		void onChanged(String psw);

		/** 六格都填满了 */
		void onMaxLength(String psw);
	}
}
