/*
 * Process-wide settings and shared state held in public static fields: feature switches, screen
 * size, the online/offline state, XML links and tag names, and the current album list and bitmap.
 * SCREEN_W, SCREEN_H and extStorageDirectory start empty and are only filled once gv.onCreate sets
 * them. All fields are mutable, so any code can change them.
 */
package at.gv.util;

import android.content.res.Configuration;
import android.graphics.Bitmap;

import at.gv.data.ListComic;

import java.util.ArrayList;
import java.util.List;

public class GlobalVariable {

	// save data
	public static int Save_PANLEFT = 0;
	public static int Save_PANRIGHT = 0;
	public static int PANLEFT = 0;
	public static int PANRIGHT = 0;
	public static int IMAGESELECT = 0;

	// Variable App
	public static int SCREEN_W = 0;
	public static int SCREEN_H = 0;
	public static int NUM_COLUM_IMAGE = 2;
	public static int ImageThum_W = 200;
	public static boolean TurnOffSlideImageView_AlwayshowLeftRight = true;
	/**
	 * When true, gv loads LINK_ALBUM and opens List_Album; when false, it loads LINK_XML and opens
	 * List_comic.
	 */
	public static boolean TurnOn_muti_comic = true;
	public static boolean Fix_Auto_Scoll_Wrong_Way = true;
	public static boolean TurnOff_Zoom_when_lanscape = true;
	public static boolean TurnOn_Release_Botton_Show_Set_Save = false;
	public static boolean TurnOn_Scale_Wallpaper_to_set = true;
	public static boolean TurnOn_FixShow_Icon_State_Image = true;
	public static boolean Remove_Google_AD_ViewImage = true;
	public static boolean TunOn_AutoChangeAlbum = true;
	public static boolean Wait_To_load = false;
	public static boolean SetChangeSeakBar = false;

	// State Online or offline
	public static int State_Online_Offline = 0;

	// Albums
	public static int Album_current = 0;
	public static int Album_total = 0;

	// Variable Page
	public static int Page_Save = 0;
	public static String TXT_IMAGE_SUB = "SK";
	public static String FILE_SAVE_PAGE = "save_page.txt";

	// XML Link
	public static String LINK_XML = "http://demo.comicapp.example/app_wallpaper/xml_comic/tap.xml";
	public static String LINK_ALBUM = "http://app.comicapp.example/comic/static/uploads/comic/xml/Naruto.xml";

	// const
	public static String XML_THUMB = "thumb";
	public static String XML_IMG = "img";
	/**
	 * Every element with this tag becomes one ListAlbum entry, whose values are read with the
	 * XML_THUMB, XML_XML and XML_NAME keys.
	 */
	public static String XML_ITEM = "items";
	public static String XML_DATA = "data";
	public static String XML_SRC = "src";
	public static String XML_XML = "xml";
	public static String XML_NAME = "name";
	// version update
	public static String LINK_VERSION = "https://market.android.com/details?id=com.garlenex.naruto";
	/**
	 * gv.Popup_UpdateVersion compares this with the installed versionCode and shows a toast only
	 * when the installed code is lower.
	 */
	public static int version_online = 1;
	public static String LINK_APP_XML = "http://app.comicapp.example/listtruyen.xml";
	public static String XML_APP_NAME = "name";
	public static String XML_APP_IMG = "img";
	public static String XML_APP_THUMB = "thumb";
	public static String XML_APP_ITEM = "item";

	public static String TEXT_IMAGE_SUB = "";
	public static String ID_Google = "YOUR_AD_PUBLISHER_ID";
	
	/**
	 * Stays null until gv.onCreate assigns the external storage path.
	 */
	public static String extStorageDirectory;
	
	// albums and list comic
	public static String ALBUMSID = "";
	public static String ALBUMSTITLE ="";	
	public static boolean ISCOVER = false;	
	public static boolean SELECTPOSITION = false;	
	public static boolean SETONCLICK = false;
	/**
	 * Shared list of comics. clearAlbum empties it in place, so code holding a reference to this
	 * list sees the change.
	 */
	public static List<ListComic> mAlbum_comic = new ArrayList<ListComic>();
	
	public static void clearAlbum(){
		mAlbum_comic.clear();
	}
	
    public static byte[] byteBuffer = new byte[128];
    public static Configuration config;
    public static Bitmap mBitmap = null;

    /**
     * Recycles and drops the shared bitmap. The null check makes repeated calls do nothing, and a
     * recycled bitmap must not be drawn.
     */
    public static void clearBitmap(){
    	if(mBitmap !=null){
    		mBitmap.recycle();
    		mBitmap = null;
    	}
    }
	public static int go_left_rigt = 0;
	/**
	 * 4 * 1024 gives a buffer size of 4096 bytes.
	 */
	public static int IO_BUFFER_SIZE = 4 * 1024;
	public static boolean startCache = false;
}
