/*
 * Stand-in for the JDK's old com.sun.image.codec.jpeg codec, removed in Java 7 and served by no
 * registry. Only the member MakeGraphics calls; the encoding is done by javax.imageio's JPEG writer.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec {
	public static JPEGImageEncoder createJPEGEncoder(final OutputStream dest) {
		return new JPEGImageEncoder() {
			public void encode(BufferedImage bi) throws IOException {
				if (!ImageIO.write(bi, "jpg", dest)) {
					throw new IOException("no JPEG writer");
				}
				dest.flush();
			}
		};
	}
}
