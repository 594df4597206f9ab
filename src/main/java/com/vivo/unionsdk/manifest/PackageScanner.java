/*
 * Builds a ParsedPackage for the running app by parsing its own installed APK with a package
 * parser reached through reflection. readPackage chooses the constructor and parse-method
 * signature by API level and parses the APK path. It then reads five fields of the result: two
 * component lists become activity and receiver entries with theme and intent filters, one list
 * becomes service names, one becomes provider names, and one is the meta-data bundle. Any lookup
 * or invocation failure makes readPackage log and return null.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.nova.redwolf.u2e3;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.ParsedPackage;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class PackageScanner {

    /**
     * getField finds public fields only, inherited ones included, unlike findField, which searches
     * the runtime class's own declared fields.
     */
    private static Field findPublicField(Object obj, String fieldName) throws NoSuchFieldException {
        Class<?> cls = obj.getClass();
        Field f = cls.getField(fieldName);
        f.setAccessible(true);
        return f;
    }

    /**
     * Parses the installed APK of the given context via reflection and collects
     * its activities, receivers, services, provider names and meta data.
     */
    public static ParsedPackage readPackage(Context context) {
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (ai == null) {
            return null;
        }

        try {
            ParsedPackage pkg = new ParsedPackage();
            // Below API 21 the parser is built from the APK path and parse takes (File, String,
            // DisplayMetrics, int). From API 21 the constructor takes no arguments and parse takes
            // (File, int), so null args and params select the no-argument constructor in
            // instantiate.
            boolean preL = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
            Class[] args = new Class[]{String.class};
            Object[] params = new Object[]{ai.sourceDir};
            if (!preL) {
                args = null;
                params = null;
            }
            Object parser = instantiate(u2e3.֏("", ""), args, params);
            Method parseMethod;
            if (preL) {
                parseMethod = findMethod(parser, u2e3.֏("", ""), new Class[]{File.class, String.class, DisplayMetrics.class, int.class});
            } else {
                parseMethod = findMethod(parser, u2e3.֏("", ""), new Class[]{File.class, int.class});
            }

            // Default display metrics are used only on the pre-API-21 path.
            DisplayMetrics dm = new DisplayMetrics();
            dm.setToDefaults();
            Object parsed = null;
            if (preL) {
                parsed = parseMethod.invoke(parser, new Object[]{new File(ai.sourceDir), ai.sourceDir, dm, Integer.valueOf(0)});
            } else {
                parsed = parseMethod.invoke(parser, new Object[]{new File(ai.sourceDir), Integer.valueOf(0)});
            }
            // Field reads follow a fixed order: the first list becomes activities, the second
            // receivers, then services, provider names and meta data. A missing field throws and
            // ends the whole scan.
            addActivities(pkg, findField(parsed, u2e3.֏("", "")).get(parsed), false);
            addActivities(pkg, findField(parsed, u2e3.֏("", "")).get(parsed), true);
            addServices(pkg, findField(parsed, u2e3.֏("", "")).get(parsed));
            addNames(pkg, (ArrayList) findField(parsed, u2e3.֏("", "")).get(parsed));
            addMetaData(pkg, (Bundle) findField(parsed, u2e3.֏("", "")).get(parsed));
            return pkg;
        } catch (Exception e) {
            Logger.error(u2e3.֏("", ""), u2e3.֏("", ""), e);
        }
        return null;
    }

    /**
     * A null sig looks up the no-argument constructor, and null params calls it with no arguments.
     */
    private static Object instantiate(String className, Class[] sig, Object[] params) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName(className);
        Constructor<?> cst = cls.getDeclaredConstructor(sig == null ? new Class[0] : sig);
        return params == null ? cst.newInstance() : cst.newInstance(params);
    }

    /**
     * Searches only the fields declared on the object's own runtime class, not inherited ones, and
     * makes the one found accessible.
     */
    private static Field findField(Object obj, String fieldName) throws NoSuchFieldException {
        Class<?> cls = obj.getClass();
        Field f = cls.getDeclaredField(fieldName);
        if (f == null) {
            f = cls.getField(fieldName);
        }
        f.setAccessible(true);
        return f;
    }

    /**
     * Like findField, finds only methods declared directly on the runtime class.
     */
    private static Method findMethod(Object obj, String methodName, Class<?>... sig) throws NoSuchMethodException {
        Class<?> cls = obj.getClass();
        Method m = cls.getDeclaredMethod(methodName, sig);
        m.setAccessible(true);
        return m;
    }

    private static void addMetaData(ParsedPackage pkg, Bundle metaData) {
        if (metaData == null) {
            return;
        }
        pkg.addMetaData(metaData);
    }

    /**
     * Each element holds a ServiceInfo in a field; only its class name is kept, as a
     * NamedComponent.
     */
    private static void addServices(ParsedPackage pkg, Object o) throws IllegalAccessException, NoSuchFieldException {
        ArrayList list = (ArrayList) o;
        if (list == null) {
            return;
        }
        for (Object s : list) {
            ServiceInfo info = (ServiceInfo) findField(s, u2e3.֏("", "")).get(s);
            pkg.addService(new NamedComponent(info.name));
        }
    }

    /**
     * Copies each component's class name, theme and intent filters into a ComponentEntry. The
     * entry is filed as a receiver when isReceiver is true and as an activity otherwise.
     */
    private static void addActivities(ParsedPackage pkg, Object o, Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {
        ArrayList list = (ArrayList) o;
        if (list == null) {
            return;
        }
        for (Object a : list) {
            ActivityInfo info = (ActivityInfo) findField(a, u2e3.֏("", "")).get(a);
            ComponentEntry ce = new ComponentEntry(info.name);
            ce.setTheme(info.theme);
            ArrayList filters = (ArrayList) findPublicField(a, u2e3.֏("", "")).get(a);
            if (filters != null) {
                Iterator it = filters.iterator();
                while (it.hasNext()) {
                    IntentFilter f = (IntentFilter) it.next();
                    ce.addFilter(f);
                }
            }
            if (isReceiver) {
                pkg.addReceiver(ce);
            } else {
                pkg.addActivity(ce);
            }
        }
    }

    /**
     * Each element is cast to String and becomes a provider entry holding only that name.
     */
    private static void addNames(ParsedPackage pkg, ArrayList names) {
        if (names == null) {
            return;
        }
        Iterator it = names.iterator();
        while (it.hasNext()) {
            pkg.addProvider(new NamedComponent((String) it.next()));
        }
    }

}
