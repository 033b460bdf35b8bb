/*
 * Holds the user id that uploadToken copies from the server's reply; it stays null until that
 * succeeds.
 */
package cn.mividor.extension.common;

/** The logged-in user, as the Gyyx server knows them. */
public class UserInfo {
	private String id;

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}
}
