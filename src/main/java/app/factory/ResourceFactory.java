/*
 * Builds a ConfigProvider around a new SynchronizedPool of the given size and the given factory.
 * Every provider made here shares the single static DefaultReceiver held in POOL.
 */
package app.factory;

import callbacks.DefaultReceiver;

import config.ConfigProvider;

import pool.SynchronizedPool;

public abstract class ResourceFactory {
    public static final DefaultReceiver POOL = new DefaultReceiver(6);

    public static ConfigProvider create(int size, Factory factory) {
        SynchronizedPool synchronizedPool = new SynchronizedPool(size);
        return new ConfigProvider(synchronizedPool, factory, POOL, 15, false);
    }
}
