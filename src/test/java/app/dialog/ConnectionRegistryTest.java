package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 29-33: a saved connection is opened through ConnectionRegistry, as the
 * connection dialogs do, and its file system lists and reads the test server's home. The servers
 * run on this machine (tools/servers.sh, started by .ci/run); the settings point at 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionRegistryTest {
    private static final String HOST = "127.0.0.1";
    private static final String HELLO = "Hello from the Twig test server.\n";

    private static SavedConnection saved(String type, String host, int port, String share, boolean pathStyle) {
        return new SavedConnection(type, host, port, share, "twigtest", "twigpass", "", type + " test",
                "", "", "us-east-1", pathStyle, "", "", "", false, 3, 65534, 65534, 2049);
    }

    /** Connects, lists the root and reads hello.txt; returns the root's names. */
    private static List<String> listAndRead(SavedConnection conn) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String scheme = ConnectionRegistry.connect(ctx, conn, dialect -> kotlin.Unit.INSTANCE);
        FileSystem fs = FileSourceFactory.forScheme(scheme);
        List<String> names = new ArrayList<>();
        XFile hello = null;
        for (XFile f : fs.listFiles(fs.getRoot())) {
            names.add(f.getName());
            if (f.getName().equals("hello.txt")) hello = f;
        }
        assertTrue(names.toString(), hello != null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = fs.openInputStream(hello)) {
            in.transferTo(out);
        }
        assertEquals(HELLO, out.toString(StandardCharsets.UTF_8));
        ConnectionRegistry.disconnect(scheme);
        return names;
    }

    @Test
    public void sftpConnectionListsAndReadsTheHome() throws Exception {
        assertTrue(listAndRead(saved("sftp", HOST, 2222, "/home/twigtest", false)).contains("docs"));
    }

    @Test
    public void ftpConnectionListsAndReadsTheHome() throws Exception {
        assertTrue(listAndRead(saved("ftp", HOST, 2121, "", false)).contains("docs"));
    }

    @Test
    public void smbConnectionListsAndReadsTheShare() throws Exception {
        List<String> names = listAndRead(saved("smb", HOST, 0, "twig", false));
        assertTrue(names.toString(), names.contains("docs"));
    }

    @Test
    public void webDavConnectionListsAndReadsTheShare() throws Exception {
        assertTrue(listAndRead(saved("webdav", "http://" + HOST + ":8081/dav/", 0, "", false)).contains("docs"));
    }

    @Test
    public void s3ConnectionListsAndReadsTheBucket() throws Exception {
        assertTrue(listAndRead(saved("s3", "http://" + HOST + ":4568", 0, "twig", true)).contains("docs"));
    }
}
