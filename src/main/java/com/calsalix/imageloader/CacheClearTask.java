/*
 * Runnable that empties the owner's memory and soft caches when run.
 */
package com.calsalix.imageloader;

class CacheClearTask implements Runnable{

    final ImageLoader owner;

    CacheClearTask(ImageLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clearCache();
    }
}
