/*
 * Checks Upload's two entry points, a Struts FormFile and a File on disk, for the stored name and
 * for the error codes each one returns.
 */
package com.lorvalix.util;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.apache.struts.upload.FormFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Upload stores under its own folder d:/temp, which .gitignore leaves out. */
public class UploadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FormFile formFile(String name, int size) throws Exception {
		FormFile file = mock(FormFile.class);
		when(file.getFileName()).thenReturn(name);
		when(file.getFileSize()).thenReturn(size);
		// The content is always hello, so the size limit is tested only through the reported size.
		when(file.getInputStream()).thenReturn(new ByteArrayInputStream("hello".getBytes()));
		return file;
	}

	private void assertStored(String stored, String name) throws Exception {
		// The stored name ends with the original name, after whatever prefix Upload adds.
		assertTrue(stored.endsWith(name));
		File copy = new File("d:/temp", stored);
		assertEquals("hello", new String(Files.readAllBytes(copy.toPath())));
		copy.delete();
	}

	@Test
	public void formFile() throws Exception {
		assertStored(new Upload().UploadFile(formFile("note.txt", 5)), "note.txt");
		assertEquals("error1", new Upload().UploadFile(formFile("run.exe", 5)));
		// For a FormFile, a .exe name gives error1, and 10 MB plus one byte, 10485761, gives
		// error2.
		assertEquals("error2", new Upload().UploadFile(formFile("big.txt", 10 * 1024 * 1024 + 1)));
	}

	@Test
	public void fileOnDisk() throws Exception {
		File note = folder.newFile("note.txt");
		Files.write(note.toPath(), "hello".getBytes());
		assertStored(new Upload().UploadFile(note), "note.txt");
		Upload upload = new Upload();
		File taken = new File("d:/temp", upload.fileword + "note.txt");
		// A directory at the target path blocks the copy, and UploadFile then returns null.
		taken.mkdirs();
		assertNull(upload.UploadFile(note));
		taken.delete();
		// For a File the codes differ: a missing file or a directory gives error1, .bat gives
		// error2, and an oversized file gives error3.
		assertEquals("error1", new Upload().UploadFile(new File(folder.getRoot(), "missing.txt")));
		assertEquals("error1", new Upload().UploadFile(folder.getRoot()));
		assertEquals("error2", new Upload().UploadFile(folder.newFile("run.bat")));
		RandomAccessFile big = new RandomAccessFile(folder.newFile("big.txt"), "rw");
		big.setLength(10 * 1024 * 1024 + 1);
		big.close();
		assertEquals("error3", new Upload().UploadFile(new File(folder.getRoot(), "big.txt")));
	}
}
