/*
 * Runnable that empties a ContactImageLoader's caches when run; the loader posts it to its handler
 * after a delay.
 */
package net.ib.notification.utils;

/**
 * @summary 캐시데이터 삭제하는 클래스
 */
class CacheClearRunnable implements Runnable {
    final ContactImageLoader loader;

    CacheClearRunnable(ContactImageLoader contactImageLoader) {
        this.loader = contactImageLoader;
    }

    @Override
    public void run() {
        this.loader.clearCache();
    }
}
