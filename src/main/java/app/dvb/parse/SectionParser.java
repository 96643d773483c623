/*
 * Decodes a metadata sample in one of two layouts chosen by type. Type 0 walks an application
 * information section bit by bit, collects a base URL and a path for each application, and emits
 * an AppInfoTable of the control code and the joined URL. Any other type reads two strings, two
 * longs and a trailing payload into one EventMessage. Both read from the start of the backing
 * array up to the buffer limit.
 */
package app.dvb.parse;

import androidx.media3.common.util.ParsableBitArray;

import androidx.media3.extractor.metadata.emsg.EventMessage;

import androidx.media3.common.Metadata.Entry;
import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.SimpleMetadataDecoder;
import androidx.media3.extractor.metadata.dvbsi.AppInfoTable;

import androidx.media3.common.util.ParsableByteArray;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SectionParser extends SimpleMetadataDecoder
{
	public final int type;
	public SectionParser(int i)
	{
		type = i;
	}

	@Override public final Metadata decode(MetadataInputBuffer container, ByteBuffer sampleData)
	{
		switch (type) {
		case 0:
			// Returns null unless the first byte is 116; the bit reader below still starts at
			// index 0 and skips past that byte.
			if (sampleData.get() != 116)
				return null;
			byte[] a = sampleData.array();
			int limit = sampleData.limit();
			ParsableBitArray data = new ParsableBitArray(a, limit);
			data.skipBits(12);
			// After these 24 bits the reader is at byte 3, so a length of 100 gives a data end of
			// 99, which leaves the four CRC bytes unread.
			int sectionLength = data.readBits(12);
			// Still contains CRC.
			int sectionDataEnd = data.getBytePosition() + sectionLength - 4;
			// applicationType (16), reserved (2), version (5), currentNextIndicator (1),
			// sectionNumber (8), lastSectionNumber (8), reserved (4).
			data.skipBits(44);
			// Skips the common descriptor loop, whose 12-bit byte length is read first.
			data.skipBytes(data.readBits(12));
			// Skips the fields before the application loop.
			data.skipBits(16);
			List<AppInfoTable> list = new ArrayList<>();
			while (data.getBytePosition() < sectionDataEnd) {
				// organizationId (32), applicationId (16).
				data.skipBits(48);
				int controlCode = data.readBits(8);
				// reserved.
				data.skipBits(4);
				int descriptorsLoopLength = data.readBits(12);
				int descriptorsLoopEnd = data.getBytePosition() + descriptorsLoopLength;
				// These are reset for each application, so a URL is built only from that
				// application's own descriptors.
				String base = null;
				String p = null;
				while (data.getBytePosition() < descriptorsLoopEnd) {
					int descriptorTag = data.readBits(8);
					int descriptorLength = data.readBits(8);
					int nextDescriptorStartPosition = data.getBytePosition() + descriptorLength;
					if (descriptorTag == 2) {
						// Descriptor with the base URL.
						int urlType = data.readBits(16);
						data.skipBits(8);
						// Other URL types are not parsed, and the reposition below skips the
						// descriptor.
						if (urlType == 3)
							while (data.getBytePosition() < nextDescriptorStartPosition) {
								int baseLength = data.readBits(8);
								byte[] baseBytes = new byte[baseLength];
								data.readBytes(baseBytes, baseLength);
								base = new String(baseBytes, StandardCharsets.US_ASCII);
								// base_url_extension_count
								int extensionCount = data.readBits(8);
								for (int i = 0; i < extensionCount; ++i)
									// String is ignored because URL extensions are not used.
									data.skipBytes(data.readBits(8));
						}
					}
					else if (descriptorTag == 21) {
						byte[] pathBytes = new byte[descriptorLength];
						data.readBytes(pathBytes, descriptorLength);
						p = new String(pathBytes, StandardCharsets.US_ASCII);
					}
					// setPosition takes a bit offset, hence the multiply by 8; jumping to the
					// recorded end keeps the reader aligned however much of the body was read.
					data.setPosition(nextDescriptorStartPosition * 8);
				}
				data.setPosition(descriptorsLoopEnd * 8);
				// Only applications that have both parts are kept, e.g. base "x/" and path "y"
				// give "x/y".
				if (base != null && p != null)
					list.add(new AppInfoTable(controlCode, base.concat(p)));
			}
			return list.isEmpty() ? null : new Metadata(list);
		default:
			ParsableByteArray reader = new ParsableByteArray(sampleData.array(), sampleData.limit());
			String name = reader.readNullTerminatedString();
			// getClass() throws NullPointerException if the string came back null.
			name.getClass();
			String languageCode = reader.readNullTerminatedString();
			languageCode.getClass();
			long textValue = reader.readLong();
			long countryCode3166 = reader.readLong();
			// The payload is every byte left between the reader's position and its limit.
			byte[] payload = Arrays.copyOfRange(reader.data, reader.position, reader.limit);
			EventMessage message = new EventMessage(name, languageCode, textValue, countryCode3166, payload);
			Metadata options = new Metadata(new Entry[] { message });
			return options;
		}
	}
}
