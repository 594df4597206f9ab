/*
 * Reads the SDK's application context when run and passes it to the reporter only if it is set;
 * otherwise this run does nothing.
 */
package com.baidu.mobads.report;

import com.baidu.mobads.utils.XAdSDKFoundationFacade;

/** Gives the reporter the application context once the SDK has one. */
class DelayedInitTask implements Runnable {
    final AdReporter reporter;

    DelayedInitTask(AdReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        if (XAdSDKFoundationFacade.getInstance().getApplicationContext() != null) {
            reporter.setContext(XAdSDKFoundationFacade.getInstance().getApplicationContext());
        }
    }
}
