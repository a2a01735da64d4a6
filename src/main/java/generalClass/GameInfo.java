package generalClass;

/** The player's role and server in the game, sent with each purchase. */
public class GameInfo {
	private String roleId;
	private String serverId;

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerId() {
		return serverId;
	}
}
