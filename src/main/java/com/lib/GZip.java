/*
 * Converts data to and from GZIP between files, streams and strings using java.util.zip. The file
 * methods open streams and delegate to the stream methods. zipFile and unzipFile replace a file's
 * contents in place: they write to the same path with ".zip" appended, delete the original and
 * rename the result over it. When an input file is known, buffers are sized to its length, so
 * memory use grows with the file. The copy loops flush on the sixth chunk and every fifth chunk
 * after that, and once more at the end.
 */
package com.lib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZip { 
	
	/**
	 * @describe GZIP解压
	 * @param file
	 * @param encode
	 * @return 字符串
	 * @throws Exception
	 */
	public static String unZipFileToString(File file,String encode) throws Exception
	{
		// Returns null when the file is null, missing or a directory; otherwise the whole file is
		// decompressed, using its compressed length as the read chunk size.
		String rt=null; 
		if(file !=null && file.exists() && !file.isDirectory()){
			rt=unZipStreamToString(new FileInputStream(file), encode,(int)file.length());
		}
		return rt;
	}
	/**
	 * @describe GZIP解压
	 * @param in
	 * @param encode
	 * @param bufferlen
	 * @return 字符串
	 * @throws Exception
	 */
	public static String unZipStreamToString(InputStream in,String encode,int bufferlen) throws Exception
	{
		String rt=null; 
		if(in !=null ){
			GZIPInputStream gis=new GZIPInputStream(in);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// bufferlen only sets the chunk size for reads; the ByteArrayOutputStream grows to
			// hold the full decompressed output.
			byte[] data= new byte[bufferlen];
			int pos=0;
			 
			while((pos=gis.read(data)) != -1)
			{
				baos.write(data, 0,pos);	
			}
			
			// A null or empty encode uses the platform default charset; an unknown charset name
			// throws UnsupportedEncodingException.
			if(encode !=null && encode.length() !=0){
				rt=baos.toString(encode);
			}
			else{
				rt=baos.toString();
			}
			baos.close();
			gis.close(); 
		}
		return rt;
	}
	
	
	public static void unZipFileToStream(File file_input,OutputStream os) throws Exception
	{ 
		FileInputStream fis=new FileInputStream(file_input);
		try {
			// Only the FileInputStream is closed here; os stays open for the caller.
			unZipStreamToStream(fis, os,(int)file_input.length());
		} finally {
			fis.close();
		}
	}
	
	/**
	 * @describe GZIP解压
	 * @param file_input
	 * @param file_output
	 * @throws Exception
	 */
	public static void unZipFileToFile(File file_input, File file_output) throws Exception
	{ 
		// An existing output file is deleted and recreated empty before writing.
		if(file_output.exists())
		{
			file_output.delete();
			file_output.createNewFile();
		}
		FileInputStream fis=new FileInputStream(file_input);
		GZIPInputStream gis=null;
		FileOutputStream fos=null;
		try {
			gis=new GZIPInputStream(fis);
			fos=new FileOutputStream(file_output);
			// The buffer is as large as the compressed file, so each read returns up to that many
			// decompressed bytes.
			byte[] data= new byte[(int)file_input.length()];
			int pos=0,irc=0;
			while((pos=gis.read(data)) != -1)
			{
				fos.write(data, 0,pos);
				// irc reaches 5 on the sixth chunk, which triggers a flush; it is reset to 0 and
				// then incremented, so later flushes fall on chunks 11, 16 and so on.
				if(irc==5){
					fos.flush();
					irc=0;
				}
				irc++;
			}
			fos.flush();
		} finally {
			// Streams close from the outermost wrapper inwards; the finally also runs when
			// decompression throws.
			if(fos!=null) fos.close();
			if(gis!=null) gis.close();
			fis.close();
		}
	} 

	 /**
	 * @describe GZip解压
	 * @param is_input
	 * @param os_out
	 * @param bufferlen
	 * @throws Exception
	 */
	public static void unZipStreamToStream(InputStream is_input, OutputStream os_out,int bufferlen) throws Exception
	{
		
		byte[] data= new byte[bufferlen];
		int pos=0,irc=0;
		// The GZIPInputStream is never closed here, so the caller's input and output both stay
		// open.
		GZIPInputStream gis=new GZIPInputStream(is_input);
		
		while((pos=gis.read(data)) != -1)
		{
			os_out.write(data, 0,pos);
			if(irc==5){
				os_out.flush();
				irc=0;
			}
			irc++;
		}
		os_out.flush();
	} 
	
	
	/**
	 * @describe 解压ZIP
	 * @param path
	 * @return file
	 */
	public static File unzipFile(String path) {
		File rt = null;
		
		if(path == null) {
			return rt;
		}
		
		rt = new File(path);
		if (!rt.exists()) {
			rt = null;
			return rt;
		}
		
		if (!rt.isFile()) {
			rt = null;
			return rt;
		}
		else {
			// The original is deleted only after decompression into the temporary path succeeds;
			// on an exception it stays in place and null is returned.
			File file = new File(path + ".zip");
			try {
				unZipFileToFile(rt, file);
				rt.delete();
				file.renameTo(rt);
			} catch (Exception e) {
				e.printStackTrace();
				rt = null;
			}
		}
		return rt;
	}

	
	public static void zipFileToStream(File file_input, OutputStream os_out) throws Exception
	{
		GZIPOutputStream gos=new GZIPOutputStream(os_out);
		FileInputStream fis=new FileInputStream(file_input);
		// Math.max keeps the buffer at least one byte long; an empty file then writes only the
		// GZIP header and trailer.
		int bufferlen=Math.max(1,(int)file_input.length());
		byte[] data= new byte[bufferlen];
		int pos=0,irc=0,tpos=0;
		while((pos=fis.read(data)) != -1)
		{
			tpos=pos; 
			// The buffer is filled completely before each write: with a 10-byte buffer, reads of 4
			// and then 6 bytes give a single 10-byte write.
			while(pos < bufferlen && tpos !=-1){
				tpos=fis.read(data, pos, (bufferlen-pos));
				if(tpos > 0) pos+=tpos;
			}
			
			gos.write(data, 0,pos);
			if(irc==5){
				gos.flush();
				irc=0;
			}
			irc++;
		} 
		gos.flush();
		// Closing the GZIP stream writes its trailer and also closes os_out, so the caller cannot
		// write to it afterwards.
		gos.close();
		fis.close();
	}
	/**
	 * @describe GZip 压缩
	 * @param file_input
	 * @param file_output
	 * @throws Exception
	 */
	public static void zipFileToFile(File file_input, File file_output) throws Exception
	{
	  if(file_output.exists())
	  {
		  file_output.delete();
		  file_output.createNewFile();
	  }
		FileInputStream fis=new FileInputStream(file_input);
		FileOutputStream fos=new FileOutputStream(file_output);
		try {
			// zipStreamToStream already closes fos through its GZIP close; the close in the
			// finally comes after that.
			zipStreamToStream(fis, fos,(int)file_input.length());
		} finally {
			fis.close();
			fos.close();
		}
	}
	
	
	/**
	 * @describe 压缩ZIP-取代原来的文件
	 * @param path
	 * @return file
	 */
	public static File zipFile(String path) {
		File rt = null;
		if(path == null) {
			return rt;
		}
		
		rt = new File(path);
		if (!rt.exists()) {
			rt = null;
			return rt;
		}
		
		if (!rt.isFile()) {
			rt = null;

			return rt;
		}
		else {
			// Compression follows the same temporary-file, delete and rename sequence as
			// unzipFile; the original survives any exception.
			File file = new File(path + ".zip");
			try {
				zipFileToFile(rt, file);
				rt.delete();
				file.renameTo(rt);
			} catch (Exception e) {
				e.printStackTrace();
				rt = null;
			}
		}
		
		return rt;
	}
	
	/**
	 * @param is_input
	 * @param file_outpu
	 * @param bufferlen
	 * @throws Exception
	 */
	public static void zipStreamToFile(InputStream is_input,File file_outpu,int bufferlen ) throws Exception
	{
		if(file_outpu.exists())
	    {
			file_outpu.delete();
			file_outpu.createNewFile();
	    }
		
		FileOutputStream fos=new FileOutputStream(file_outpu);
		// zipStreamToStream closes fos when it finishes, through its GZIP close.
		zipStreamToStream(is_input, fos,bufferlen);
		fos.close();
	} 
	
	
	/**
	 * @param is_input
	 * @param os_out
	 * @param bufferlen
	 * @throws Exception
	 */
	public static void zipStreamToStream(InputStream is_input,OutputStream os_out,int bufferlen) throws Exception
	{
		GZIPOutputStream gos=new GZIPOutputStream(os_out);
		int pos=0,irc=0,tpos=0;
		// Math.max guards only the array size; the fill loop still compares against bufferlen, so
		// with 0 the loop is skipped and each chunk is whatever a single read returned.
		byte[] data= new byte[Math.max(1,bufferlen)];
		while((pos=is_input.read(data)) != -1)
		{
			tpos=pos; 
			while(pos < bufferlen && tpos !=-1){
				tpos=is_input.read(data, pos, (bufferlen-pos));
				if(tpos > 0) pos+=tpos;
			}
			gos.write(data, 0,pos);
			if(irc==5){
				gos.flush();
				irc=0;
			}
			irc++;
		} 
		gos.flush();
		// close finishes the GZIP trailer and closes os_out as well.
		gos.close();
	} 
	
	
}
