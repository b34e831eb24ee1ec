/*
 * Holds one app entry's name, thumbnail URL and link exactly as given to the constructor; More_App
 * builds one of these for each parsed XML node.
 */
package at.gv;

public class Acomic {
	String mName;
	String mThumb;
	String mLink;
	
	public Acomic(String name, String thumb, String link) {
		mName = name;
		mThumb = thumb;
		mLink = link;
	}

	public String getName() {
		return mName;
	}

	public String getThumb() {
		return mThumb;
	}

	public String getLink() {
		return mLink;
	}

}
