package allone.util.net.multi.client.config;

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
						if(backuptype.equalsIgnoreCase("A-A")){
							clientConfig.setBackup_type(1);
						}else{
							clientConfig.setBackup_type(2);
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
