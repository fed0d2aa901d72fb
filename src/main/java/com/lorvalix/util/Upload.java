/*
 * Copies an uploaded Struts file or a local file into a fixed temp directory under a
 * timestamp-prefixed name, returning the stored name, an errorN code for rejected input, or null
 * on failure.
 */
package com.lorvalix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.struts.upload.FormFile;

public class Upload{
	
		/**
		 * The timestamp is taken once per instance, so every file stored through one instance
		 * shares the prefix and equal names overwrite each other.
		 */
		Date date=new Date();	
		SimpleDateFormat mat=new SimpleDateFormat("yyyyMMddHHmmss");	
		String fileword=mat.format(date);
		
	
	public String UploadFile(FormFile myFile) {
		String filepath=null;
		// Rejection is by case-sensitive suffix, so a name like "xbat" is refused too; error1
		// means a refused suffix and error2 a size over 10 MiB.
		String filename = myFile.getFileName().trim();				
		String[] falseFile={"exe","bat",};
		for(String f : falseFile){
			if(filename.endsWith(f)) {
				return "error1";
			}
		}
		int size = myFile.getFileSize();
		if(size > 10*1024*1024){
		   return "error2"; 
		}
		filename=fileword+filename;	
		InputStream streamIn=null;
		OutputStream streamOut=null;
		String sysroot = "d:/temp";
		filepath=sysroot+"/"+filename;
		try {
			File rootDir = new File(sysroot);
			if(rootDir.isDirectory()==false){
				rootDir.mkdirs();
			}
			// Names whose canonical path resolves outside the directory, e.g. through "..", give
			// null before anything is written.
			if (!isInsideDir(rootDir, new File(filepath))) {
				return null;
			}
			streamIn = myFile.getInputStream();
			streamOut= new FileOutputStream(filepath);
			int bytesRead = 0;
			byte[] buffer =new byte[10*1024*1024];
			while ((bytesRead = streamIn.read(buffer, 0, 10*1024*1024)) != -1) {
				streamOut.write(buffer, 0, bytesRead);				
			}
			streamOut.close();
			streamIn.close();
			return filename;
		} catch (Exception e) {
			return null;
		}				
	}
	
	
	/**
	 * Codes differ from the other overload: error1 for a missing path or directory, error2 for a
	 * refused suffix, error3 for over 10 MiB.
	 */
	public String UploadFile(File file) {
		if(file.exists()){
			if(file.isDirectory()==false){
		String[] falseFile={"exe","bat",};
		for(String f : falseFile){
			if(file.getName().endsWith(f)) {
				return "error2";
			}
		}
		int size = (int)file.length();
		if(size > 10*1024*1024){
		   return "error3"; 
		}
		InputStream streamIn= null;
		OutputStream streamOut = null;
		String sysroot = "d:/temp";
		String filename=fileword+file.getName();
		String filepath = sysroot + "/" + filename;
		try{
			File rootDir = new File(sysroot);
			if(rootDir.isDirectory()==false){
				rootDir.mkdirs();
			}
			streamIn = new FileInputStream(file);
			streamOut = new FileOutputStream(filepath);
			
			int bytesRead = 0;
			byte[] buffer = new byte[8192];
			while ((bytesRead = streamIn.read(buffer, 0, 8192)) != -1) {
				streamOut.write(buffer, 0, bytesRead);
			}
			streamOut.close();
			streamIn.close();
			return filename;
		} catch (Exception e) {
			return null;
		}}
			else 
				return "error1"; 
		
		}
		else return "error1";
		
	}

	private boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		// The separator is appended so a sibling such as temp2 does not pass as inside temp.
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
}
