package ib.push.view;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

/**
 * Decodes a whole GIF stream into frame bitmaps and delays up front; afterwards frames are only
 * read back. Status 1 stops parsing, and frames finished before the error stay available.
 */
public class GifDecoder {

	protected InputStream in;
	protected int status; // 0 = ok, 1 = format error, 2 = open error

	protected int width; // full image width
	protected int height; // full image height

	protected boolean globalColorFlag; // global color table used
	protected int globalColorTableSize; // size of global color table
	protected int bgIndex;							// background color index
	protected int pixelAspect;			// pixel aspect ratio

	protected boolean localColorFlag;	// local color table flag
	protected int localColorTableSize;	// size of local color table
	protected boolean interlaced;		// interlace flag
	
	protected int[] activeColorTable; // active color table
	protected int[] globalColorTable;	// global color table
	protected int[] localColorTable;		// local color table

	protected int bgColor;							// background color
	protected int prevBgColor;			// previous bg color

	protected int transparentIndex;					// transparent color index

	protected boolean transparencyFlag;			// transparency flag
	protected Bitmap frameBitmap;
	protected Bitmap prevBitmap;	// previous gif frame for disposal
	protected int[] argbPixels;								// pixel data in ARGB format
	protected byte[] indexPixels;							// pixel data in color index format
	protected byte[] pixelStack;					// LZW decoder working stack
	protected short[] prefixTable;							// LZW decoder working tables
	protected byte[] suffixTable;
	protected Vector<GifFrame> frames;							// frames read so far
	protected int frameCount;							// frame count
	
	protected int imageLeft, prevLeft;						// current frame location
	protected int imageTop, prevTop;
	protected int imageWidth, prevWidth;						// current frame dimensions
	protected int imageHeight, prevHeight;
	
	protected int disposalMethod;						// frame disposal method
	protected int prevDisposalMethod;

	protected int loopCount=1;								// iterations

	protected int delay=0;							// delay in milliseconds

	protected byte[] blockBuffer=new byte[256];							// current data block
	protected int blockSize=0;


	/**
	 * Gets the delay of frame n.
	 */
	public int getDelay(int n) {
		// An index outside 0..frameCount-1 gives -1.
		delay = -1;
		if ((n >= 0) && (n < frameCount)) {
			delay = frames.elementAt(n).delay;
		}
		return delay;
	}

	/**
	 * Gets the number of frames read from file.
	 * @return frame count
	 */

	public int getFrameCount() {
		return frameCount;
	}

	/**
	 * Gets the loop count field.
	 */
	public int getLoopCount() {
		return loopCount;
	}

	/**
	 * Creates new frame image from current data (and
	 * previous frames as specified by their disposition codes).
	 */
	protected void renderFrame() {

		// create new image to receive frame data
		if( argbPixels == null )
			argbPixels = new int[width * height];

		// fill in starting image contents based on last image's dispose code
		if (prevDisposalMethod > 0) {
			// Disposal 3 restores the frame before the previous one. frameCount already counts the
			// current frame, so for the 4th frame n is 2 and frame index 1 is restored. With no
			// such frame, argbPixels keeps whatever it last held.
			if (prevDisposalMethod == 3) { // use image before last
				int n = frameCount - 2;
				if (n > 0) {
					prevBitmap = getFrame(n - 1);
				} else {
					prevBitmap = null;
				}
			}

			if (prevBitmap != null) {
				// argbPixels starts from the previous frame's image, so each frame is drawn over
				// the last.
				prevBitmap.getPixels(argbPixels, 0, width, 0, 0, width, height);

				// fill in gif area with bg color
				if (prevDisposalMethod == 2) {
					// Disposal 2 clears the previous frame's rectangle to 0 (transparent) when
					// this frame has a transparent index, otherwise to the previous background
					// colour.
					int c = 0;
					if (!transparencyFlag) {
						c = prevBgColor;
					}
					
					for (int i = 0; i < prevHeight; i++) {
						int row = prevTop + i;
						// The frame rectangle is clipped to the logical screen so writes stay
						// inside argbPixels.
						if (row >= height) {
							break;
						}
						int rowStart = row * width;
						int n1 = rowStart + prevLeft;
						int n2 = n1 + prevWidth;
						if (n2 > rowStart + width) {
							n2 = rowStart + width;
						}
						for (int k = n1; k < n2; k++) {
							argbPixels[k] = c;
						}
					}
				}
			}
		}

		// copy each source line to the appropriate place in the destination
		int pass = 1;
		// Interlaced rows come in four passes: every 8th row from 0, every 8th from 4, every 4th
		// from 2, then every 2nd from 1. A height of 8 gives rows 0,4,2,6,1,3,5,7.
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < imageHeight; i++) {
			int line = i;
			if (interlaced) {
				while (iline >= imageHeight) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
						break;
					default:
						break;
					}
				}
				line = iline;
				iline += inc;
			}
			line += imageTop;
			if (line < height) {
				int k = line * width;
				int kDst = k + imageLeft;
				int kDstEnd = kDst + imageWidth;
				if (k + width < kDstEnd) {
					kDstEnd = k + width;
				}

				// Source rows are read in stored order; only the destination row is remapped.
				int kSrc = i * imageWidth;

				while (kDst < kDstEnd) {
					int colorIndex = indexPixels[kSrc++] & 0xff;
					int c = activeColorTable[colorIndex];
					// Table colours carry alpha 0xff, so only the zeroed transparent entry is 0,
					// and it leaves the pixel underneath unchanged.
					if (c != 0) {
						argbPixels[kDst] = c;
					}
					
					++kDst;
				}
			}
		}

		// create frame image
		try {
			// Here frameBitmap is the blank bitmap just made in readImageDescriptor. Earlier
			// frames keep their own bitmaps through frames.
			if( frameBitmap != null && !frameBitmap.isRecycled() ) {
				frameBitmap.recycle();
			}
			
			frameBitmap = Bitmap.createBitmap(argbPixels, width, height, Bitmap.Config.ARGB_8888);
		}
		catch( Error e ) {
			status = 1;
			if( frameBitmap != null && !frameBitmap.isRecycled() ) {
				frameBitmap.recycle();
			}
		}
		
	}

	/**
	 * Gets the image contents of frame n.
	 * 
	 * @return Bitmap of the frame, or null if no frames have been read.
	 */
	public Bitmap getFrame(int n) {
		Bitmap im = null;
		if( frameCount > 0 ) {
			// The index wraps, e.g. n 7 with 3 frames gives frame 1.
			int imageIndex = n % frameCount;
			GifFrame frame = frames.elementAt(imageIndex);
			im = frame.frameBitmap;
		}
		
		return im;
	}

	/**
	 * Reads GIF image from stream
	 * 
	 * @param is containing GIF file.
	 * @return read status code (0 = no errors)
	 */
	public int decode(InputStream is) {
		// Each call starts from fresh state. It returns 0 when the stream parsed, 1 for a format
		// error, 2 for a null stream.
		reset();
		if (is != null) {
			in = is;
			readHeader();
			if (!hasError()) {
				readContents();
				if (frameCount < 0) {
					status = 1;
				}
			}
		} else {
			status = 2;
		}
		try {
			is.close();
		} catch (Exception e) {}
		
		return status;
	}

	/**
	 * Decodes LZW image data into pixel array.
	 */
	protected void decodeLzw() {
		// Fills indexPixels with one colour index per pixel of the current frame. Pixels a short
		// or damaged stream does not reach are set to index 0.
		int pixels = imageWidth * imageHeight;
		// The buffer is reused across frames and only grows when a larger frame arrives.
		if (indexPixels == null || indexPixels.length < pixels) {
			try {
				indexPixels = new byte[pixels];
			} catch (OutOfMemoryError e) {
				status = 1;
				return;
			}
		}
		if (prefixTable == null) {
			// 4096 entries is the largest code count with 12-bit codes; pixelStack holds one more
			// for the extra first character.
			prefixTable = new short[4096];
		}
		if (suffixTable == null) {
			suffixTable = new byte[4096];
		}
		if (pixelStack == null) {
			pixelStack = new byte[4097];
		}

		int minCodeSize = read(); // starting code size
		// A start size above 11 would push codes past 12 bits, beyond the 4096-entry tables.
		if (minCodeSize < 0 || minCodeSize > 11) {
			status = 1;
			return;
		}
		// For minCodeSize 8: clear is 256, end is 257, the first free code is 258, and codes start
		// 9 bits wide with mask 0x1FF.
		int clear = 1 << minCodeSize; // clear code
		int endOfFile = clear + 1; // ending code
		int availableCode = clear + 2; // next code
		int oldCode = -1; // old code
		int codeSize = minCodeSize + 1; // current code size
		int mask = (1 << codeSize) - 1; // current code mask

		// init prefix; suffix tables
		for (int code = 0; code < clear; code++) {
			prefixTable[code] = 0; // 4K table
			suffixTable[code] = (byte) code;
		}
		
		int index = 0;
		int stackIndex = 0;
		int first = 0;
		int datum = 0;
		int b = 0;
		int i = 0;
		int bits = 0;
		int count = 0;
		
		while (i < pixels) {
			if (stackIndex == 0) {
				if (bits < codeSize) {
					// Load bytes until there are enough bits for a code.
					if (count == 0) {
						count = readBlock();
						if (count <= 0) {
							break;
						}
						
						b = 0;
					}
					
					// Codes are packed LSB first, so each new byte goes above the bits still
					// pending.
					datum += (blockBuffer[b] & 0xff) << bits;
					bits += 8;
					++b;
					--count;
					
					continue;
				}
				
				int code = datum & mask;
				datum >>= codeSize;
				bits -= codeSize;
				// A code beyond the next free entry cannot be resolved, so decoding stops here.
				if (code > availableCode || code == endOfFile) {
					break;
				}
				if (code == clear) { // reset
					codeSize = minCodeSize + 1;
					mask = (1 << codeSize) - 1;
					availableCode = clear + 2;
					oldCode = -1;
					
					continue;
				}
				// The first code after a clear is a single colour index and adds no table entry.
				if (oldCode == -1) { // last was clear code
					pixelStack[stackIndex++] = suffixTable[code];
					first = code;
					oldCode = code;
					
					continue;
				}
				
				int inCode = code;
				// The code being defined right now: its string is the previous string plus that
				// string's first character.
				if (code == availableCode) {
					pixelStack[stackIndex++] = (byte) first;
					code = oldCode;
				}
				
				// Walks the prefix chain pushing characters in reverse, so popping yields pixel
				// order.
				while(code > clear) {
					pixelStack[stackIndex++] = suffixTable[code];
					code = prefixTable[code];
				}
				
				first = suffixTable[code] & 0xff;
				// Add a new string to the string table,
				if (availableCode >= 4096) {
					break;
				}
				
				pixelStack[stackIndex++] = (byte) first;
				prefixTable[availableCode] = (short) oldCode;
				suffixTable[availableCode] = (byte) first;
				++availableCode;
				// Code width grows when the next free code no longer fits: at 512, 9 bits become
				// 10 and mask 511 + 512 gives 0x3FF.
				if ((availableCode & mask) == 0 && availableCode < 4096) {
					++codeSize;
					mask += availableCode;
				}

				oldCode = inCode;
			}
			
			// Pops one pixel per iteration; the stack is refilled only when it is empty.
			--stackIndex;
			
			indexPixels[index++] = pixelStack[stackIndex];
			
			++i;
		}
		
		for (i = index; i < pixels; i++) {
			indexPixels[i] = 0; // clear missing pixels
		}
	}

	/**
	 * Returns true if an error was encountered during reading/decoding
	 */
	protected boolean hasError() {
		return status != 0;
	}

	/**
	 * Initializes or re-initializes reader
	 */
	protected void reset() {
		status = 0;
		frameCount = 0;
		frames = new Vector<GifFrame>();
		globalColorTable = null;
		localColorTable = null;
		argbPixels = null;
		prevBitmap = null;
		prevDisposalMethod = 0;
	}

	/**
	 * Reads a single byte from the input stream.
	 */
	protected int read() {
		// End of stream comes back as -1 without setting status; only an exception sets status 1.
		int curByte = 0;
		try {
			curByte = in.read();
		} catch (Exception e) {
			status = 1;
		}
		
		return curByte;
	}

	/**
	 * Reads next variable length block from input.
	 * 
	 * @return number of bytes stored in "buffer"
	 */
	protected int readBlock() {
		// A block length is one byte, at most 255, so blockBuffer always fits it. Length 0 is the
		// block terminator and returns 0.
		blockSize = read();
		int n = 0;
		if (blockSize > 0) {
			try {
				int count = 0;
				while (n < blockSize) {
					// Loops because a single read may return fewer bytes than requested.
					count = in.read(blockBuffer, n, blockSize - n);
					if (count == -1) {
						break;
					}
					
					n += count;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (n < blockSize) {
				status = 1;
			}
		}
		
		return n;
	}

	/**
	 * Reads color table as 256 RGB integer values
	 * 
	 * @param ncolors int number of colors to read
	 * @return int array containing 256 colors (packed ARGB with full alpha)
	 */
	protected int[] readColorTable(int ncolors) {
		// Each colour takes 3 bytes. A stream that ends early is treated as a format error and
		// returns null.
		int n = ncolors * 3;
		int[] tab = null;
		byte[] c = new byte[n];
		int count = 0;
		try {
			while (count < n) {
				int got = in.read(c, count, n - count);
				if (got == -1) {
					break;
				}
				count += got;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (count < n) {
			status = 1;
		} else {
			tab = new int[256]; // max size to avoid bounds checks
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = c[j++] & 0xff;
				int g = c[j++] & 0xff;
				int b = c[j++] & 0xff;
				
				// Packs opaque ARGB, e.g. r 255, g 128, b 0 give 0xFFFF8000.
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		
		return tab;
	}

	/**
	 * Main file parser. Reads GIF content blocks.
	 */
	protected void readContents() {
		// read GIF file content blocks
		boolean done = false;
		// Dispatches on block introducer bytes. Any other byte, including -1 at end of stream
		// before ';', sets status 1.
		while (!(done || hasError())) {
			int code = read();
			switch (code) {
			case ',': // image separator
				readImageDescriptor();
				break;
			case '!':
				code = read();
				switch (code)
				{
				case 0xf9: // graphics control extension
					readGraphicControl();
					break;
				case 0xff: // application extension
					readBlock();
					String app = "";
					// The application identifier is the first 11 bytes of the block.
					for (int i = 0; i < 11; i++) {
						app += (char)blockBuffer[i];
					}
					if (app.equals("NETSCAPE2.0")) {
						readNetscapeExtension();
					} else {
						skipBlocks(); // don't care
					}
					break;
				case 0xfe: // comment extension
					skipBlocks();
					break;
				case 0x01: // plain text extension
					skipBlocks();
					break;
				default: // uninteresting extension
					skipBlocks();
					break;
				}
				break;

			case ';': // terminator
				done = true;
				break;
			default:
				status = 1;
			}
		}
	}

	/**
	 * Reads Graphics Control Extension values
	 */
	protected void readGraphicControl() {
		read(); // block size
		int packed = read(); // packed fields
		// Disposal is bits 2 to 4 of the packed byte, e.g. packed 0x09 gives disposal 2 with
		// transparency on.
		disposalMethod = (packed & 0x1c) >> 2; // disposal method
		
		// an unspecified disposal method is treated as 1
		if (disposalMethod == 0) {
			disposalMethod = 1;
		}
		
		transparencyFlag = (packed & 1) != 0;
		// GIF delays are in hundredths of a second, so 5 becomes 50 ms.
		delay = readShort() * 10; // delay in milliseconds
		transparentIndex = read(); // transparent color index
		read(); // block terminator
	}

	/**
	 * Reads GIF file header information.
	 */
	protected void readHeader() {
		String id = "";
		for (int i = 0; i < 6; i++) {
			id += (char)read();
		}
		
		// Only the "GIF" prefix is checked; the version characters are not.
		if (!id.startsWith("GIF")) {
			status = 1;
		} else {
			readLogicalScreen();
			if (globalColorFlag && !hasError()) {
				globalColorTable = readColorTable(globalColorTableSize);
				if (globalColorTable != null && bgIndex >= 0 && bgIndex < globalColorTable.length) {
					bgColor = globalColorTable[bgIndex];
				}
			}
		}
	}

	/**
	 * Reads next frame image
	 */
	protected void readImageDescriptor() {
		imageLeft = readShort(); // (sub)image position & size
		imageTop = readShort();
		imageWidth = readShort();
		imageHeight = readShort();
		int packed = read();
		localColorFlag = (packed & 0x80) != 0; // local color table flag
		// The local table holds 2^(n+1) colours for the low three bits n, so 7 gives 256.
		localColorTableSize = (int) Math.pow(2, (packed & 0x07) + 1);
		interlaced = (packed & 0x40) != 0; // interlace flag
		
		if (localColorFlag) {
			localColorTable = readColorTable(localColorTableSize);
			activeColorTable = localColorTable; // make local table active
		} else {
			activeColorTable = globalColorTable; // make global table active
			// With the global table, the background becomes transparent when it shares this
			// frame's transparent index.
			if (bgIndex == transparentIndex) {
				bgColor = 0;
			}
		}
		
		if (activeColorTable == null) {
			status = 1; // no color table defined
		}

		// Rejects the -1 that readShort yields at end of stream, and sizes whose product overflows
		// an int.
		if (imageLeft < 0 || imageTop < 0 || imageWidth < 0 || imageHeight < 0
				|| (long) imageWidth * imageHeight > Integer.MAX_VALUE) {
			status = 1;
		}
		
		if (hasError()) {
			return;
		}

		int save = 0;
		// The transparent entry is zeroed for this frame only and restored after rendering,
		// because a global table is shared by later frames.
		boolean hasTransparentIndex = transparencyFlag && transparentIndex >= 0 && transparentIndex < activeColorTable.length;
		if (hasTransparentIndex) {
			save = activeColorTable[transparentIndex];
			activeColorTable[transparentIndex] = 0; // set transparent color if specified
		}

		decodeLzw();

		skipBlocks();

		if (hasError()) {
			return;
		}

		try {
			frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			if (argbPixels == null) {
				argbPixels = new int[width * height];
			}
		} catch (OutOfMemoryError e) {
			status = 1;
			return;
		}

		// Incremented before renderFrame, which relies on it to find the frame before last.
		++frameCount;
		
		renderFrame();
		if (hasError()) {
			--frameCount;
			return;
		}
		frames.addElement(new GifFrame(this, frameBitmap, delay));
		if (hasTransparentIndex) {
			activeColorTable[transparentIndex] = save;
		}

		resetFrame();
	}

	/**
	 * Reads Logical Screen Descriptor
	 */
	protected void readLogicalScreen() {
		width = readShort();
		height = readShort();
		int packed = read();
		globalColorFlag = (packed & 0x80) != 0;
		// 2 << n equals 2^(n+1), e.g. n 7 gives 256, matching the local table rule.
		globalColorTableSize = 2 << (packed & 7);
		bgIndex = read();
		pixelAspect = read();
		if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
			status = 1;
		}
	}

	/**
	 * Reads Netscape extension to obtain iteration count
	 */
	protected void readNetscapeExtension() {
		do
		{
			readBlock();
			// Sub-block 1 holds the loop count as little-endian 16 bits, e.g. bytes 0x00 0x01 give
			// 256.
			if (blockBuffer[0] == 1) {
				int b1 = blockBuffer[1] & 0xff;
				int b2 = blockBuffer[2] & 0xff;
				loopCount = (b2 << 8) | b1;
			}
		} while (blockSize > 0 && !hasError());
	}

	/**
	 * Reads next 16-bit value, LSB first
	 */
	protected int readShort() {
		// Java evaluates the left operand first, so the first byte is the low byte: 0x2C 0x01 give
		// 300.
		return read() | (read() << 8);
	}

	/**
	 * Resets frame state for reading next image.
	 */
	protected void resetFrame() {
		// Keeps this frame's placement and bitmap for the next frame's disposal step.
		prevDisposalMethod = disposalMethod;
		prevLeft = imageLeft;
		prevTop = imageTop;
		prevWidth = imageWidth;
		prevHeight = imageHeight;
		prevBitmap = frameBitmap;
		
		prevBgColor = bgColor;
		
		disposalMethod = 0;
		transparencyFlag = false;
		delay = 0;
		// A local colour table applies to one frame only; the global table stays.
		localColorTable = null;
	}

	/**
	 * Skips variable length blocks up to and including next zero length block.
	 */
	protected void skipBlocks() {
		do {
			readBlock();
		} while (blockSize > 0 && !hasError());
	}

}
