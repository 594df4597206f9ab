/*
 * Runnable that, when run, starts a new thread running a ProbeTask, handing itself over with the
 * owner loader and the success flag.
 */
package com.baidu.mobads.loader;

/**
 * Starts the check for a newer plug-in, off the main thread.
 */
class ProbeRunnable implements Runnable {
    final ContainerLoader owner;
    final boolean success;

    ProbeRunnable(ContainerLoader owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        new Thread(new ProbeTask(this)).start();
    }
}
