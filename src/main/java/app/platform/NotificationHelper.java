/*
 * Static wrappers over Android calls for notifications, audio focus, broadcast receivers, services
 * and storage. Each create*Channel method makes a low-importance channel whose id matches the one
 * the corresponding create*Notification builder uses, which keeps a channel paired with its
 * notifications. A channel must be registered with NotificationManager before a notification from
 * its builder is posted. The four option methods only read an enum constant into a local variable
 * and return nothing.
 */
package app.platform;

import android.content.BroadcastReceiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.ProxyFileDescriptorCallback;
import android.os.storage.StorageManager;

import com.dormeno.app.share.ShareService;
import com.dormeno.app.ui.CmdService;
import com.dormeno.app.ui.MusicService;
import com.dormeno.app.ui.TerminalService;
import com.dormeno.app.ui.TransferService;

import java.io.IOException;
import java.nio.file.LinkOption;
import java.nio.file.StandardOpenOption;

public abstract class NotificationHelper
{
	public static NotificationChannel createCmdChannel(String s)
	{
		// 2 is NotificationManager.IMPORTANCE_LOW, so these channels post without sound.
		return new NotificationChannel("twig_cmd", s, 2);
	}
	public static NotificationChannel createMusicChannel(String s)
	{
		// The music channel id has no twig_ prefix, and createMusicNotification must use exactly
		// the same string.
		return new NotificationChannel("music", s, 2);
	}
	public static NotificationChannel createShareChannel(String s)
	{
		return new NotificationChannel("twig_share", s, 2);
	}
	public static NotificationChannel createTerminalChannel(String s)
	{
		return new NotificationChannel("twig_terminal", s, 2);
	}
	public static NotificationChannel createTransferChannel(String s)
	{
		return new NotificationChannel("twig_transfer", s, 2);
	}
	/**
	 * This channel id must equal the one in createCmdChannel, or the notification targets a
	 * channel that does not exist.
	 */
	public static Notification.Builder createCmdNotification(com.dormeno.app.ui.CmdService b)
	{
		return new Notification.Builder(b, "twig_cmd");
	}
	public static Notification.Builder createMusicNotification(com.dormeno.app.ui.MusicService b)
	{
		return new Notification.Builder(b, "music");
	}
	public static Notification.Builder createShareNotification(com.dormeno.app.share.ShareService b)
	{
		return new Notification.Builder(b, "twig_share");
	}
	public static Notification.Builder createTerminalNotification(com.dormeno.app.ui.TerminalService b)
	{
		return new Notification.Builder(b, "twig_terminal");
	}
	public static Notification.Builder createTransferNotification(com.dormeno.app.ui.TransferService b)
	{
		return new Notification.Builder(b, "twig_transfer");
	}
	public static void hideBadge(NotificationChannel b)
	{
		b.setShowBadge(false);
	}
	public static void setLockscreenHidden(NotificationChannel b)
	{
		// VISIBILITY_SECRET keeps this channel's notifications off a secure lock screen.
		b.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
	}
	public static AudioFocusRequest.Builder createAudioFocusRequest(int i)
	{
		return new AudioFocusRequest.Builder(i);
	}
	public static void registerReceiver(Context c, BroadcastReceiver mr, IntentFilter f)
	{
		// Flag 4 is Context.RECEIVER_NOT_EXPORTED, so other apps cannot send broadcasts to this
		// receiver.
		c.registerReceiver(mr, f, 4);
	}
	public static void startService(Context c, Intent i)
	{
		// Android requires the started service to call startForeground soon after, or the system
		// ends it with an error.
		c.startForegroundService(i);
	}
	public static void noOp()
	{
	}
	public static ParcelFileDescriptor openProxyFileDescriptor(StorageManager sm, ProxyFileDescriptorCallback cb, Handler h) throws IOException
	{
		// 268435456 is ParcelFileDescriptor.MODE_READ_ONLY, and the callback is run on the
		// handler's thread.
		return sm.openProxyFileDescriptor(268435456, cb, h);
	}
	public static void appendOption()
	{
		StandardOpenOption o = StandardOpenOption.APPEND;
	}
	public static void createOpenOption()
	{
		StandardOpenOption o = StandardOpenOption.CREATE;
	}
	public static void noFollowLinksOption()
	{
		LinkOption o = LinkOption.NOFOLLOW_LINKS;
	}
	public static void truncateOption()
	{
		StandardOpenOption o = StandardOpenOption.TRUNCATE_EXISTING;
	}
}
