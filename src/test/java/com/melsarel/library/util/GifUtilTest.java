package com.melsarel.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifUtilTest {

	/** A 1x1 GIF with two frames: red for 100 ms, then blue for 200 ms. */
	private static final int[] GIF = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0x80, 0, 0,
			0xFF, 0, 0, 0, 0, 0xFF,
			0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 0x01, 0,
			0x21, 0xF9, 4, 0, 20, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 0x01, 0,
			0x3B };

	@Test
	public void decodesEachFrameWithItsDelay() {
		byte[] bytes = new byte[GIF.length];
		for (int i = 0; i < GIF.length; i++) {
			bytes[i] = (byte) GIF[i];
		}
		GifUtil.GifFrame[] frames = LibCommonUtil.getGif(new ByteArrayInputStream(bytes));
		assertEquals(2, frames.length);
		assertEquals(100, frames[0].delay);
		assertEquals(200, frames[1].delay);
		assertEquals(0xFFFF0000, frames[0].image.getPixel(0, 0));
		assertEquals(0xFF0000FF, frames[1].image.getPixel(0, 0));
		assertNull(LibCommonUtil.getGif(new ByteArrayInputStream("not a gif".getBytes())));
	}
}
