/*
 * Static helpers that read app asset files as bytes or text, and that read and write files in the
 * app's private storage, either as a whole or line by line. The two asset readers share the static
 * in and out fields and reset them on each call. Errors are mostly caught and printed or ignored:
 * readFileFromAssets returns null, ReadLineByLine returns whatever lines it collected, and
 * ReadSettings returns null when opening or reading fails.
 */
package at.gv.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class FileUtil {

	// read file from asset
	public static InputStream in = null;
	public static ByteArrayOutputStream out = null;

	/**
	 * read file from asset as bytes
	 * 
	 * @param context
	 * @return
	 */
	public static byte[] readFileFromAssets(Context context, String file) {

		byte[] byteBuffer;

		in = null;
		out = null;
		// Copies the asset in chunks of up to 128 bytes and stops when a read returns 0 or less;
		// with full reads, a 300-byte file is written as 128, 128 and 44 bytes.
		byte[] buffers = new byte[128];

		int i;
		try {
			// OPENING THE FILE FROM THE ASSETS DIR
			in = context.getAssets().open(file);
			out = new ByteArrayOutputStream();

			while ((i = in.read(buffers)) > 0) {
				out.write(buffers, 0, i);
			}
			out.close();
			in.close();
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns every
			// collected byte.
			byteBuffer = out.toByteArray();
			return byteBuffer;
		} catch (Exception e) {

			// close out
			if (out != null)
				try {
					out.close();
				} catch (Exception ignored) {
				}

			// close in
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
		return null;
	}

	/**
	 * check file exist or not
	 * 
	 * @param filepath
	 * @return
	 */
	public static boolean FileExist(String filepath, Context context) {
		// getFileStreamPath resolves the name inside the app's private files directory, which
		// openFileInput and openFileOutput also use, so this finds files written by WriteSettings
		// and WriteLineByLine.
		File file = context.getFileStreamPath(filepath);
		return file.exists();
	}
	
	public static ArrayList<String> ReadLineByLine(Context context, String filepath) {

		ArrayList<String> mArray = new ArrayList<String>();

		try {
			FileInputStream fIn = context.openFileInput(filepath);

			if (fIn != null) {
				String line;
				InputStreamReader inputreader = new InputStreamReader(fIn);
				BufferedReader buffreader = new BufferedReader(inputreader);

				// Each line is added without its terminator. The loop ends on the null returned at
				// end of file, and that null is also printed once.
				do {
					line = buffreader.readLine();
					if (line != null)
						mArray.add(line);

					System.out.println("rea line " + line);
				} while (line != null);
			}

			// closed the file
			try {
				fIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("read fail");
		}

		return mArray;
	}

	public static String ReadSettings(Context context, String filepath) {

		FileInputStream fIn = null;
		InputStreamReader isr = null;

		// A single read call fills at most 255 chars, and the String is built from the whole
		// buffer. On success the result is 255 chars long: a 10-char file gives its 10 chars
		// followed by 245 zero chars.
		char[] inputBuffer = new char[255];
		String data = null;

		// Catches Erros
		try {
			fIn = context.openFileInput(filepath);
			isr = new InputStreamReader(fIn);
			isr.read(inputBuffer);
			data = new String(inputBuffer);
			System.out.println("read sucess");

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("read fail");
		} finally {
			// closed the file
			try {
				if (isr != null)
					isr.close();
				if (fIn != null)
					fIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return data;
	}

	/**
	 * TypeWrite is the openFileOutput mode. Context.MODE_APPEND adds to the file, while
	 * MODE_PRIVATE replaces it. Write exceptions are swallowed.
	 */
	public static void WriteLineByLine(Context context, ArrayList<String> data,
			String filepath, int TypeWrite) {
		FileOutputStream fOut = null;
		try {
			fOut = context.openFileOutput(filepath, TypeWrite);
			OutputStreamWriter output_write = new OutputStreamWriter(fOut);
			BufferedWriter buffwrite = new BufferedWriter(output_write);

			for (int i = 0; i < data.size(); i++) {
				buffwrite.write(data.get(i));
				// newLine follows every entry, so for entries without line breaks ReadLineByLine
				// returns the same list.
				buffwrite.newLine();
				System.out.println("write line by line " + data.get(i));
			}

			// Closing the BufferedWriter flushes it and closes the wrapped streams; fOut is closed
			// again in finally.
			buffwrite.close();
		} catch (Exception e) {

		} finally {
			try {
				fOut.close();
			} catch (IOException ev) {
				ev.printStackTrace();
			}
		}
	}

	public static void WriteSettings(Context context, String data,
			String filepath) {
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;

		// Catches Erros
		try {
			// MODE_PRIVATE replaces any existing contents.
			fOut = context.openFileOutput(filepath, Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);
			osw.write(data);
			// Flushing pushes the writer's buffered chars into the file stream before the streams
			// are closed.
			osw.flush();
			System.out.println("saved sucess");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("saved false");
		} finally {
			try {
				osw.close();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * read content text file
	 * 
	 * @param context
	 * @return
	 */
	public static String readFileText(Context context) {
		in = null;
		out = null;

		try {
			// The asset path is fixed, so the method takes no file name. The bytes are read one at
			// a time and decoded with the platform default charset by toString.
			String file = "xml/about.txt";

			// OPENING THE FILE FROM THE ASSETS DIR
			in = context.getAssets().open(file);
			out = new ByteArrayOutputStream();

			int i = in.read();
			while (i != -1) {
				out.write(i);
				i = in.read();
			}
			in.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return out.toString();
	}
}
