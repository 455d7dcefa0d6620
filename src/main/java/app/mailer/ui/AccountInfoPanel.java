/*
 * Shows an account's level, points and experience in a titled group above a renewal checkbox, and
 * copies those values and the checkbox state between the panel and a MailAccount in either
 * direction.
 */
package app.mailer.ui;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.common.layout.FormLayout;
import app.mailer.model.MailAccount;

public class AccountInfoPanel extends JPanel {
	JLabel pointsLabel = new JLabel();
	JLabel experienceLabel = new JLabel();
	JCheckBox renewCheckBox = new JCheckBox("文件续期");
	ScoreLabel levelLabel = new ScoreLabel();

	public AccountInfoPanel() {

		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder("邮箱积分信息"));
		FormLayout layout = new FormLayout(2, 4, 5, 5);
		panel.setLayout(layout);

		panel.add(new JLabel("当前等级："));
		panel.add(levelLabel);

		panel.add(new JLabel("当前积分："));
		panel.add(pointsLabel);

		panel.add(new JLabel("升级经验："));
		panel.add(experienceLabel);

		layout.setRowHeight(0, 25);
		layout.setRowHeight(1, 25);
		layout.setRowHeight(2, 25);

		// The outer form stacks the titled group above the checkbox, one per row.
		FormLayout form = new FormLayout(1, 2, 5, 5);
		setLayout(form);
		form.setRowHeight(1, 25);
		add(panel);
		add(renewCheckBox);
	}

	/**
	 * The level goes through ScoreLabel, which draws it as images rather than text.
	 */
	public void loadAccount(MailAccount account) {
		pointsLabel.setText(account.getPoints());
		experienceLabel.setText(account.getExperience());
		levelLabel.setScore(account.getLevel());
		renewCheckBox.setSelected(account.isRenewal());
	}

	/**
	 * Values are read back from what is displayed, so saving right after loading leaves points,
	 * experience and level unchanged and only the checkbox can alter the account.
	 */
	public void saveAccount(MailAccount account) {
		account.setPoints(pointsLabel.getText());
		account.setExperience(experienceLabel.getText());
		account.setLevel(levelLabel.getScore());
		account.setRenewal(renewCheckBox.isSelected());

	}
}
