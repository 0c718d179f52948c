package com.solvilix.api.vocabularybook.model;

import androidx.annotation.Keep;

/**
 * A vocabulary entry of the notebook API, as a key point carries it; no caller reads its fields.
 */
@Keep
public class Vocabulary {
}
