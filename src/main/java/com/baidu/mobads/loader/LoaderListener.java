/*
 * Crash callback for the plug-in loader that hands the crash source to its ContainerLoader.
 */
package com.baidu.mobads.loader;

/**
 * When the plug-in crashes the app, its version is recorded as failed and its jar is deleted, so
 * it is not loaded again.
 */
class LoaderListener implements CrashReporter.CrashListener {
    final ContainerLoader owner;

    LoaderListener(ContainerLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onCrash(String source) {
        // The source is passed as-is to saveVersion, and deleteLocalJar runs after it on the same
        // thread.
        owner.saveVersion(source);
        owner.deleteLocalJar();
    }
}
