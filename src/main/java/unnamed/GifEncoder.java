/*
 * Converts a rendered image into a GIF byte stream. writeImage chooses a palette and bit depth
 * from the colour model, then writes the header, colour table, image descriptor, LZW data and
 * trailer in that order. encodeImage walks the raster row by row, extends the current string
 * through findEntry, and emits codes through writeBits, which packs them into 255-byte sub-blocks.
 * The code table, packet buffer and pixel cursor are fields, so calls on one instance must not
 * overlap.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a single-frame GIF87a with one global colour table, LZW-compressing band 0 of an indexed
 * or single-band image of at most 8 bits.
 */
public final class GifEncoder
{

	private OutputStream out = null;
	private final char[] gifSignature = {'G', 'I', 'F', '8', '7', 'a'};
	private int width = 0, height = 0, codeSize = 0;

	// --------------------------------------------------------------------

	private int clearCode = 0, endCode = 0, codeWidth = 0, nextCode = 0;

	// --------------------------------------------------------------------

	private byte[] suffixes = null;
	/**
	 * Indexed by code, prefixCodes and suffixes define each string as an earlier code plus one
	 * pixel byte. hashTable maps hashed (prefix, suffix) pairs to codes, and 0xffff marks an empty
	 * slot.
	 */
	private int[] prefixCodes = null;
	private int[] hashTable = null;

	// --------------------------------------------------------------------

	private byte[] packet = null;
	/**
	 * packetIndex is the byte currently being filled, and bitPosition is how many of its low bits
	 * are already used.
	 */
	private int packetIndex = 0, bitPosition = 0;

	// --------------------------------------------------------------------

	private int pixelX = 0, pixelY = 0, minX = 0, minY = 0;
	private Raster raster = null;

	// --------------------------------------------------------------------

	private final int[] codeLimits = {0, 2, 4, 8, 16, 32, 64, 128, 256, 512,
									  1024, 2048, 4095};
	/**
	 * bitMasks[n] keeps the low n bits of a byte. codeLimits, indexed by the current code width,
	 * gives the code whose assignment widens the codes; at width 12 its 4095 triggers a table
	 * reset instead.
	 */
	private final int[] bitMasks = {0, 1, 3, 7, 15, 31, 63, 127};

	// --------------------------------------------------------------------

	public GifEncoder(OutputStream out) { this.out = out; }

	// --------------------------------------------------------------------

	public final void writeImage(RenderedImage image) throws IOException
	{
		width = image.getWidth();
		height = image.getHeight();

		SampleModel sampleModel = image.getSampleModel();
		ColorModel colorModel = image.getColorModel();


		byte[] red, green, blue;
		int depth = 1;

		if (colorModel instanceof IndexColorModel)
		{
			IndexColorModel indexModel = (IndexColorModel)colorModel;

			int mapSize = indexModel.getMapSize();
			// Rounds the palette up to a power of two, at least 2, so 100 entries gives depth 7 and
			// 128 slots.
			// Slots past the model's map stay zero.
			while (mapSize > (1 << depth))
				depth++;
			mapSize = (int)Math.pow(2, depth);

			if (mapSize > 256)
				throw new RuntimeException("Palette too large for GIF encoding");

			red = new byte[mapSize];
			green = new byte[mapSize];
			blue = new byte[mapSize];

			indexModel.getReds(red);
			indexModel.getGreens(green);
			indexModel.getBlues(blue);
		}
		else if (sampleModel.getNumBands() == 1)
		{
			depth = sampleModel.getSampleSize()[0];
			if (depth > 8)
				throw new RuntimeException("Non-encodable rendered image");
			int mapSize = (int)Math.pow(2, depth);

			red = new byte[mapSize];
			green = new byte[mapSize];
			blue = new byte[mapSize];

			// Builds a grey ramp in which index i maps to (i, i, i); for depth 8 this spans 0 to
			// 255.
			for (int i=0; i < mapSize; i++)
			{
				red[i] = (byte)i;
				green[i] = (byte)i;
				blue[i] = (byte)i;
			}
		}
		else
		{
			throw new RuntimeException("Non-encodable rendered image");
		}


		// This order is required: writeImageDescriptor sets codeSize, and encodeImage reads it.
		writeHeader(depth);
		writeColorTable(red, green, blue);
		writeImageDescriptor(depth);
		encodeImage(image);
		out.write(0x3b);  // SEMICOLON - end
	}

	// --------------------------------------------------------------------

	private void writeHeader(int colourDepth) throws IOException
	{
		for (int i=0; i < gifSignature.length; i++)
		{
			out.write((byte)gifSignature[i]);
		}


		writeShort(width);
		writeShort(height);


		// In this packed byte, 0x80 flags a global colour table, bits 4 to 6 hold depth-1 as the
		// colour resolution, and bits 0 to 2 give a table of 2^depth entries. For example, depth 8
		// gives 0xF7. The two zero bytes after it are the background index and the aspect ratio.
		out.write(0x80 | ((colourDepth - 1) << 4) | (colourDepth - 1));
		out.write(0x00);
		out.write(0x00);
	}

	// --------------------------------------------------------------------

	private void writeColorTable(byte [] red, byte [] green, byte [] blue) throws IOException
	{

		// Three bytes go out per entry, so the table is 3 * 2^depth bytes long and matches the
		// size field in the header.
		for (int i = 0; i < red.length; i++)
		{
			out.write(red[i]);
			out.write(green[i]);
			out.write(blue[i]);
		}
	}

	// --------------------------------------------------------------------

	private void writeImageDescriptor(int colourDepth) throws IOException
	{

		// 0x2c starts the image descriptor; the image is placed at (0,0) and covers the whole
		// logical screen.
		out.write((byte)0x2c);

		writeShort(0);
		writeShort(0);

		writeShort(width);
		writeShort(height);

		// A packed byte of 0 means no local colour table and no interlacing.
		out.write(0x00);

		// the minimum LZW code size is 2
		codeSize = colourDepth < 2 ? 2 : colourDepth;
	}

	// --------------------------------------------------------------------

	private void encodeImage(RenderedImage image) throws IOException
	{
		// For codeSize 8 the clear code is 256 and the end code is 257, so the root codes are 0 to
		// 255.
		clearCode = 1 << codeSize;
		endCode = clearCode + 1;

		suffixes = new byte[4096];
		prefixCodes = new int[4096];
		hashTable = new int[9973];

		// initCodeTable needs endCode and the arrays set above, so it must run after them.
		initCodeTable();
		// The byte ahead of the data sub-blocks is the LZW minimum code size.
		out.write(codeSize);

		// The packet holds 255 data bytes plus room for the up to two bytes one code can spill
		// past them.
		packet = new byte[257];
		packetIndex = 0;
		bitPosition = 0;
		minX = image.getMinX();
		minY = image.getMinY();

		// The cursor starts one past the last column of the row above, so the first increment
		// wraps it to (minX, minY).
		pixelX = minX + width;
		pixelY = minY - 1;

		raster = image.getData(new Rectangle(minX, minY, width, height));

		writeBits(clearCode);

		// 0xffff means there is no current string. Root entries were added with this prefix, so
		// the first pixel matches its root code when its value is below clearCode.
		int prefixCode = 0xffff;
		int pixel;
		do
		{
			if (++pixelX >= minX + width)
			{
				pixelX = minX;
				pixelY++;
				// -1 marks that every row has been read.
				pixel = pixelY >= minY + height ? -1 : raster.getSample(pixelX, pixelY, 0);
			}
			else
			{
				pixel = raster.getSample(pixelX, pixelY, 0);

			}

			if (pixel != -1)
			{
				// The current string plus this pixel is already a code, so the string keeps
				// growing.
				int entry = findEntry((byte)pixel, prefixCode);
				if (entry != 0xffff)
				{
					prefixCode = entry;
				}
				else
				{
					// Emits the current string's code, registers that string plus this pixel as a
					// new code, and restarts from the single pixel, whose root code equals its
					// value.
					writeBits(prefixCode);

					// Example with codeSize 8: codes start 9 bits wide and widen to 10 when code
					// 512 is assigned. At width 12, assigning 4095 writes a clear code, still at
					// 12 bits, before initCodeTable resets the table and the width. A full table
					// returns 0xffff, which matches no limit.
					if (addEntry((byte)pixel, prefixCode) == codeLimits[codeWidth])
					{
						if (codeWidth == 12)
						{
							writeBits(clearCode);
							initCodeTable();
						}
						else
							codeWidth++;
					}
					prefixCode = pixel;
				}
			}
		}
		while (pixel != -1);

		// Flushes the last pending string; prefixCode is still 0xffff only if no pixel was read.
		if (prefixCode != 0xffff)
			writeBits(prefixCode);
		writeBits(endCode);

		// A partly filled final byte still counts toward the last sub-block's length.
		if (bitPosition != 0)
			packetIndex++;
		if (packetIndex != 0)
		{
			out.write(packetIndex);
			out.write(packet, 0, packetIndex);
		}
		// The zero-length block ends the image data.
		out.write(0x00);
	}

	// --------------------------------------------------------------------

	private void initCodeTable()
	{

		// After roots 0 through endCode are re-added, nextCode is endCode+1; for codeSize 8 that
		// is 258.
		nextCode = 0;
		codeWidth = codeSize + 1;
		int i;

		for (i = 0; i < hashTable.length; i++)
		{
			hashTable[i] = 0xffff;
		}

		for (i = 0; i <= endCode; i++)
		{
			addEntry((byte)i, 0xffff);
		}
	}

	// --------------------------------------------------------------------

	private void writeBits(int code) throws IOException
	{
		// Codes are packed least significant bit first. The code is shifted above the bitPosition
		// bits already in the current byte, and the mask discards any stale bits above them.
		// Example: bitPosition 3 with codeWidth 9 gives 12 bits; one full byte is stored and the
		// index advances, the top 4 bits go to the next byte, and bitPosition becomes 4.
		code = (code << bitPosition) |
				(packet[packetIndex] & bitMasks[bitPosition]);
		int bits = codeWidth + bitPosition;
		bitPosition = bits % 8;

		while (bits > 0)
		{
			packet[packetIndex] = (byte)(code & 0xff);
			code >>= 8;
			bits -= 8;
			if (bits >= 0)
			{
				packetIndex++;
			}
		}

		// A full 255-byte sub-block is written after its length byte. Any bytes at indexes 255 and
		// 256 then move to the front, and lastBits tells how many of them are in use.
		if (packetIndex > 254)
		{
			out.write(0xff);
			out.write(packet, 0, 255);
			packetIndex -= 255;

			int lastBits = (packetIndex << 3) + bitPosition;

			if (lastBits > 0)
			{
				packet[0] = packet[255];
			}
			if (lastBits > 8)
			{
				packet[1] = packet[256];
			}
		}
	}

	// --------------------------------------------------------------------

	private int addEntry(byte suffix, int prefixCode)
	{

		// Once all 4096 codes are taken, nothing more is added.
		if (nextCode >= 4096)
			return 0xffff;
		int index = hashKey(suffix, prefixCode);

		// Probes in steps of 2039 modulo 9973 until it finds an empty slot. findEntry follows the
		// same sequence, and slots are only cleared all at once, so lookups stay consistent.
		for (; hashTable[index] != 0xffff; index = (index + 2039) % 9973)
		{
		}
		hashTable[index] = nextCode;
		suffixes[nextCode] = suffix;
		prefixCodes[nextCode] = prefixCode;
		return nextCode++;
	}

	// --------------------------------------------------------------------

	private int findEntry(byte suffix, int prefixCode)
	{

		int index = hashKey(suffix, prefixCode);
		int entry = 0;

		while ((entry = hashTable[index]) != 0xffff)
		{
			if ((prefixCodes[entry] == prefixCode) && (suffixes[entry] == suffix))
			{
				return entry;
			}
			index = (index + 2039) % 9973;
		}
		return 0xffff;
	}

	// --------------------------------------------------------------------

	private static int hashKey(byte suffix, int prefixCode)
	{
		// Masking with 0xffff keeps the key non-negative even when a suffix of 128 or more is
		// sign-extended; for example, (byte)200 is -56.
		return (((suffix << 8) ^ prefixCode) & 0xffff) % 9973;
	}

	// --------------------------------------------------------------------

	private void writeShort(int value) throws IOException
	{
		// Writes a little-endian 16-bit value; for example, 300 becomes 0x2C and then 0x01.
		out.write(value & 0xff);
		out.write((value >> 8) & 0xff);
	}
}
