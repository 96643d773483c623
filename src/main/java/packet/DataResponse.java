/*
 * Decodes the reply that DataPacket pairs with its command 9 layout, checking a structure size of
 * 17 and keeping the 32-bit count that follows; encoding writes nothing.
 */
package packet;

import binary.Bytes;

import errors.DecodeException;

import protocol.CopyListener;

import message.AbortException;

public final class DataResponse extends AbortException {
	public int responseSize;


	@Override
	public final int encodeTo(byte[] buffer, int offset) {
		return 0;
	}

	@Override
	public final int decodeFrom(byte[] buffer, int offset) throws DecodeException {
		final int startPos = offset;
		final int size = Bytes.readUInt16(buffer, offset);
		if (size != 17) {
			throw new DecodeException("Expected structureSize = 17");
		}
		// Skips the 2-byte size plus 2 more bytes; with the later steps, decoding consumes 16
		// bytes in total, which is the returned count.
		offset += 4;
		responseSize = Bytes.readUInt32(buffer, offset);
		offset += 4;
		// This 32-bit value is read but not kept.
		Bytes.readUInt32(buffer, offset);
		offset += 8;
		return offset - startPos;
	}

	public DataResponse(CopyListener c) {
		super(c);
	}

}
