/*
 * A final TextView subclass whose only constructor passes the context through.
 */
package app.ui.text;

import android.content.Context;
import android.widget.TextView;

public final class StyledTextView extends TextView {
  public StyledTextView(Context context) {
    super(context);
  }
}
