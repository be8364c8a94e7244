package com.midatia.international.library.data.network.exception.transformer;

public interface ErrorTransformer {

    ErrorTransformer$Companion Companion = ErrorTransformer$Companion.$$INSTANCE;

    Throwable transform(Throwable t);

}
