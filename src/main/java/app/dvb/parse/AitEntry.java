/*
 * Immutable metadata entry that pairs an application control code with its URL, and whose toString
 * prints both.
 */
package app.dvb.parse;

import androidx.media3.common.Metadata.Entry;

public final class AitEntry implements Entry
{
	public final int controlCode;
	public final String url;
	public AitEntry(int i, String s)
	{
		controlCode = i;
		url = s;
	}
	@Override public final String toString()
	{
		return "Ait(controlCode=" + this.controlCode + ",url=" + this.url + ")";
	}
}
