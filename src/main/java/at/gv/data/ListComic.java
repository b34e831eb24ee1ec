/*
 * Pairs one thumbnail link with the list of all image links for a comic, using a constructor and
 * plain getters and setters; the list is stored by reference, not copied.
 */
package at.gv.data;

import java.util.ArrayList;

public class ListComic {
	private String link_thumb;
	private ArrayList<String> link_allImage;

	public ListComic(String _link_thumb, ArrayList<String> _link_allImage) {
		link_thumb = _link_thumb;
		link_allImage = _link_allImage;
	}

	public void set_linkthumb(String _link_thumb) {
		this.link_thumb = _link_thumb;
	}

	public String get_linkthumb() {
		return this.link_thumb;
	}

	public void set_link_allImage(ArrayList<String> _link_allImage) {
		this.link_allImage = _link_allImage;
	}

	public ArrayList<String> get_link_allImage() {
		return this.link_allImage;
	}
}
