package androidx.recyclerview.widget;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import emoji.FontMetadataLoader;

/** The downloadable emoji font config (emoji2's FontRequestEmojiCompatConfig) with its loader in b. */
public class r0_2 extends FontRequestEmojiCompatConfig {
    public final FontMetadataLoader b;

    public r0_2(Context context, FontRequest request) {
        super(context, request);
        b = new FontMetadataLoader(this, getMetadataRepoLoader());
    }
}
