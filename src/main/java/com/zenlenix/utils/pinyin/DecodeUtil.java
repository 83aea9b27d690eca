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
			// After a backslash the next character decides the escape; a trailing backslash throws
			// StringIndexOutOfBoundsException.
			if (c == '\\') {
				index = next + 1;
				c = s.charAt(next);
				if (c == 'u') {
					// 读取 \\u 后面的4位十六进制数字
					int digitCount = 0;
					for (value = 0; digitCount < 4; digitCount++) {
						int nextIndex = index + 1;
						c = s.charAt(index);
						switch (c) {
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							value = (value << 4) + 10 + c - 'a';
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							value = (value << 4) + 10 + c - 'A';
							break;
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							value = (value << 4) + c - '0';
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
					if (c == 't') {
						c = '\t';
					} else if (c == 'r') {
						c = '\r';
					} else if (c == 'n') {
						c = '\n';
					}
					if (c == 'f') {

						c = '\f';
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
