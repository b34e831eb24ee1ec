/*
 * Keeps album entries as three parallel static lists: AddData appends to all three and ClearData
 * empties all three, so one index gives a thumbnail, an XML link and a name.
 */
package at.gv.data;

import java.util.ArrayList;

public class ListAlbum {
	
	public static ArrayList<String> thumb = new ArrayList<String>();
	public static ArrayList<String> xml = new ArrayList<String>();
	public static ArrayList<String> name = new ArrayList<String>();
	
	public static void ClearData(){
		thumb.clear();
		xml.clear();
		name.clear();
	}
	
	public static void AddData(String thumb_input, String xml_input, String name_input){
		thumb.add(thumb_input);
		xml.add(xml_input);
		name.add(name_input);
	}
	
}
