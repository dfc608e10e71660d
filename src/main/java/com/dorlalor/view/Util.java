/*
 * Converts dp to pixels using the screen density.
 */
package com.dorlalor.view;

import android.content.Context;

public class Util {

	/** dp 换算成像素，四舍五入 */
	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive values: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
