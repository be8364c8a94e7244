/*
 * Holds the two shared, ordered transformer lists. The default list starts with the HTTP
 * transformer, the OAuth list starts with the OAuth HTTP one, and both continue with the
 * connectivity and data transformers.
 */
package com.midatia.international.library.data.network.exception.transformer;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ErrorTransformer$Companion {
    public static final ErrorTransformer$Companion $$INSTANCE = new ErrorTransformer$Companion();

    ErrorTransformer$Companion() {
    }

    public static final List<ErrorTransformer> defaultTransformers = CollectionsKt.listOf(new ErrorTransformer[]{HttpErrorTransformer.INSTANCE, ConnectivityErrorTransformer.INSTANCE, DataErrorTransformer.INSTANCE});
    public static final List<ErrorTransformer> oAuthTransformers = CollectionsKt.listOf(new ErrorTransformer[]{OAuthHttpErrorTransformer.INSTANCE, ConnectivityErrorTransformer.INSTANCE, DataErrorTransformer.INSTANCE});
}
