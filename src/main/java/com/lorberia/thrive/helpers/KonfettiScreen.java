package com.lorberia.thrive.helpers;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * A screen that holds a confetti view, for adapters and dialogs that celebrate on it.
 */
public interface KonfettiScreen {
    KonfettiView getKonfettiView();
}
