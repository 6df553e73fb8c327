/*
 * Reads the account from calsalix.account at each call; its id hashes the lowercased mail, in hex.
 */
package standin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Not a library class: the account the sign-in stand-ins (ASNE, Google+) sign in as. There is no sign-in service
 * here: it is the one the system property calsalix.account names, as "Name &lt;mail@host&gt;".
 */
public final class SignInAccount {
	/** The error text when the setting is unset or not in that form. */
	public static final String MISSING = "No account: set calsalix.account to \"Name <mail@host>\"";
	private static final Pattern FORM = Pattern.compile("\\s*(.*?)\\s*<\\s*([^<>\\s]+@[^<>\\s]+)\\s*>\\s*");

	public final String name, mail, id;

	private SignInAccount(String name, String mail) {
		this.name = name;
		this.mail = mail;
		this.id = Integer.toHexString(mail.toLowerCase().hashCode());
	}

	/** The account the setting names now, or null when it is unset or not in that form. */
	public static SignInAccount current() {
		String setting = System.getProperty("calsalix.account");
		Matcher m = FORM.matcher(setting == null ? "" : setting);
		return m.matches() ? new SignInAccount(m.group(1), m.group(2)) : null;
	}
}
