/*
 * Looks a text up among the plug-in's strings and falls back to the name itself, so the result is
 * null only when the name is.
 */
package com.vivo.unionsdk;

public class TextResolver {
    /**
     * @return the plug-in's text of that name, or the name itself when the plug-in has none
     */
    public static CharSequence resolve(String name) {
        String text = ConfigStore.getString(name);
        return text == null ? name : text;
    }
}
