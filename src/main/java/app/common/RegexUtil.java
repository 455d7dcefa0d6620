/*
 * Collects the first capture group of each regex match found in a text, in match order.
 */
package app.common;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
	/**
	 * Group 1 of every match, in order.
	 */
	public static String[] matchGroups(String regex, String text) {
		ArrayList groups = new ArrayList();
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) {
			// A regex without a group 1 makes this throw; an optional group that did not take part
			// in a match adds null.
			groups.add(matcher.group(1));
		}
		return (String[]) groups.toArray(new String[groups.size()]);
	}
}
