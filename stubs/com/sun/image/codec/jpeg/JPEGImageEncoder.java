/*
 * Stand-in for the JDK's old com.sun.image.codec.jpeg encoder, removed in Java 7 and served by
 * no registry. Only the member MakeGraphics calls.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {
	public void encode(BufferedImage bi) throws IOException;
}
