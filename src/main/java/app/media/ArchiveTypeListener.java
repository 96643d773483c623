package app.media;

import android.widget.EditText;
import android.widget.RadioGroup;

import app.archive.ArchiveFormat;
import app.ui.binding.HttpRequest;

public final class ArchiveTypeListener implements RadioGroup.OnCheckedChangeListener {
  public final FileBrowserFragment owner;

  public final HttpRequest binding;

  public ArchiveTypeListener(FileBrowserFragment fileBrowserFragment, HttpRequest httpRequest) {
    this.owner = fileBrowserFragment;
    this.binding = httpRequest;
  }

  @Override
  public final void onCheckedChanged(RadioGroup radioGroup, int i) {
    HttpRequest httpRequest = this.binding;
    EditText editText = (EditText) httpRequest.method;
    String strStripKnownPrefix = FileBrowserFragment.stripKnownPrefix(editText.getText().toString());
    // Only this one button id selects 7z; every other id, including -1 when the group is cleared,
    // selects ZIP.
    ArchiveFormat format = i == 2131231100 ? ArchiveFormat.SEVEN_Z : ArchiveFormat.ZIP;
    editText.setText(A.d_2.r(strStripKnownPrefix, ".").append(format.extension).toString());
    // Puts the cursor after the base name, before the dot.
    editText.setSelection(strStripKnownPrefix.length());
  }
}
