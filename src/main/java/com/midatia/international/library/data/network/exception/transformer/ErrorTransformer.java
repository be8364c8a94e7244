/*
 * Contract for turning a caught Throwable into another Throwable; the interface constants expose
 * the companion's shared transformer lists.
 */
package com.midatia.international.library.data.network.exception.transformer;

import java.util.List;

public interface ErrorTransformer {

    ErrorTransformer$Companion Companion = ErrorTransformer$Companion.$$INSTANCE;

    List<ErrorTransformer> defaultTransformers = ErrorTransformer$Companion.defaultTransformers;

    List<ErrorTransformer> oAuthTransformers = ErrorTransformer$Companion.oAuthTransformers;

    Throwable transform(Throwable t);

}
