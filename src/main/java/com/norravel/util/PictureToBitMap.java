/*
 * Downloads or reads an image from any address that java.net.URL can open, loads all of its bytes
 * into memory and decodes them into a Bitmap. GetLocalOrNetBitmap opens the stream, and copy moves
 * the bytes through 400-byte chunks into a byte array. The result is null when opening, reading or
 * decoding fails.
 */
package com.norravel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class PictureToBitMap {

	/**
	 * Used as the size of both buffered streams and the chunk size in copy.
	 */
	private static final int IO_BUFFER_SIZE = 400;
	public static Bitmap GetLocalOrNetBitmap(String url)
	{
			Bitmap bitmap = null;
	       InputStream in = null;
	       BufferedOutputStream out = null;
	       try {  
	           in = new BufferedInputStream (new URL(url).openStream(), IO_BUFFER_SIZE);
	           
	           final ByteArrayOutputStream dataStream = new ByteArrayOutputStream ();  
	           out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);  
	           copy(in, out);  
	           // Flushing pushes bytes still held in the BufferedOutputStream into dataStream;
	           // without it, up to 400 trailing bytes would be missing from the array and the
	           // image would be cut short.
	           out.flush();  
	           
	           final byte[] data = dataStream.toByteArray();  
	           bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);  
       
	       } catch (IOException e) {  
	           e.printStackTrace();  
	       } finally {
	           // Closing out also closes the wrapped ByteArrayOutputStream; the input stream is
	           // closed separately even if closing out fails.
	           if (out != null) {  
	               try {  
	                   out.close();  
	               } catch (IOException e) {  
	                   e.printStackTrace();  
	               }  
	           }  
	           if (in != null) {  
	               try {  
	                   in.close();  
	               } catch (final IOException e) {  
	                   e.printStackTrace();  
	               }  
	           }  
	       }  
	       
	       return bitmap;  
	}
	
	private static void copy(InputStream in, OutputStream out) throws IOException 
	{  
	    byte[] b = new byte[IO_BUFFER_SIZE];  
	    int read;  
	    // read returns -1 only at end of stream, and only the bytes actually read are written, so
	    // a 1000-byte image goes through as 400, 400 and 200.
	    while ((read = in.read(b)) != -1) {  
	        out.write(b, 0, read);  
	    }  
	}  
	
}
