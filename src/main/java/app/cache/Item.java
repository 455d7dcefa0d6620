package app.cache;

import java.io.Serializable;

/**
 * A stored entry with a code and a title; a mail account keeps its number and its password here.
 */
public class Item implements Serializable {
	private String code = "";
	private String title = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
