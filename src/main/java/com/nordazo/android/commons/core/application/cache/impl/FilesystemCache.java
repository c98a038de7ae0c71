package com.nordazo.android.commons.core.application.cache.impl;

/**
 * Image cache on the file system. Images are downloaded on every request for now, so the cache
 * holds nothing yet.
 */
public class FilesystemCache {

}
