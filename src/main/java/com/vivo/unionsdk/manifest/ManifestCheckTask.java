/*
 * Checks off the main thread that the app's installed package declares what a bundled asset
 * configuration asks for, then reports on the main thread. doInBackground opens the asset, reads
 * it fully, parses it with ManifestParser, scans the package with PackageScanner, then runs the
 * activity, receiver, service, provider, meta-data and asset checks in that order. Each check
 * appends text lines to the shared messages list instead of stopping. onPostExecute joins and logs
 * those lines, and throws IllegalArgumentException on the main thread if there are any.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.nova.redwolf.u2e3;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.ParsedPackage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class ManifestCheckTask extends AsyncTask<Void, Void, Void> {
    /**
     * Problems collected by the checks. The list is written only in doInBackground and read only
     * in onPostExecute, which AsyncTask runs after doInBackground ends, so no locking is used.
     */
    private ArrayList messages = new ArrayList();
    private Context context;

    ManifestCheckTask(Context context) {
        // Keeps the application context so the task does not hold on to a shorter-lived context
        // such as an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Compares each configured channel with the package's meta-data bundle. A missing or empty
     * meta-data string gives one message, and a differing value gives another.
     */
    private void checkMetaData(ParsedConfig config, ParsedPackage pkg) {
        ArrayList channels = config.getChannels();
        Bundle bundle = pkg.getMetaData();
        // With no channels configured nothing is checked, even if the package has no meta-data at
        // all.
        if (channels.isEmpty()) {
            return;
        }
        // A missing bundle reports every configured channel, one message per channel.
        if (bundle == null) {
            Iterator it = channels.iterator();
            while (it.hasNext()) {
                this.messages.add(u2e3.֏("Kg0bVlhRFB9LGAoBHEQQUU9L", "gho7u5uk*8") + ((ChannelEntry) it.next()).getName());
            }
            return;
        }
        for (ChannelEntry ce : (ArrayList<ChannelEntry>) channels) {
            String name = ce.getName();
            String value = ce.getValue();
            String metaValue = bundle.getString(name);
            if (TextUtils.isEmpty(metaValue)) {
                this.messages.add(new StringBuilder().append(u2e3.֏("Kg0bVlhRFB9LGAoBHEQQUU9L", "gho7u5uk*8")).append(name).toString());
            } else if (!(TextUtils.isEmpty(value) || value.equals(metaValue))) {
                this.messages.add(new StringBuilder().append(u2e3.֏("Kg0bVlhRFB9LGBEJA0IQFRAZWFcVUk8=", "gho7u5uk*8")).append(name).toString());
            }
        }
    }

    /**
     * Receivers are checked for presence only: a configured name that finds nothing in the
     * package's receiver map adds a message, and theme and filters are not compared.
     */
    private void checkReceivers(ParsedConfig config, ParsedPackage pkg) {
        Map apkComponents = pkg.getReceivers();
        Iterator it = config.getReceivers().iterator();
        while (it.hasNext()) {
            ComponentEntry requestedCe = (ComponentEntry) it.next();
            String name = requestedCe.getName();
            if (apkComponents.get(name) == null) {
                this.messages.add(new StringBuilder().append(u2e3.֏("NQ0MUhxDEBkKTQkGClQQRgYKWEFdSA==", "gho7u5uk*8")).append(name).toString());
            }
        }
    }

    /**
     * Same presence-only test, against the package's service map.
     */
    private void checkServices(ParsedConfig config, ParsedPackage pkg) {
        Map apkComponents = pkg.getServices();
        Iterator it = config.getServices().iterator();
        while (it.hasNext()) {
            NamedComponent requestedCe = (NamedComponent) it.next();
            String name = requestedCe.getName();
            if (apkComponents.get(name) == null) {
                this.messages.add(new StringBuilder().append(u2e3.֏("NA0dQRxWEEtfVgkNDFIGRhQZUwJH", "gho7u5uk*8")).append(name).toString());
            }
        }
    }

    /**
     * Same presence-only test, against the package's provider map, looked up by the configured
     * name.
     */
    private void checkProviders(ParsedConfig config, ParsedPackage pkg) {
        Map apkComponents = pkg.getProviders();
        Iterator it = config.getProviders().iterator();
        while (it.hasNext()) {
            NamedComponent requestedCe = (NamedComponent) it.next();
            String name = requestedCe.getName();
            if (apkComponents.get(name) == null) {
                this.messages.add(new StringBuilder().append(u2e3.֏("Nw0dWhxGBgJFVkcFBkQGUBFRCg==", "gho7u5uk*8")).append(name).toString());
            }
        }
    }

    /**
     * Lists a fixed folder under the app's assets and requires exactly one entry whose name ends
     * with a fixed suffix. For example, two matching files or none both add the same message.
     */
    private void checkApkAssets() {
        u2e3.֏("SRoKRA==", "gho7u5uk*8");
        String[] allApks = null;
        try {
            allApks = this.context.getAssets().list(u2e3.֏("EQEZWABbHARESwMD", "gho7u5uk*8"));
        } catch (IOException e) {
            Logger.error(u2e3.֏("NA0DUSFQBh8=", "gho7u5uk*8"), u2e3.֏("EQ0dXhNMNBhZXRMbT1INVhAbXlEIBlUX", "gho7u5uk*8"), e);
        }
        // A failed listing (IOException, leaving allApks null) is reported with the same message
        // as a wrong count.
        if (allApks == null) {
            this.messages.add(new StringBuilder().append(u2e3.֏("JhscUgEVEwJGXUcNHUUaR09LXFERBxpZHFobGE5T", "gho7u5uk*8")).append(File.separator).append(u2e3.֏("SRoKRA==", "gho7u5uk*8")).toString());
            return;
        }
        int platformCount = 0;
        for (String asset : allApks) {
            if (!TextUtils.isEmpty(asset) && asset.endsWith(u2e3.֏("SRoKRA==", "gho7u5uk*8"))) {
                platformCount++;
            }
        }
        Logger.info(u2e3.֏("NA0DUSFQBh8=", "gho7u5uk*8"), u2e3.֏("EQ0dXhNMNBhZXRMbQxcHUAYoRU0JHE8KVQ==", "gho7u5uk*8") + platformCount);
        if (!(platformCount == 1)) {
            this.messages.add(new StringBuilder().append(u2e3.֏("JhscUgEVEwJGXUcNHUUaR09LXFERBxpZHFobGE5T", "gho7u5uk*8")).append(File.separator).append(u2e3.֏("SRoKRA==", "gho7u5uk*8")).toString());
        }
    }

    /**
     * Each configured activity adds at most one message from these three branches. A name missing
     * from the package is reported first, then a differing theme, and the intent filters are
     * compared only when name and theme both agree.
     */
    private void checkActivities(ParsedConfig config, ParsedPackage pkg) {
        ArrayList requestedEntries = config.getActivities();
        ArrayList aliases = config.getAliases();
        Map apkComponents = pkg.getActivities();
        for (ComponentEntry requestedCe : (ArrayList<ComponentEntry>) requestedEntries) {
            String name = requestedCe.getName();
            ComponentEntry apkCe = (ComponentEntry) apkComponents.get(name);
            if (apkCe == null) {
                this.messages.add(new StringBuilder().append(u2e3.֏("JgsbXgNcARIKVQ4bHFIRD1U=", "gho7u5uk*8")).append(name).toString());
            } else if (requestedCe.getTheme() != apkCe.getTheme()) {
                this.messages.add(new StringBuilder().append(u2e3.֏("JgsbXgNcARIKTA8NAlJVUAcZRUpdSA==", "gho7u5uk*8")).append(name).toString());
            } else {
                compareFilterLists(requestedCe.getFilters(), apkCe.getFilters(), name);
            }
        }
        // Aliases are tested the other way round: a configured alias name that exists among the
        // package's activities is reported.
        Iterator it = aliases.iterator();
        while (it.hasNext()) {
            ComponentEntry requestedCe = (ComponentEntry) it.next();
            String name = requestedCe.getName();
            if (apkComponents.get(name) != null) {
                this.messages.add(new StringBuilder().append(u2e3.֏("JgsbXgNcARIKTQkGClQQRgYKWEFdSA==", "gho7u5uk*8")).append(name).toString());
            }
        }
    }

    /**
     * Adds one message for the component when the two filter lists do not pair up.
     * unmatchedRequestedFilters collects package filters and unmatchedApkFilters collects
     * configured ones. Every package filter matching a configured filter is removed, and so is
     * each configured filter that matched anything. Example: configured [A, B] against package
     * [A'], where A matches A': the package side empties, the configured side keeps [B], so a
     * message is added.
     */
    private void compareFilterLists(ArrayList requestedFilters, ArrayList apkFilters, String componentName) {
        ArrayList unmatchedRequestedFilters = new ArrayList();
        ArrayList unmatchedApkFilters = new ArrayList();
        int requestedCount = requestedFilters.size();
        int apkCount = apkFilters.size();
        // When one list is empty the other is copied whole, so configured [] against package [X]
        // is reported, while both empty adds nothing.
        if (requestedCount == 0) {
            unmatchedRequestedFilters.addAll(apkFilters);
        } else if (apkCount == 0) {
            unmatchedApkFilters.addAll(requestedFilters);
        } else {
            unmatchedApkFilters.addAll(requestedFilters);
            unmatchedRequestedFilters.addAll(apkFilters);
            for (int i = 0; i < requestedCount; i++) {
                IntentFilter requestedFilter = (IntentFilter) requestedFilters.get(i);
                boolean matched = false;
                for (int j = 0; j < apkCount; j++) {
                    IntentFilter apkFilter = (IntentFilter) apkFilters.get(j);
                    if (matchFilters(requestedFilter, apkFilter)) {
                        matched = true;
                        unmatchedRequestedFilters.remove(apkFilter);
                    }
                }
                if (matched) {
                    unmatchedApkFilters.remove(requestedFilter);
                }
            }
        }
        if (unmatchedRequestedFilters.size() > 0 || unmatchedApkFilters.size() > 0) {
            this.messages.add(new StringBuilder().append(u2e3.֏("JgsbXgNcARIKUQkcClkBGBMCRkwCGk9SB0caGRAY", "gho7u5uk*8")).append(componentName).toString());
        }
    }

    /**
     * Two filters match only when all five parts agree, and the first part that differs ends the
     * test.
     */
    private boolean matchFilters(IntentFilter a, IntentFilter b) {
        if (!matchFilterPart(a, b, 0)) {
            return false;
        }
        if (!matchFilterPart(a, b, 1)) {
            return false;
        }
        if (!matchFilterPart(a, b, 2)) {
            return false;
        }
        if (!matchFilterPart(a, b, 3)) {
            return false;
        }
        if (!matchFilterPart(a, b, 4)) {
            return false;
        }
        return true;
    }

    // type: 0 actions, 1 categories, 2 data schemes, 3 data authority hosts, 4 data paths
    private boolean matchFilterPart(IntentFilter a, IntentFilter b, int type) {
        String value;
        String other;
        int countA = 0;
        int countB = 0;
        if (type == 0) {
            countA = a.countActions();
            countB = b.countActions();
        } else if (type == 1) {
            countA = a.countCategories();
            countB = b.countCategories();
        } else if (type == 2) {
            countA = a.countDataSchemes();
            countB = b.countDataSchemes();
        } else if (type == 3) {
            countA = a.countDataAuthorities();
            countB = b.countDataAuthorities();
        } else if (type == 4) {
            countA = a.countDataPaths();
            countB = b.countDataPaths();
        }
        // Different counts fail at once. With equal counts, each entry of a must equal some entry
        // of b, so order does not matter: actions [x, y] match [y, x].
        if (!(countA == countB)) {
            return false;
        }
        int i = 0;
        while (i < countA) {
            boolean found = false;
            int j = 0;
            while (j < countB) {
                if (type == 0) {
                    value = a.getAction(i);
                    other = b.getAction(j);
                } else if (type == 1) {
                    value = a.getCategory(i);
                    other = b.getCategory(j);
                } else if (type == 2) {
                    value = a.getDataScheme(i);
                    other = b.getDataScheme(j);
                } else if (type == 3) {
                    // Authorities are compared by host only and data paths by their path string
                    // only, so ports and path match types play no part.
                    value = a.getDataAuthority(i).getHost();
                    other = b.getDataAuthority(j).getHost();
                } else if (type != 4) {
                    value = null;
                    other = null;
                } else {
                    value = a.getDataPath(i).getPath();
                    other = b.getDataPath(j).getPath();
                }
                if (value.equals(other)) {
                    found = true;
                }
                j++;
            }
            if (found) {
                i++;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the whole stream into memory in 4096-byte chunks until read returns -1. It does not
     * close the stream, which runInBackground does in its finally block.
     */
    private static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (true) {
            int read = is.read(buf);
            if (read == -1) {
                return bos.toByteArray();
            }
            bos.write(buf, 0, read);
        }
    }

    /**
     * Each step needs the one before: open the asset, read it fully, parse it, scan the package,
     * then run the checks. A failed open, parse or scan adds a message and returns, while a failed
     * read only logs and leaves messages unchanged.
     */
    protected Void runInBackground(Void... params) {
        InputStream is = null;
        try {
            String MANIFEST = u2e3.֏("EQEZWABbHARESwMDQEEcQxoeRFEIBgxfEFYeB0NLE0YXWhk=", "gho7u5uk*8");
            try {
                is = this.context.getAssets().open(MANIFEST);
            } catch (IOException e) {
                Logger.error(u2e3.֏("NA0DUSFQBh8=", "gho7u5uk*8"), u2e3.֏("FA0DUSFQBh8KXR8LCkcBXBoFEBg=", "gho7u5uk*8"), e);
                is = null;
            }
            if (is == null) {
                this.messages.add(u2e3.֏("KQcbFxNaAAVOGAEBA1JVEgMCXFcSBgZYG1YdDklTCwEcQ1Ib", "gho7u5uk*8"));
                return null;
            }
            byte[] bytes;
            try {
                bytes = readStream(is);
            } catch (IOException e) {
                Logger.error(u2e3.֏("NA0DUSFQBh8=", "gho7u5uk*8"), u2e3.֏("FA0DUSFQBh8KXR8LCkcBXBoFEBg=", "gho7u5uk*8"), e);
                bytes = null;
            }
            if (bytes == null) {
                Logger.error(u2e3.֏("NA0DUSFQBh8=", "gho7u5uk*8"), u2e3.֏("IQkGWxBRVR9YWQkbT1EHWhhLWUwVDQ5aVUEaS0hBEw1B", "gho7u5uk*8"));
                return null;
            }
            // Parsing works on the in-memory copy of the asset bytes, not on the open asset
            // stream.
            ParsedConfig config = ManifestParser.parse(this.context, new ByteArrayInputStream(bytes));
            if (config == null) {
                this.messages.add(u2e3.֏("JAAKVB4VGQJZTEcYDkUGUFUOWEoIGkE=", "gho7u5uk*8"));
                return null;
            }
            ParsedPackage pkg = PackageScanner.readPackage(this.context);
            if (pkg == null) {
                this.messages.add(u2e3.֏("NwkMXBRSEEtaWRUbChcQRwcEWBY=", "gho7u5uk*8"));
                return null;
            }
            // No check stops the ones after it, so one run can report problems from several
            // checks.
            checkActivities(config, pkg);
            checkReceivers(config, pkg);
            checkServices(config, pkg);
            checkProviders(config, pkg);
            checkMetaData(config, pkg);
            checkApkAssets();
        } finally {
            // The asset stream is closed on every return path, and an error while closing is
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e3) {
                }
            }
        }
        return null;
    }

    /**
     * Runs on the main thread after doInBackground. Each message is followed by a newline and tab,
     * and with no messages a fixed text is used instead before logging between fixed header and
     * footer strings.
     */
    protected void reportResult(Void result) {
        super.onPostExecute(result);
        StringBuilder sb = new StringBuilder();
        Iterator it = this.messages.iterator();
        while (it.hasNext()) {
            sb.append(((String) it.next()) + "\n\t");
        }
        if (TextUtils.isEmpty(sb.toString())) {
            sb.append(u2e3.֏("NwkcRFQ/fA==", "gho7u5uk*8"));
        }
        Logger.info(u2e3.֏("NA0DUSFQBh8=", "gho7u5uk*8"), u2e3.֏("bTsKWxMVNgNPWwxIPVIGQBkfCmoCGABFAQ9/YgASTUJFHV8fX0EAEk1CRR1fH19BABJNQkUdXx9fQQASTUJFHV8fX0EAEk1CRR1/PA==", "gho7u5uk*8") + sb.toString() + u2e3.֏("TUJFHV8fX0EAEk1CRR1fH19BABJNQkUdXx9fQQASTUJFHV8fX0EAEk1CRR1fHw==", "gho7u5uk*8"));
        // Any collected message makes this throw IllegalArgumentException carrying the same text
        // that was logged.
        if (!this.messages.isEmpty()) {
            throw new IllegalArgumentException(u2e3.֏("bTsKWxMVNgNPWwxIPVIGQBkfCmoCGABFAQ9/YgASTUJFHV8fX0EAEk1CRR1fH19BABJNQkUdXx9fQQASTUJFHV8fX0EAEk1CRR1/PA==", "gho7u5uk*8") + sb.toString() + u2e3.֏("TUJFHV8fX0EAEk1CRR1fH19BABJNQkUdXx9fQQASTUJFHV8fX0EAEk1CRR1fHw==", "gho7u5uk*8"));
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Delegates to runInBackground, which returns null on every path.
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        reportResult(result);
    }
}
