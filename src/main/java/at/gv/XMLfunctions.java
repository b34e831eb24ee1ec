package at.gv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import at.gv.climaxlibrary.ClimaxLibrary;
import at.gv.data.ListComic;
import at.gv.util.GlobalVariable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Feeds and images: downloads them, parses the XML and keeps a copy of each link on the SD card.
 * A link's cached file is extStorageDirectory + "/" + the link without its scheme.
 */
public class XMLfunctions {

	/**
	 * The body of an HTTP GET as text, or null when it can't be had.
	 */
	public static String getXML(String url) {
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[GlobalVariable.IO_BUFFER_SIZE];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			ClimaxLibrary.debugText("can't get " + url);
			return null;
		}
	}

	/**
	 * The parsed document, or null for null or broken text.
	 */
	public static Document XMLfromString(String xml) {
		if (xml == null)
			return null;
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	public static int numResults(Document doc) {
		if (doc == null)
			return 0;
		return doc.getElementsByTagName(GlobalVariable.XML_ITEM).getLength();
	}

	public static void SaveFileXML_ToSDcard(String link) {
		SaveTextToSDcard(link, getXML(link));
	}

	private static void SaveTextToSDcard(String link, String xml) {
		if (xml == null)
			return;
		try {
			File file = new File(CachePath(link));
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(xml.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			ClimaxLibrary.debugText("can't save " + link);
		}
	}

	public static boolean File_IsAvailable_SDcard(String link) {
		return new File(CachePath(link)).exists();
	}

	/**
	 * The cached copy of link parsed, or null when it is missing or broken.
	 */
	public static Document XML_From_SDcard(String link, Context context) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(CachePath(link)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Text of the first tag element inside nodes.item(i), or "" when it has none.
	 */
	public static String NodeGetvalue(NodeList nodes, int i, String tag) {
		NodeList values = ((Element) nodes.item(i)).getElementsByTagName(tag);
		if (values.getLength() == 0)
			return "";
		return values.item(0).getTextContent();
	}

	/**
	 * Loads an album or single-comic feed like gv.LoadXML_Album: online when State_Online_Offline
	 * is 0, else or when the online copy is empty from the SD card. Each "items" element adds its
	 * thumb to GridViewConfig's list and a ListComic of its img links to mAlbum_comic. Returns
	 * false when no document could be had or it has no entries.
	 */
	public static boolean LoadXML_Comic(Context context, String link) {
		GridViewConfig.setNull_Resim_list();
		GlobalVariable.clearAlbum();

		Document doc = null;
		if (GlobalVariable.State_Online_Offline == 0) {
			String xml = getXML(link);
			doc = XMLfromString(xml);
			if (numResults(doc) > 0) {
				SaveTextToSDcard(link, xml);
			} else {
				doc = null;
			}
		}
		if (doc == null) {
			doc = XML_From_SDcard(link, context);
		}
		if (numResults(doc) <= 0)
			return false;

		NodeList nodes = doc.getElementsByTagName(GlobalVariable.XML_ITEM);
		for (int i = 0; i < nodes.getLength(); i++) {
			String thumb = NodeGetvalue(nodes, i, GlobalVariable.XML_THUMB);
			NodeList imgs = ((Element) nodes.item(i)).getElementsByTagName(GlobalVariable.XML_IMG);
			ArrayList<String> images = new ArrayList<String>();
			for (int j = 0; j < imgs.getLength(); j++) {
				images.add(imgs.item(j).getTextContent());
			}
			GridViewConfig.addImageURL(thumb);
			GlobalVariable.mAlbum_comic.add(new ListComic(thumb, images));
		}
		return true;
	}

	/**
	 * The XML_APP_ITEM elements of the feed at url, or null when it can't be had.
	 */
	public static NodeList LoadXML_FromServer(String url, Context context) {
		Document doc = XMLfromString(getXML(url));
		if (doc == null)
			return null;
		return doc.getElementsByTagName(GlobalVariable.XML_APP_ITEM);
	}

	/**
	 * Part index of s split at sep, limit as in String.split.
	 */
	public static String TextSplit_Get(String s, String sep, int index, int limit) {
		return s.split(sep, limit)[index];
	}

	public static boolean deleteDirectory(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDirectory(file);
			}
		}
		return dir.delete();
	}

	public static Bitmap NewLoadBitmap(String url) {
		return getImageBitmap(url);
	}

	/**
	 * Downloads and decodes an image, or null when it can't be had.
	 */
	public static Bitmap getImageBitmap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bm = BitmapFactory.decodeStream(in);
			in.close();
			return bm;
		} catch (Exception e) {
			ClimaxLibrary.debugText("can't load image " + url);
			return null;
		}
	}

	public static Bitmap LoadImage_FromSDcard(String link) {
		return BitmapFactory.decodeFile(CachePath(link));
	}

	/**
	 * Writes bm to path under extStorageDirectory, making its folders.
	 */
	public static void SaveImageToSDcard(Bitmap bm, String path) {
		try {
			File file = new File(GlobalVariable.extStorageDirectory + "/" + path);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			ClimaxLibrary.debugText("can't save " + path);
		}
	}

	private static String CachePath(String link) {
		return GlobalVariable.extStorageDirectory + "/" + TextSplit_Get(link, "//", 1, 0);
	}
}
