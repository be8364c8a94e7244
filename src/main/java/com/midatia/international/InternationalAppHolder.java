/*
 * Supplies the application's singleton component to the component manager. Each get call builds a
 * new component whose application context module wraps the stored app.
 */
package com.midatia.international;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

public class InternationalAppHolder implements ComponentSupplier {
    public final Hilt_InternationalApp app;

    public InternationalAppHolder(Hilt_InternationalApp app) {
        this.app = app;
    }

    @Override
    public Object get() {
        return DaggerInternationalApp_HiltComponents_SingletonC.builder()
                .applicationContextModule(new ApplicationContextModule(app))
                .build();
    }
}
