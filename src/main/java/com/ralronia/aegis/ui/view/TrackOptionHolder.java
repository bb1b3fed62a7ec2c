package com.ralronia.aegis.ui.view;

import java.text.DecimalFormat;

/**
 * Shared formatting state of the track options: the one-decimal size format.
 */
public final class TrackOptionHolder {
    public final DecimalFormat sizeFormat = new DecimalFormat("#.#");
}
