/*
 * Stand-in for the viewer's markup tokenizer: a string tokenizer that returns the markup
 * delimiters and white space as tokens of their own.
 */
package app.ui.editor;

import java.util.StringTokenizer;

/**
 * Splits markup text into words, tag brackets, "=", quotes and single white-space characters.
 */
class MarkupTokenizer extends StringTokenizer {
    MarkupTokenizer(String text) {
        super(text, "<>=\" \t\n\r\f", true);
    }
}
