/*
 * Holds the parse state shared by the configuration models.
 */
package com.vivo.mobilead.parser;

public abstract class BaseParser {
    /** NONE: nothing usable was parsed. */
    public enum ParseState {
        NONE, SUCCESS
    }
}
