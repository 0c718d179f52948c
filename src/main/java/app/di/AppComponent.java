/*
 * Dagger component whose only exposed binding is a factory for TexasSubcomponent instances.
 */
package app.di;

import dagger.Component;

import texascomponent.TexasSubcomponent;

@Component
public interface AppComponent {

    TexasSubcomponent.Factory subcomponentFactory();
}
