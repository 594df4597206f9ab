/*
 * Reads an XML stream with a pull parser and turns the elements it recognizes into entries of a
 * ParsedConfig. It makes a single forward pass over start tags. Component-like tags create a
 * NamedComponent or ComponentEntry that becomes the current component. A filter tag creates an
 * IntentFilter attached to that current component, and later action, category and data tags fill
 * that filter. Tag and attribute names come from StringDecryptor.decrypt at each comparison. An
 * exception stops the walk, but the config gathered so far is still returned and the stream is
 * closed in the finally block.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.nova.redwolf.StringDecryptor;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.SdkUtils;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {

    /**
     * Returns null only when the stream is null; otherwise the returned config is never null,
     * though it may hold only the entries added before an exception.
     */
    public static ParsedConfig parse(Context context, InputStream is) {
        XmlPullParser xmlPullParser;
        int eventType;
        // These two carry state across loop iterations: child tags read the most recent component
        // and filter, which change only when a new tag of the matching kind starts.
        NamedComponent component = null;
        IntentFilter intentFilter = null;
        if (is == null) {
            return null;
        }
        ParsedConfig config = new ParsedConfig();
        try {
            xmlPullParser = Xml.newPullParser();
            // The input encoding passed to the parser is also a decrypted constant.
            xmlPullParser.setInput(is, StringDecryptor.decrypt("", ""));
            eventType = xmlPullParser.getEventType();
            //获取整个xml的层级结构
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = xmlPullParser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    if (StringDecryptor.decrypt("", "").equals(tagName)) {
                        String activityName = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt("", ""));
                        if (!TextUtils.isEmpty(activityName)) {
                            // A placeholder token inside the name is replaced with the host app's
                            // package name, so one XML can serve any app that embeds it.
                            activityName = activityName.replace(StringDecryptor.decrypt("", ""), context.getPackageName());
                        }
                        ComponentEntry entry = new ComponentEntry(activityName);
                        component = entry;
                        String implicitlyExported = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt("", ""));
                        // The parsed flag picks the list: when true the entry goes to services
                        // with a theme lookup, when false it goes to activities without one.
                        boolean isImplicitlyExported = SdkUtils.getBoolean(implicitlyExported, true);
                        if (isImplicitlyExported) {
                            config.addService(entry);
                            //设置组件主题对应的themeId
                            String theme = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt("", ""));
                            int themeId = 0;
                            if (!TextUtils.isEmpty(theme)) {
                                // Keeps only the text after the last separator; if the separator
                                // is absent, lastIndexOf gives -1 and the whole value is kept, and
                                // if it ends the value the name is empty and themeId stays 0.
                                String themeName = theme.substring(theme.lastIndexOf(StringDecryptor.decrypt("", "")) + 1, theme.length());
                                if (!TextUtils.isEmpty(themeName)) {
                                    // getIdentifier returns 0 when no such resource exists, so 0
                                    // stands for no theme both here and when the attribute is
                                    // missing.
                                    themeId = context.getResources().getIdentifier(themeName, StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""));
                                }
                            }
                            entry.setTheme(themeId);
                        } else {
                            config.addActivity(entry);
                        }
                    } else if (StringDecryptor.decrypt("", "").equals(tagName)) {
                        String receiveName = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt("", ""));
                        ComponentEntry receiver = new ComponentEntry(receiveName);
                        component = receiver;
                        String implicitlyExported = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt("", ""));
                        boolean isImplicitlyExported = SdkUtils.getBoolean(implicitlyExported, true);
                        // The entry is added to receivers only when the flag is false, but it
                        // still becomes the current component, so nested filter tags attach to it
                        // either way.
                        if (!isImplicitlyExported) {
                            config.addReceiver(receiver);
                        }
                    } else if (StringDecryptor.decrypt("", "").equals(tagName)) {
                        String providerName = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt("", ""));
                        // This kind is built as a plain NamedComponent rather than a
                        // ComponentEntry.
                        NamedComponent named = new NamedComponent(providerName);
                        component = named;
                        String implicitlyExported = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt("", ""));
                        boolean isImplicitlyExported = SdkUtils.getBoolean(implicitlyExported, true);
                        if (!isImplicitlyExported) {
                            config.addProvider(named);
                        }
                    } else if (StringDecryptor.decrypt("", "").equals(tagName)) {
                        // The new filter is attached to whichever component was set last, and
                        // action, category and data tags go into it until the next filter tag
                        // replaces it.
                        intentFilter = new IntentFilter();
                        ((ComponentEntry) component).addFilter(intentFilter);
                    } else if (StringDecryptor.decrypt("", "").equals(tagName)) {
                        String action = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt("", ""));
                        intentFilter.addAction(action);
                    } else if (StringDecryptor.decrypt("", "").equals(tagName)) {
                        String category = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt("", ""));
                        intentFilter.addCategory(category);
                    } else if (StringDecryptor.decrypt("", "").equals(tagName)) {
                        String scheme = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt("", ""));
                        if (!TextUtils.isEmpty(scheme)) {
                            // The same package-name substitution as for component names is applied
                            // to the scheme before it is added.
                            scheme = scheme.replace(StringDecryptor.decrypt("", ""), context.getPackageName());
                            intentFilter.addDataScheme(scheme);
                        }
                        String host = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt("", ""));
                        if (!TextUtils.isEmpty(host)) {
                            // A null port makes the authority match any port.
                            intentFilter.addDataAuthority(host, null);
                        }
                        String path = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt("", ""));
                        if (!TextUtils.isEmpty(path)) {
                            // PATTERN_LITERAL requires the intent's path to equal this string
                            // exactly.
                            intentFilter.addDataPath(path, PatternMatcher.PATTERN_LITERAL);
                        }
                    } else if (StringDecryptor.decrypt("", "").equals(tagName)) {
                        String key = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt("", ""));
                        NamedComponent meta = new NamedComponent(key);
                        component = meta;
                        // The meta-data entry becomes the current component even though it holds
                        // only a key.
                        config.addMetaData(meta);
                    } else if (StringDecryptor.decrypt("", "").equals(tagName)) {
                        String key = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt("", ""));
                        String value = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt("", ""));
                        // For one specific key the XML value is ignored and replaced by a
                        // decrypted constant.
                        if (StringDecryptor.decrypt("", "").equals(key)) {
                            value = String.valueOf(StringDecryptor.decrypt("", ""));
                        }
                        ChannelEntry meta = new ChannelEntry(key, value);
                        config.addChannel(meta);
                        component = meta;
                    }
                }
                // next() advances to the following event; the loop ends at END_DOCUMENT or when an
                // exception is thrown.
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Any exception ends parsing here; entries already added to config stay in it.
            Logger.error(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""), e);
        } finally {
            try {
                // The stream is closed whether parsing finished or failed, and a failure to close
                // is ignored.
                is.close();
            } catch (IOException e) {
            }
        }

        return config;
    }

}
