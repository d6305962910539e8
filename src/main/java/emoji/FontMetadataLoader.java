/*
 * Wraps emoji2's font metadata loader so that each load first sets the config's loading executor
 * from the executor field, then hands the same callback to the wrapped loader.
 */
package emoji;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import java.util.concurrent.Executor;

/**
 * Loads the emoji font's metadata (emoji2's FontRequestMetadataLoader) through emoji2's font loader, on the
 * executor set under lock.
 */
public final class FontMetadataLoader implements EmojiCompat.MetadataRepoLoader {
    public final Object lock = new Object();
    public Executor executor;
    private final FontRequestEmojiCompatConfig config;
    private final EmojiCompat.MetadataRepoLoader fontLoader;

    public FontMetadataLoader(FontRequestEmojiCompatConfig config, EmojiCompat.MetadataRepoLoader fontLoader) {
        this.config = config;
        this.fontLoader = fontLoader;
    }

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        // The field is read under lock to pair with writers that also take lock; the load itself
        // runs outside it.
        synchronized (lock) {
            config.setLoadingExecutor(executor);
        }
        fontLoader.load(callback);
    }
}
