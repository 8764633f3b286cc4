package image.loader;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

import logging.Logger;

import pool.Pool;

public class ImageHeaderReader {
    public static final Logger defaultTracker = new Logger();

    public final Logger tracker;
    public final CursorProvider cursorProvider;
    public final Pool pool;
    public final ContentResolver resolver;
    public final List<ImageHeaderParser> parsers;

    public ImageHeaderReader(List<ImageHeaderParser> parsers, CursorProvider cursorProvider, Pool pool, ContentResolver resolver) {
        this.tracker = defaultTracker;
        this.cursorProvider = cursorProvider;
        this.pool = pool;
        this.resolver = resolver;
        this.parsers = parsers;
    }
}
