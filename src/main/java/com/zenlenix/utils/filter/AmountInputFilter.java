/*
 * Keeps a typed amount below maxAmount with at most two decimal places by checking each single
 * typed character against the current text. Returning "" drops the character, and returning the
 * source keeps it. Pasted or multi-character input passes unchecked.
 */
package com.zenlenix.utils.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.StringUtils;

/**
 * 限制输入数字的大小
 * 若输入框内容大于最大设定值，既不能输入
 * <p/>
 */
public class AmountInputFilter implements InputFilter {

	final float maxAmount;

	public AmountInputFilter() {
		maxAmount = Float.MAX_VALUE;
	}

	/**
	 * @param maxAmount
	 *            最大数字
	 */
	public AmountInputFilter(float maxAmount) {
		this.maxAmount = maxAmount;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		CharSequence res = source;
		if (source.length() > 1) {
			return res;
		}

		String str = source.toString().trim();
		String destStr = dest.toString().trim();
		// A point becomes "0." in an empty field and is refused if the text already has one.
		if (".".equals(str)) {

			if (!CheckUtils.isAvailable(destStr)) {
				return "0.";
			} else {
				if (destStr.contains(".")) {
					return "";
				} else {
					return ".";
				}
			}
		}

		if (!StringUtils.isNumeric(str)) {
			return "";
		}

		float aimVal = SafeValueUtils.toInt(str);
		if (!CheckUtils.isAvailable(destStr)) {
			if (aimVal >= maxAmount) {
				return "";
			}
			return res;
		}

		// A lone "0" takes no further digit, which keeps out leading zeros.
		if ("0".equals(destStr)) {
			return "";
		}

		if (Float.parseFloat(destStr) >= maxAmount) {
			return "";
		}

		String[] arrs = destStr.split("\\.");
		// With two decimals already present, e.g. "3.45", a digit is refused after the point
		// (dstart above 1). When the integer part is "0", it is also refused just before the
		// point.
		if (arrs.length > 1 && arrs[1].length() > 1) {
			String preStr = arrs[0];
			if (dstart > preStr.length()) {
				return "";
			}
			if ("0".equals(preStr) && dstart == 1) {
				return "";
			}
		}

		String newTotalStr = destStr.substring(0, dstart) + str
				+ destStr.substring(dstart);

		float newTotalVal = Float.parseFloat(newTotalStr);
		// The bound is exclusive: with maxAmount 100, "99.9" passes but "100" is refused.
		if (newTotalVal >= maxAmount) {
			return "";
		}

		return res;
	}
}
