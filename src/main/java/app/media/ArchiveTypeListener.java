/*
 * Keeps an archive name field in step with the chosen format. When the radio selection changes,
 * the current name is stripped through BrowserFragment.stripKnownPrefix, the chosen format's
 * extension is appended, and the cursor is placed before that extension.
 */
package app.media;

import app.ui.BrowserFragment;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.archive.ArchiveFormat;
import app.ui.binding.HttpRequest;

public final class ArchiveTypeListener implements RadioGroup.OnCheckedChangeListener {
  public final BrowserFragment owner;

  public final HttpRequest binding;

  public ArchiveTypeListener(BrowserFragment fileBrowserFragment, HttpRequest httpRequest) {
    this.owner = fileBrowserFragment;
    this.binding = httpRequest;
  }

  @Override
  public final void onCheckedChanged(RadioGroup radioGroup, int i) {
    HttpRequest httpRequest = this.binding;
    EditText editText = (EditText) httpRequest.method;
    String strStripKnownPrefix = BrowserFragment.stripKnownPrefix(editText.getText().toString());
    // Only the one checked id selects 7z. Any other id, including -1 when the group is cleared,
    // falls back to ZIP.
    ArchiveFormat format = i == 2131231100 ? ArchiveFormat.SEVEN_Z : ArchiveFormat.ZIP;
    editText.setText(A.d_2.r(strStripKnownPrefix, ".").append(format.extension).toString());
    // The cursor goes to the end of the stripped base name, so typing edits the name and leaves
    // the extension in place.
    editText.setSelection(strStripKnownPrefix.length());
  }
}
