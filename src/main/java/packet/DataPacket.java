/*
 * Builds a request message in one of two wire layouts chosen at construction: command 8 with a
 * 49-byte fixed body and no payload, or command 9 with a 48-byte fixed body followed by dataLength
 * payload bytes. Callers fill the public fields, size() reports the space needed and encodeTo
 * writes the body. createResponse pairs each layout with the response type that reads its reply.
 */
package packet;

import binary.Bytes;

import protocol.CancelToken;
import protocol.CopyListener;

import message.AbortException;
import message.DataCarrier;
import message.MessageSizes;
import message.RequestMessage;

public final class DataPacket extends RequestMessage implements DataCarrier {
	/**
	 * In mode 0 this supplies the 16-byte field; in mode 1 it is the payload source, read from
	 * dataStart.
	 */
	public byte[] data;
	public int dataStart;
	/**
	 * In mode 0 it is handed with dataStart to the response; in mode 1 it supplies the 16-byte
	 * field. setData writes here in mode 1 and to data in mode 0.
	 */
	public byte[] buffer;
	public long offset;
	public int channel;
	public int dataLength;
	// 0 for the command 8 layout, 1 for the command 9 layout that carries the payload
	public final int mode;


	@Override
	public final AbortException createResponse(CancelToken token) {
		switch (mode) {
			case 0: {
				// The mode 0 reply is read by a BufferResponse aimed at buffer from offset
				// dataStart.
				final BufferResponse response = new BufferResponse(token.getCopyListener());
				response.buffer = buffer;
				response.bufferOffset = dataStart;
				return response;
			}
			default:
				return new DataResponse(token.getCopyListener());
		}
	}

	@Override
	public final void setData(byte[] data) {
		switch (mode) {
			case 0:
				this.data = data;
				return;
			default:
				buffer = data;
				return;
		}
	}

	@Override
	public final int size() {
		// Both cases add 64 to the body length; mode 1 also adds the payload, so dataLength 100
		// gives calculate(212, 0).
		switch (mode) {
			case 0:
				return MessageSizes.calculate(49 + 64, 0);
			default:
				return MessageSizes.calculate(48 + 64 + dataLength, 0);
		}
	}

	@Override
	public final int encodeTo(byte[] buffer, int offset) {
		final int startPos = offset;
		switch (mode) {
			// Body is 2+1+1+4+8+16+4+4+4+2+2+1 = 49 bytes, matching the size value written first.
			case 0:
				Bytes.writeUInt16(49L, offset, buffer);
				offset += 2;
				buffer[offset] = 0;
				offset += 1;
				buffer[offset] = 0;
				offset += 1;
				Bytes.writeUInt32(dataLength, offset, buffer);
				offset += 4;
				Bytes.writeUInt64(this.offset, offset, buffer);
				offset += 8;
				System.arraycopy(data, 0, buffer, offset, 16);
				offset += 16;
				Bytes.writeUInt32(0L, offset, buffer);
				offset += 4;
				Bytes.writeUInt32(0L, offset, buffer);
				offset += 4;
				Bytes.writeUInt32(channel, offset, buffer);
				offset += 4;
				Bytes.writeUInt16(0L, offset, buffer);
				offset += 2;
				Bytes.writeUInt16(0L, offset, buffer);
				offset += 2;
				buffer[offset] = 0;
				offset += 1;
				return offset - startPos;
			default: {
				Bytes.writeUInt16(49L, offset, buffer);
				// The 2 bytes after the size are reserved for the payload position and filled in
				// only after the 48-byte fixed part is written.
				final int dataOffsetPos = offset + 2;
				offset += 4;
				Bytes.writeUInt32(dataLength, offset, buffer);
				offset += 4;
				Bytes.writeUInt64(this.offset, offset, buffer);
				offset += 8;
				System.arraycopy(this.buffer, 0, buffer, offset, 16);
				offset += 16;
				Bytes.writeUInt32(0L, offset, buffer);
				offset += 4;
				Bytes.writeUInt32(channel, offset, buffer);
				offset += 4;
				Bytes.writeUInt16(0L, offset, buffer);
				offset += 2;
				Bytes.writeUInt16(0L, offset, buffer);
				offset += 2;
				Bytes.writeUInt32(0L, offset, buffer);
				offset += 4;

				// The payload position is stored relative to the start of the message
				Bytes.writeUInt16(offset - messageStart, dataOffsetPos, buffer);

				// With a 100-byte buffer, offset 60 and dataLength 50, 110 exceeds 100 and the
				// message reports 40 bytes remaining.
				if (offset + dataLength > buffer.length) {
					throw new IllegalArgumentException(String.format("Data exceeds buffer size ( remain buffer: %d data length: %d)", buffer.length - offset, dataLength));
				}

				System.arraycopy(data, dataStart, buffer, offset, dataLength);
				offset += dataLength;

				// Returns 48 + dataLength, so 148 for a 100-byte payload.
				return offset - startPos;
			}
		}
	}

	@Override
	public final int decodeFrom(byte[] buffer, int offset) {
		// Requests are only encoded; decoding consumes no bytes.
		return 0;
	}


	/**
	 * Command 9 layout: data, dataStart and dataLength must be set before encoding, since encodeTo
	 * copies the payload from them.
	 */
	public DataPacket(CopyListener c, byte[] buffer) {
		super(c, 9);
		this.mode = 1;
		this.buffer = buffer;
	}

	/**
	 * Command 8 layout without payload; dataLength is still written into the body.
	 */
	public DataPacket(CopyListener c, byte[] data, byte[] buffer, int dataStart) {
		super(c, 8);
		this.mode = 0;
		this.data = data;
		this.buffer = buffer;
		this.dataStart = dataStart;
	}
}
