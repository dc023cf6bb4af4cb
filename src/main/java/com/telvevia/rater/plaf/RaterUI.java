package com.telvevia.rater.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * Base class for rater UI delegates.
 */
public class RaterUI extends ComponentUI{}
