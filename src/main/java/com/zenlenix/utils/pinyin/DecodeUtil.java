package com.zenlenix.utils.pinyin;

public class DecodeUtil {

	public static String unicode2Utf8(String s) {
		int value;
		int len = s.length();
		StringBuffer buffer = new StringBuffer(len);
		int index = 0;
		while (index < len) {
			int next = index + 1;
			char c = s.charAt(index);
			// 92 is a backslash; the next character decides the escape, and a trailing backslash
			// throws StringIndexOutOfBoundsException.
			if (c == 92) {
				index = next + 1;
				c = s.charAt(next);
				if (c == 117) {
					// 读取 \\u 后面的4位十六进制数字
					int digitCount = 0;
					for (value = 0; digitCount < 4; digitCount++) {
						int nextIndex = index + 1;
						c = s.charAt(index);
						switch (c) {
						case 97:
						case 98:
						case 99:
						case 100:
						case 101:
						case 102:
							value = (value << 4) + 10 + c - 97;
							break;
						case 65:
						case 66:
						case 67:
						case 68:
						case 69:
						case 70:
							value = (value << 4) + 10 + c - 65;
							break;
						case 48:
						case 49:
						case 50:
						case 51:
						case 52:
						case 53:
						case 54:
						case 55:
						case 56:
						case 57:
							value = (value << 4) + c - 48;
							break;
						default:
							throw new IllegalArgumentException(
									"Malformed   \\uxxxx   encoding.");
						}
						index = nextIndex;
					}

					buffer.append((char) value);
				} else {
					// t, r and n map to tab, CR and LF, f maps to form feed; any other escaped
					// character is kept as is.
					if (c == 116) {
						c = 9;
					} else if (c == 114) {
						c = 13;
					} else if (c == 110) {
						c = 10;
					}
					if (c == 102) {

						c = 12;
					}
					buffer.append(c);
				}
			} else {
				buffer.append(c);
				index = next;
			}
		}

		return buffer.toString();
	}
}
