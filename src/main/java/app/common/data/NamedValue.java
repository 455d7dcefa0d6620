package app.common.data;

import java.io.Serializable;

/**
 * A tree node's key and the text it shows.
 */
public class NamedValue implements Serializable {
	private String name;
	private String value;

	public NamedValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return value;
	}
}
