/*
 * Keeps two bounded histories of named data sizes, one for sends and one for reads. Each entry
 * carries a type code that tells the lists apart: 1 for send entries and 2 for read entries.
 * Adding to a list that already holds more than 20 entries first drops its oldest entry.
 */
package allone.util.net.multi.monitor.struct;

import java.io.Serializable;
import java.util.LinkedList;

public class Monitor_IO_DataSizeInfo implements Serializable
{
	private static final long serialVersionUID = 5581870290582246248L;
	
	private LinkedList<Monitor_IO_DataSizeInfo_Node> sendList = 
		new LinkedList<Monitor_IO_DataSizeInfo_Node>();
	
	private LinkedList<Monitor_IO_DataSizeInfo_Node> readList 
	= new LinkedList<Monitor_IO_DataSizeInfo_Node>();
	
	
	public void addSendInfo(String name, int size)
	{
		// Sizes trace as follows: adds grow the list from 0 to 21, because 20 is not above 20.
		// From then on each add removes the first entry and appends one, so the list stays at 21.
		if(sendList.size() > 20)
			sendList.removeFirst();
		sendList.add(new Monitor_IO_DataSizeInfo_Node(
				1, size, name));
	}
	
	public void addReadInfo(String name, int size)
	{
		if(readList.size() > 20)
			readList.removeFirst();
		readList.add(new Monitor_IO_DataSizeInfo_Node(
				2, size, name));
	}

	/**
	 * Returns the live list rather than a copy, so callers see later entries and can change the
	 * list.
	 */
	public LinkedList<Monitor_IO_DataSizeInfo_Node> getSendList()
	{
		return sendList;
	}

	public LinkedList<Monitor_IO_DataSizeInfo_Node> getReadList()
	{
		return readList;
	}

}
