package app.compat;

/** Marker type of app.util3.FileUtils, the R8-merged base that LegacyWindowController extends. */
public interface CompatListener {
}
