package com.melsarel.library.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;

/**
 * Decodes an animated GIF (GIF87a/89a) into its frames, each a full-size bitmap with its delay.
 */
public class GifUtil {

	/** One frame of the animation: the whole picture at that time and how long it is shown (ms). */
	public static class GifFrame {
		public Bitmap image;
		public int delay;

		public GifFrame(Bitmap image, int delay) {
			this.image = image;
			this.delay = delay;
		}
	}

	private static final int MAX_STACK = 4096;

	private byte[] data;
	private int pos;
	private int width;
	private int height;
	private int[] globalTable;
	private int bgIndex;

	// graphic control extension of the next frame
	private int dispose;
	private int delay;
	private boolean transparency;
	private int transIndex;

	/** Decodes the stream; returns null when it is not a readable GIF. */
	public static GifFrame[] decode(InputStream is) {
		if (is == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			List<GifFrame> frames = new GifUtil().read(out.toByteArray());
			return frames == null || frames.isEmpty() ? null : frames.toArray(new GifFrame[frames.size()]);
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	private List<GifFrame> read(byte[] bytes) {
		data = bytes;
		pos = 0;
		if (bytes.length < 13 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
			return null;
		}
		pos = 6;
		width = readShort();
		height = readShort();
		int packed = readByte();
		bgIndex = readByte();
		readByte(); // pixel aspect ratio
		if ((packed & 0x80) != 0) {
			globalTable = readColorTable(2 << (packed & 7));
		}
		List<GifFrame> frames = new ArrayList<GifFrame>();
		int[] canvas = new int[width * height];
		int[] previous = null;
		while (pos < data.length) {
			int code = readByte();
			if (code == 0x2C) { // image
				int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
				int ipacked = readByte();
				boolean interlace = (ipacked & 0x40) != 0;
				int[] table = (ipacked & 0x80) != 0 ? readColorTable(2 << (ipacked & 7)) : globalTable;
				if (table == null) {
					return frames;
				}
				byte[] pixels = decodeImageData(iw * ih);
				if (dispose == 3) {
					previous = canvas.clone();
				}
				drawFrame(canvas, pixels, table, ix, iy, iw, ih, interlace);
				Bitmap bitmap = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
				frames.add(new GifFrame(bitmap, delay <= 0 ? 100 : delay));
				// dispose before the next frame
				if (dispose == 2) {
					for (int y = iy; y < Math.min(iy + ih, height); y++) {
						for (int x = ix; x < Math.min(ix + iw, width); x++) {
							canvas[y * width + x] = 0;
						}
					}
				} else if (dispose == 3 && previous != null) {
					canvas = previous;
				}
				dispose = 0;
				delay = 0;
				transparency = false;
			} else if (code == 0x21) { // extension
				int label = readByte();
				if (label == 0xF9) {
					readByte(); // block size
					int gpacked = readByte();
					dispose = (gpacked & 0x1C) >> 2;
					transparency = (gpacked & 1) != 0;
					delay = readShort() * 10;
					transIndex = readByte();
					readByte(); // terminator
				} else {
					skipBlocks();
				}
			} else { // 0x3B trailer, or garbage
				break;
			}
		}
		return frames;
	}

	private void drawFrame(int[] canvas, byte[] pixels, int[] table, int ix, int iy, int iw, int ih, boolean interlace) {
		int pass = 1, inc = 8, iline = 0;
		for (int i = 0; i < ih; i++) {
			int line = i;
			if (interlace) {
				if (iline >= ih) {
					pass++;
					switch (pass) {
					case 2: iline = 4; break;
					case 3: iline = 2; inc = 4; break;
					case 4: iline = 1; inc = 2; break;
					default: break;
					}
				}
				line = iline;
				iline += inc;
			}
			int y = iy + line;
			if (y >= height) {
				continue;
			}
			for (int x = 0; x < iw; x++) {
				int cx = ix + x;
				if (cx >= width) {
					break;
				}
				int index = pixels[i * iw + x] & 0xFF;
				if (transparency && index == transIndex) {
					continue;
				}
				if (index < table.length) {
					canvas[y * width + cx] = table[index];
				}
			}
		}
	}

	/** LZW decoding of one image's data sub-blocks. */
	private byte[] decodeImageData(int npix) {
		byte[] pixels = new byte[npix];
		short[] prefix = new short[MAX_STACK];
		byte[] suffix = new byte[MAX_STACK];
		byte[] pixelStack = new byte[MAX_STACK + 1];

		int dataSize = readByte();
		int clear = 1 << dataSize;
		int endOfInformation = clear + 1;
		int available = clear + 2;
		int oldCode = -1;
		int codeSize = dataSize + 1;
		int codeMask = (1 << codeSize) - 1;
		for (int code = 0; code < clear; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}
		int datum = 0, bits = 0, first = 0, top = 0, pi = 0, count = 0, bi = 0;
		boolean terminated = false;
		byte[] block = new byte[256];
		for (int i = 0; i < npix;) {
			if (top == 0) {
				if (bits < codeSize) {
					if (count == 0) {
						count = readBlock(block);
						if (count <= 0) {
							terminated = true;
							break;
						}
						bi = 0;
					}
					datum += (block[bi] & 0xFF) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				int code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;
				if (code > available || code == endOfInformation) {
					break;
				}
				if (code == clear) {
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = -1;
					continue;
				}
				if (oldCode == -1) {
					pixelStack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				int inCode = code;
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = oldCode;
				}
				while (code > clear) {
					pixelStack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xFF;
				if (available >= MAX_STACK) {
					break;
				}
				pixelStack[top++] = (byte) first;
				prefix[available] = (short) oldCode;
				suffix[available] = (byte) first;
				available++;
				if ((available & codeMask) == 0 && available < MAX_STACK) {
					codeSize++;
					codeMask += available;
				}
				oldCode = inCode;
			}
			top--;
			pixels[pi++] = pixelStack[top];
			i++;
		}
		// skip what is left of the image's sub-blocks
		if (!terminated) {
			while (readBlock(block) > 0) {
				// skipped
			}
		}
		return pixels;
	}

	private int readBlock(byte[] block) {
		int size = readByte();
		for (int i = 0; i < size && pos < data.length; i++) {
			block[i] = data[pos++];
		}
		return size;
	}

	private void skipBlocks() {
		int size;
		while ((size = readByte()) > 0) {
			pos += size;
		}
	}

	private int[] readColorTable(int ncolors) {
		int[] table = new int[256];
		for (int i = 0; i < ncolors; i++) {
			int r = readByte(), g = readByte(), b = readByte();
			table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
		}
		return table;
	}

	private int readByte() {
		return pos < data.length ? data[pos++] & 0xFF : 0;
	}

	private int readShort() {
		return readByte() | (readByte() << 8);
	}
}
