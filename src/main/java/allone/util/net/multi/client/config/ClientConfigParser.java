/*
 * Reads a client XML config: the Client node supplies the ID, the password and an optional backup
 * mode, and each Server node adds one ip/port target.
 */
package allone.util.net.multi.client.config;

import allone.util.net.multi.comm.config.BasicConfig;
import allone.xml.parser.XMLCaptain;
import allone.xml.parser.XMLNode;

public class ClientConfigParser {

	public static ClientConfig parseConfig(String file) {
		try {
			ClientConfig clientConfig = new ClientConfig();

			XMLNode xmlNode = XMLCaptain.parseFile(file);

			for (int i = 0; i < xmlNode.getSubNodeSize(); i++) {
				XMLNode subNode = xmlNode.getSubNode(i);

				if (subNode.getName().equalsIgnoreCase("Client")) {
					clientConfig.setClientID(subNode.getPro("NAME"));
					clientConfig.setPassword(subNode.getPro("PASSWORD"));
					
					if(subNode.containsPro("BACKUP")){
						String backuptype = subNode.getPro("BACKUP");
						// Only "A-A", in any case, selects active-active; any other BACKUP value
						// selects active-standby, and with no BACKUP attribute the setting is left
						// untouched.
						if(backuptype.equalsIgnoreCase("A-A")){
							clientConfig.setBackup_type(BasicConfig.BACKUP_TYPE_ACTIVE_ACTIVE);
						}else{
							clientConfig.setBackup_type(BasicConfig.BACKUP_TYPE_ACTIVE_STANDBY);
						}
					}
					
				} else if (subNode.getName().equalsIgnoreCase("Server")) {
					String ip = subNode.getPro("IP");
					int port = subNode.getProInt("PORT");

					ClientConfigServNode servNode = new ClientConfigServNode(ip, port);
					clientConfig.addServNode(servNode);
				}
			}

			return clientConfig;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
