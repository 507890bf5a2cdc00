/*
 * Builds a ServerConfig from an XML file. Each top-level Server element sets the port and backup
 * mode. Each Client element adds a client with its NAME, its PASSWORD and the IP attribute of each
 * child element. Element names match case-insensitively, other elements are skipped, and any
 * exception is printed and yields null rather than a partial config.
 */
package allone.util.net.multi.server.config;

import allone.util.net.multi.comm.config.BasicConfig;
import allone.xml.parser.XMLCaptain;
import allone.xml.parser.XMLNode;

public class ServerConfigParser
{
	public static ServerConfig parseConfig(String file)
	{
		try
		{
			ServerConfig servConfig = new ServerConfig();
			XMLNode xmlNode = XMLCaptain.parseFile(file);
			for(int i = 0;i < xmlNode.getSubNodeSize();i++)
			{
				XMLNode subNode = xmlNode.getSubNode(i);
				if(subNode.getName().equalsIgnoreCase("Server"))
				{
					//<Server PORT=2341 BACKUP='B-B'>
					servConfig.setPort(subNode.getProInt("PORT"));
					if(subNode.containsPro("BACKUP"))
					{
						String backuptype = subNode.getPro("BACKUP");
						// Only A-A, in any case, selects active-active, and any other value, such
						// as B-B, selects active-standby. Without a BACKUP attribute the mode
						// stays as BasicConfig left it.
						if(backuptype.equalsIgnoreCase("A-A"))
						{
							servConfig.setBackup_type(BasicConfig.BACKUP_TYPE_ACTIVE_ACTIVE);
						}
						else
						{
							servConfig.setBackup_type(BasicConfig.BACKUP_TYPE_ACTIVE_STANDBY);
						}
					}
				}
				else if(subNode.getName().equalsIgnoreCase("Client"))
				{
					//<Client NAME= PASSWORD=>，每个子节点的IP属性为一个合法IP
					ServerConfigClientNode clientNode =
						new ServerConfigClientNode();
					clientNode.setClientID(subNode.getPro("NAME"));
					clientNode.setPassword(subNode.getPro("PASSWORD"));
					for(int subi = 0;subi < subNode.getSubNodeSize();subi++)
					{
						XMLNode ipnode = subNode.getSubNode(subi);
						// Every child element is read for IP, whatever its name.
						clientNode.addLegalIP(ipnode.getPro("IP"));
					}
					servConfig.addClientNode(clientNode);
				}
			}
			return servConfig;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
