package com.baidu.mobads.production.d;

import com.baidu.mobads.production.b_2;

/** Loads a product's container off the main thread. */
public class b implements Runnable {
    private final b_2 production;

    public b(b_2 production) {
        this.production = production;
    }

    @Override
    public void run() {
        production.g();
    }
}
