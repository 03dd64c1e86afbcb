/*
 * Lowercases a string and replaces each target character, in either case, with the replace entry
 * at the same index, turning spaces into underscores; for example, Big Dog gives big_dog.
 */
package hr.fer.ztel.ictaac.pamtilica.util;

public class TextUtils {

	static final String[] target = new String[] { "\u010d", "\u0107", "\u0111", "\u0161", "\u017e", " " };

	static final String[] replace = new String[] { "ch", "cc", "dj", "sh", "zh", "_" };

	private static final int length = target.length;

	public static String convertToSafe(String in) {
		String out = in;
		for (int i = 0; i < length; i++) {
			out = out.replaceAll(target[i], replace[i]);
			out = out.replaceAll(target[i].toUpperCase(), replace[i].toUpperCase()).toLowerCase();
		}
		return out;
	}
}
