/*
 * Queries content providers for the LOAD_EMOJI_FONT action and builds an EmojiFontConfig from the
 * first one that belongs to a system app. Its signing certificates go into the font request as a
 * single set. The method returns null when no such provider answers.
 */
package emojiconfig;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import emoji.EmojiFontConfig;

/**
 * emoji2's DefaultEmojiCompatConfig in the form its init code reads: the config of the system's emoji font
 * provider, or null when the device has none.
 */
public final class DefaultConfigFactory {
    private DefaultConfigFactory() {
    }

    public static EmojiFontConfig create(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : packageManager.queryIntentContentProviders(intent, 0)) {
            ProviderInfo provider = info.providerInfo;
            // Skips providers that have no application info or come from non-system apps, so a
            // user-installed app cannot supply the font.
            if (provider == null || provider.applicationInfo == null
                    || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            List<byte[]> certificates = new ArrayList<>();
            // If the package is gone by the time of this lookup, NameNotFoundException reaches the
            // caller.
            for (Signature signature : packageManager.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures) {
                certificates.add(signature.toByteArray());
            }
            return new EmojiFontConfig(context, new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font",
                    Collections.singletonList(certificates)));
        }
        return null;
    }
}
