package emoji;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

/** The downloadable emoji font config (emoji2's FontRequestEmojiCompatConfig) with its metadata loader. */
public class EmojiFontConfig extends FontRequestEmojiCompatConfig {
    public final FontMetadataLoader metadataLoader;

    public EmojiFontConfig(Context context, FontRequest request) {
        super(context, request);
        metadataLoader = new FontMetadataLoader(this, getMetadataRepoLoader());
    }
}
