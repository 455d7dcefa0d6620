/*
 * Holds one saved mail account as a cache item with its points, experience, level and renewal flag
 * as plain strings and a boolean; the login form stores the captcha text in the account field.
 */
package app.mailer.model;

import app.cache.Item;

public class MailAccount extends Item {
	private String account="";
	private String points="";
	private String experience="";
	/**
	 * No default, so it starts as null, which ScoreLabel draws as blank.
	 */
	private String level;
	/**
	 * Renewal of stored files defaults to on for new accounts.
	 */
	private boolean  renewal=true;
	public void setAccount(String account) {
		this.account = account;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setRenewal(boolean renewal) {
		this.renewal = renewal;
	}
	public String getAccount() {
		return account;
	}
	public String getPoints() {
		return points;
	}
	public String getExperience() {
		return experience;
	}
	public String getLevel() {
		return level;
	}
	public boolean isRenewal() {
		return renewal;
	}
	
}
