/*
 * Covers small utilities: Page navigation numbers, resource lookup, the URL history, the stack,
 * the tree, string checks and MD5 hashing.
 */
package com.lorvalix.util;

import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.Test;

public class UtilTest {

	@Test
	public void pageNavigation() {
		// 31 rows at 15 per page make 3 pages. Starting at 0 is page 1, whose prior page stays 1.
		Page first = new Page(0, 31, 15, Arrays.asList("x"));
		assertEquals(3, first.getTotalPageCount());
		assertEquals(1, first.getCurrentPageNo());
		assertEquals(2, first.getNextPageNo());
		assertEquals(1, first.getPriorPageNo());
		assertTrue(first.isNextPage());
		assertFalse(first.isPreviousPage());
		// Starting at page 2's offset with 30 rows gives the last of 2 pages, so next stays 2.
		Page last = new Page(Page.getStartOfPage(2, 15), 30, 15, Arrays.asList("x"));
		assertEquals(2, last.getLastPageNo());
		assertEquals(2, last.getNextPageNo());
		assertEquals(1, last.getPriorPageNo());
		assertFalse(last.isNextPage());
		assertTrue(last.isPreviousPage());
	}

	@Test
	public void resources() throws Exception {
		// The one-argument lookup gives the same text as naming the ApplicationResources bundle.
		assertEquals(Resources.getResourceText("character.type"), Resources.getResourceText("ApplicationResources", "character.type"));
		Image image = Resources.getIcon(UtilTest.class, "dot.png");
		assertEquals(2, new ImageIcon(image).getIconWidth());
		BufferedImage noise = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 64 * 64; i++) {
			// Varying every pixel keeps the PNG above 4096 bytes, which shows that getImage reads
			// input longer than its second argument.
			noise.setRGB(i % 64, i / 64, i * 7919);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(noise, "png", png);
		assertTrue(png.size() > 1024 * 4);
		assertEquals(64, new ImageIcon(Resources.getImage(new ByteArrayInputStream(png.toByteArray()), 1024 * 4)).getIconWidth());
	}

	@Test
	public void urlHistoryShifts() {
		// UrlBase is static, so each set shifts the previous current URL into last.
		UrlBase.setUrl("/a");
		UrlBase.setUrl("/b");
		assertEquals("/b", UrlBase.getUrl(UrlBase.CURRENT_URL));
		assertEquals("/a", UrlBase.getLastUrl());
	}

	@Test
	public void stack() {
		UtilStack<String> stack = new UtilStack<String>();
		stack.push("a");
		stack.push("b");
		assertEquals(2, stack.stacksize());
		assertEquals("b", stack.pop());
		assertEquals("a", stack.pop());
		assertTrue(stack.isEmpty());
		// Popping an empty stack returns null rather than throwing.
		assertNull(stack.pop());
	}

	@Test
	public void tree() {
		Tree<String> tree = new Tree<String>();
		tree.addRoot("r1");
		tree.addRoot("r2");
		tree.addSubTree(Arrays.asList("c"));
		assertEquals(Arrays.asList("r1", "r2"), tree.getRoot());
		assertEquals(Arrays.asList("c"), tree.getSubTree().get(0));
	}

	@Test
	public void validateString() {
		assertTrue(ValidateString.isNumber(" 42 "));
		assertFalse(ValidateString.isNumber("4a"));
		assertTrue(ValidateString.isBigOrSmall("2.5", ""));
		assertFalse(ValidateString.isBigOrSmall("2", "2"));
	}

	@Test
	public void md5() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", new AlgorithmUtils().getMD5String("abc"));
		// A null string hashes to null instead of throwing.
		assertNull(new AlgorithmUtils().getMD5String(null));
	}
}
